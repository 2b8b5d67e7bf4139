/*
 * Hosts a single fragment chosen by the TYPE intent extra, passes it the DATA extra through
 * setSerializable, and shows the TITLE extra in the action bar with an up button that closes the
 * screen. It recognises six of the Constants type keys; TYPE_FRAGMENT_SHORT_PUSH is handled here
 * but not in GenericVerticalActivity.
 */
package com.tordalia.roadlens;

import android.os.Bundle;
import android.view.MenuItem;

import com.tordalia.roadlens.fragment.AlbumManagerFragment;
import com.tordalia.roadlens.fragment.DownloadFragment;
import com.tordalia.roadlens.fragment.DownloadedListFragment;
import com.tordalia.roadlens.fragment.ShotPushFragment;
import com.tordalia.roadlens.fragment.SurfaceViewFragment;
import com.tordalia.roadlens.fragment.VideoFragment;

import java.io.Serializable;

public class GenericActivity extends ShareActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String title = getIntent().getStringExtra("TITLE");
		getSupportActionBar().setTitle(title);
		setContentView(R.layout.roadlens_generic);
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the fragment already in R.id.content, and adding another would stack a
		// duplicate.
		if (savedInstanceState == null) {
			String type = getIntent().getStringExtra("TYPE");
			Serializable data = getIntent().getSerializableExtra("DATA");
			// equals is called on the constant, so a missing TYPE extra (null) matches no branch
			// and the container stays empty. Unlike in GenericVerticalActivity, DATA is passed
			// even when it is null.
			if (Constants.TYPE_FRAGMENT_VIDEO.equals(type)) {// 视频
				VideoFragment frag = new VideoFragment();
				frag.setSerializable(data);
				// Only the video branch replaces the up indicator with the custom return icon.
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.return_btn);
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_SURFACEVIEW.equals(type)) {//直播
				SurfaceViewFragment frag = new SurfaceViewFragment();
				frag.setSerializable(data);
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}  else if (Constants.TYPE_FRAGMENT_PHOTO.equals(type)) {//设备相册
				AlbumManagerFragment frag = new AlbumManagerFragment();
				frag.setSerializable(data);
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			} else if (Constants.TYPE_FRAGMENT_DOWN.equals(type)) {//点击相册打开下载列表
				DownloadFragment frag = new DownloadFragment();
				frag.setSerializable(data);
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			} else if (Constants.TYPE_FRAGMENT_DOWNLOADEDLIST.equals(type)) {//点击相册打开已下载列表
				DownloadedListFragment frag = new DownloadedListFragment();
				frag.setSerializable(data);
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			} else if (Constants.TYPE_FRAGMENT_SHORT_PUSH.equals(type)) {//停车相册
				ShotPushFragment frag = new ShotPushFragment();
				frag.setSerializable(data);
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// super runs first so its handling is kept. For the home item the result is then forced to
		// true after finishing.
		boolean val = super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			val = true;
			break;
		default:
			break;
		}
		return val;
	}
}
