/*
 * Works as the same kind of dispatcher as GenericActivity over a larger set of type keys. It puts
 * TITLE in the action bar, picks one fragment class by comparing TYPE with the Constants keys,
 * hands it DATA, and commits it into R.id.content. The fragment is added only when
 * savedInstanceState is null, so a recreated activity relies on the fragment manager to restore
 * it. Unlike GenericActivity, each branch skips setSerializable when DATA is absent, so that
 * fragment gets no data from this activity.
 */
package com.tordalia.roadlens;

import android.os.Bundle;
import android.view.MenuItem;

import com.tordalia.roadlens.fragment.AlbumManagerFragment;
import com.tordalia.roadlens.fragment.DownloadFragment;
import com.tordalia.roadlens.fragment.DownloadedListFragment;
import com.tordalia.roadlens.fragment.RecordedFragment;
import com.tordalia.roadlens.fragment.RoadLensCareyesVolumeFragment;
import com.tordalia.roadlens.fragment.RoadLensDayFluxRecordFragment;
import com.tordalia.roadlens.fragment.RoadLensFluxBuyFragment;
import com.tordalia.roadlens.fragment.RoadLensFluxBuyRecordFragment;
import com.tordalia.roadlens.fragment.RoadLensFluxRecordFragment;
import com.tordalia.roadlens.fragment.RoadLensGlancePkgFragment;
import com.tordalia.roadlens.fragment.RoadLensGlancePkgRecordFragment;
import com.tordalia.roadlens.fragment.RoadLensPayFragment;
import com.tordalia.roadlens.fragment.RoadLensSettingFragment;
import com.tordalia.roadlens.fragment.RoadLensWifiPwdFragment;
import com.tordalia.roadlens.fragment.SurfaceViewFragment;
import com.tordalia.roadlens.fragment.TestConfigFragment;
import com.tordalia.roadlens.fragment.UpLoadSetFargment;
import com.tordalia.roadlens.fragment.VideoFragment;

import java.io.Serializable;

public class GenericVerticalActivity extends ShareActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String title = getIntent().getStringExtra("TITLE");
		getSupportActionBar().setTitle(title);
		setContentView(R.layout.roadlens_generic);
		// This guard prevents re-adding on recreation, because the restored fragment already sits
		// in R.id.content and a second add would duplicate it.
		if (savedInstanceState == null) {
			String type = getIntent().getStringExtra("TYPE");
			Serializable data = getIntent().getSerializableExtra("DATA");
			// Branch order does not matter because the keys are distinct strings. A null or
			// unrecognised TYPE leaves the container empty; that includes
			// TYPE_FRAGMENT_SHORT_PUSH, which has no branch here.
			if (Constants.TYPE_FRAGMENT_VIDEO.equals(type)) {// 视频
				VideoFragment frag = new VideoFragment();
				// When DATA is absent, setSerializable is not called, so the fragment has to cope
				// with never receiving data.
				if (data!=null) {
					frag.setSerializable(data);
				}
				// commit only schedules the transaction, so the fragment is attached after
				// onCreate returns, not on this call.
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_SURFACEVIEW.equals(type)) {//直播
				SurfaceViewFragment frag = new SurfaceViewFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_PHOTO.equals(type)) {//设备相册
				AlbumManagerFragment frag = new AlbumManagerFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			} else if (Constants.TYPE_FRAGMENT_DOWNLOADEDLIST.equals(type)) {//点击相册打开已下载列表
				DownloadedListFragment frag = new DownloadedListFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			} else if (Constants.TYPE_FRAGMENT_DOWN.equals(type)) {//点击相册打开下载列表中
				DownloadFragment frag = new DownloadFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_UPLOAD.equals(type)) {//上传设置
				UpLoadSetFargment frag = new UpLoadSetFargment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			} else if (Constants.TYPE_FRAGMENT_RECORDED.equals(type)) {//行车记录页面
				RecordedFragment frag = new RecordedFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			} else if (Constants.TYPE_FRAGMENT_SETTING.equals(type)) {//点击设置打开设置列表页面
				RoadLensSettingFragment frag = new RoadLensSettingFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			} else if (Constants.TYPE_FRAGMENT_CHANGEPASSWORD.equals(type)) {//点击设置，点击修改WIFI密码该界面
				RoadLensWifiPwdFragment frag = new RoadLensWifiPwdFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_FLUX_BUY_RECORD.equals(type)) {//流量购买记录
				RoadLensFluxBuyRecordFragment frag = new RoadLensFluxBuyRecordFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_FLUX_BUY_LIST.equals(type)) {//购买列表
				RoadLensFluxBuyFragment frag = new RoadLensFluxBuyFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_FLUX_RECORD.equals(type)) {//月流量记录
				RoadLensFluxRecordFragment frag = new RoadLensFluxRecordFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_PAY.equals(type)) {//支付
				RoadLensPayFragment frag = new RoadLensPayFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_GLANCE_PKG.equals(type)) {//瞰套餐列表
				RoadLensGlancePkgFragment frag = new RoadLensGlancePkgFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_GLANCE_PKG_RECORD.equals(type)) {//瞰套餐记录
				RoadLensGlancePkgRecordFragment frag = new RoadLensGlancePkgRecordFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_TEST_CONFIG.equals(type)) {//测试配置
				TestConfigFragment frag = new TestConfigFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_DAY_FLUX_RECORD.equals(type)) {//日流量记录
				RoadLensDayFluxRecordFragment frag = new RoadLensDayFluxRecordFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}else if (Constants.TYPE_FRAGMENT_CAREYES_VOLUME.equals(type)) {//CarEyes音量设置
				RoadLensCareyesVolumeFragment frag = new RoadLensCareyesVolumeFragment();
				if (data!=null) {
					frag.setSerializable(data);
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the up button the same way as GenericActivity: super is consulted first, then
		// the home item finishes the activity and is reported as handled.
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
