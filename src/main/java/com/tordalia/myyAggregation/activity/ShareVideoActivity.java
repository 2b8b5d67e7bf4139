/*
 * Shows a share screen for either a set of pictures or one video, chosen by the "isPic" intent
 * extra, and lets the user edit a title and text before calling the inherited shareUrl. In picture
 * mode a ViewPager backed by MyPictureAdapter shows the pictures with a page counter and a
 * download button that saves the current picture off the main thread. In video mode the pager area
 * is hidden and the play URL is streamed in NoUIVideoView. The lifecycle methods start, pause and
 * stop that video view.
 */
package com.tordalia.myyAggregation.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.adapter.MyPictureAdapter;
import com.tordalia.myyAggregation.util.PictrueDownloaderUtil;
import com.tordalia.myyAggregation.widget.NoUIVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

public class ShareVideoActivity extends ThreeShareActivity
{
	private EditText		etTitle, etContent;
	private TextView		img_back;
	private NoUIVideoView	myViewVideo;
	private ViewPager		viewpager;
	private RelativeLayout	viewpager_rela;
	private TextView		viewpager_num;
	private ImageButton		viewpager_download;
	private ProgressBar		pb_load;
	private ImageView		imgShare;
	/**
	 * url is the link that gets shared, mPlayUrl the video stream and mTitle the default title;
	 * all are read from intent extras in initView.
	 */
	private String			url, mPlayUrl, mTitle;
	private String[]		pictures;
	private boolean			isPic;

	/**
	 * Created on the main thread, so runnables posted to it from the io thread run on the UI
	 * thread.
	 */
	private Handler			handler	= new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_video);
		initView();
	}

	/**
	 * Closes the screen once sharing reports success.
	 */
	@Override
	protected void shareSuccess()
	{
		finish();
	}

	/**
	 * Builds the default share text by filling the myy_share_content format with the picture or
	 * video word, so isPic must already be read from the intent.
	 */
	private String initHint()
	{
		String hint;
		if (isPic)
		{
			hint = String.format(this.getString(R.string.myy_share_content), getString(R.string.myy_picture));

		} else
		{
			hint = String.format(this.getString(R.string.myy_share_content), getString(R.string.myy_video));
		}
		return hint;
	}

	private void initView()
	{

		img_back = (TextView) findViewById(R.id.back);
		img_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_content);
		myViewVideo = (NoUIVideoView) findViewById(R.id.video);
		viewpager = findView(R.id.viewpager);
		viewpager_rela = findView(R.id.viewpager_rela);
		viewpager_num = findView(R.id.viewpager_num);
		viewpager_download = findView(R.id.viewpager_download);
		pb_load = findView(R.id.pb_load);
		imgShare = findView(R.id.img_share);
		imgShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideInputKeyboard();
				// Blank or whitespace-only fields fall back to the intent title and the initHint
				// text.
				String content = etContent.getText().toString().trim();
				String title = etTitle.getText().toString().trim();
				if (TextUtils.isEmpty(title))
				{
					title = mTitle;
				}
				if (TextUtils.isEmpty(content))
				{
					content = initHint();
				}
				shareUrl(ShareVideoActivity.this, content, url, title, R.drawable.share_miao_2);
			}
		});
		// The adapter is attached empty here and filled below only in picture mode.
		MyPictureAdapter mpAdapter = new MyPictureAdapter(this);
		viewpager.setAdapter(mpAdapter);

		url = getIntent().getStringExtra("url");
		mPlayUrl = getIntent().getStringExtra("playUrl");
		mTitle = getIntent().getStringExtra("title");
		pictures = getIntent().getStringArrayExtra("pictures");
		isPic = getIntent().getBooleanExtra("isPic", false);

		// Must come after isPic is read, because initHint picks its wording from it.
		etContent.setHint(initHint());
		etTitle.setHint(mTitle);
		etTitle.setFocusable(true);
		etTitle.setSelection(0);
		etTitle.requestFocus();
		if (etTitle.requestFocus())
		{
			// After 500 ms the soft keyboard is toggled, so it shows with the title field focused.
			etTitle.postDelayed(new Runnable()
			{
				public void run()
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 500);
		}

		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				if (isPic)
				{
					// Updates the current/total counter while dragging; with 3 pictures at
					// position 1 it reads "2/3".
					viewpager_num.setText((position + 1) + "/" + ((MyPictureAdapter) viewpager.getAdapter()).getData().size());
				}
			}

			@Override
			public void onPageSelected(int position)
			{

			}

		});

		viewpager_download.setOnClickListener(new View.OnClickListener()
		{
			// Per-listener flag that blocks a second save while one is still running; it is reset
			// on the main thread whether the save succeeds or fails.
			boolean enable = true;

			@Override
			public void onClick(View v)
			{
				if (enable)
				{
					enable = false;
					// Loading and saving run on an io thread. The result is handed back to the
					// main thread through the handler.
					Flowable.just((String) ((MyPictureAdapter) viewpager.getAdapter()).getData().get(viewpager.getCurrentItem())).map(new Function<String, Boolean>()
					{
						@Override
						public Boolean apply(String picPath) throws Exception
						{
							// Loads the picture synchronously through ImageLoader, which blocks
							// the io thread rather than the UI, then returns the result of
							// savePicture.
							return PictrueDownloaderUtil.savePicture(ShareVideoActivity.this, ImageLoader.getInstance().loadImageSync(picPath));
						}
					}).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>()
					{
						@Override
						public void accept(final Boolean saveSuccess) throws Exception
						{
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									enable = true;
									// A toast is shown only on success; a false result just
									// re-enables the button.
									if (saveSuccess)
									{
										Toast.makeText(ShareVideoActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}, new Consumer<Throwable>()
					{
						@Override
						public void accept(Throwable throwable) throws Exception
						{
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									enable = true;
								}
							});
						}
					});
				}
			}

		});
		// This mode needs the "pictures" extra; the list is cleared before adding, so it holds
		// exactly these pictures, and the counter starts at "1/n".
		if (isPic)
		{
			((MyPictureAdapter) viewpager.getAdapter()).getData().clear();
			((MyPictureAdapter) viewpager.getAdapter()).getData().addAll(Arrays.asList(pictures));
			((MyPictureAdapter) viewpager.getAdapter()).notifyDataSetChanged();
			viewpager_rela.setVisibility(View.VISIBLE);
			viewpager_num.setText("1/" + ((MyPictureAdapter) viewpager.getAdapter()).getData().size());
		} else
		{
			viewpager_rela.setVisibility(View.GONE);
			// Playback starts only when a non-empty play URL was passed; otherwise the video view
			// stays idle.
			if (mPlayUrl != null && mPlayUrl.length() > 0)
			{
				myViewVideo.setVideoURI(Uri.parse(mPlayUrl));
				myViewVideo.start();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Restarts playback on return to the screen, using the same non-empty URL check as
		// initView.
		if (myViewVideo != null)
		{
			if (mPlayUrl != null && mPlayUrl.length() > 0)
			{
				myViewVideo.start();
			}
		}

	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (myViewVideo != null)
		{
			myViewVideo.pause();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (myViewVideo != null)
		{
			myViewVideo.stop();
			// Nulled after stopping, so the null checks in the other lifecycle methods skip it.
			myViewVideo = null;
		}
	}

	/**
	 * Casts to whatever view type the assignment expects; a mismatched type fails with
	 * ClassCastException at the call site.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T findView(int viewId)
	{
		return (T) findViewById(viewId);
	}

	/**
	 * Hides the keyboard using the decor view's window token, so it works whichever field has
	 * focus.
	 */
	public void hideInputKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

}
