/*
 * Shows a swipeable detail view over a list of media items, with one VideoFragment per page, and
 * gives share, download, upload and delete actions for the item on screen. onCreateView reads the
 * starting FileResource, whose fullFileResources list backs the pager. initActionBar sets the
 * title and subtitle, initButtonView wires the bottom buttons to that resource, and initView
 * builds the pager and moves to the starting item. Each page selection runs initActionBar and
 * initButtonView again for the new page's resource, and the landscape action-bar item forwards its
 * clicks to the bottom buttons. Deletes run through loaders and end in refreshData, which removes
 * the item from the shared list and picks a neighbour to show.
 */
package com.tordalia.roadlens.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalia.roadlens.BaseActivity;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.ShareActivity;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CareyesSuperInfo;
import com.tordalia.roadlens.entity.Downloadable;
import com.tordalia.roadlens.entity.DrviceResource;
import com.tordalia.roadlens.entity.DrviceResourceEntity;
import com.tordalia.roadlens.entity.FileInfo;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.entity.SuperInfo;
import com.tordalia.roadlens.loader.CareyesDeleteFileLoader;
import com.tordalia.roadlens.loader.DeleteFileLoader;
import com.tordalia.roadlens.loader.DrviceResourceExistsLoader;
import com.tordalia.roadlens.manager.DataBaseManager;
import com.tordalia.roadlens.manager.DownloadTask;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.manager.UploadTask;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.DialogHelper;
import com.tordalia.roadlens.util.FileUploadUtil;
import com.tordalia.roadlens.util.net.NetUtil;
import com.tordalia.roadlens.view.HackyViewPager;
import com.tordalia.roadlens.view.LoadingView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.GenericActivity;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.dialog.DialogManager;
import xcoding.commons.util.LogManager;

public class ViewPagerDetailFragment extends BaseFragment {

	/**
	 * Kept as a field so the page listener and the share and delete handlers can look up the live
	 * VideoFragment at a given position.
	 */
	private ViewPagerDetailAdapter mViewPagerDetailAdapter;
	/**
	 * Index of the page on screen. It starts at 0, is set by initView's id search for the starting
	 * item, and is updated in onPageSelected only after the previous page has been paused.
	 */
	private int mPosition = 0;

	/**
	 * Bottom-bar buttons, found again on each initButtonView call. The landscape action-view
	 * buttons call performClick on these, so their listeners must be bound to the current page's
	 * resource.
	 */
	private Button mBtnUp, mBtnDown, mBtnShare, mBtnDel;
	/**
	 * Resource passed in as the fragment argument. Its fullFileResources list is edited in place
	 * by refreshData, which also replaces this field with the neighbour to show next.
	 */
	private FileResource mFileResource;
	private String deviceId;
	private LoadingView loadingView;

	/**
	 * Resource of the last selected page. It stays null until onPageSelected finds an instantiated
	 * VideoFragment, and the end-of-list toast reads it to choose its message.
	 */
	private FileResource curFileResource;
	private final int DELAY_TIME = 500;
	/**
	 * The what-code posted to mHandler to switch loadingView to its success state.
	 */
	private final int MSG_SUCCESS = 1;
	/**
	 * Gap in pixels between pager pages. The divider drawable set in initView is drawn in this
	 * gap.
	 */
	private final int PAGE_MARGIN = 32;

	/**
	 * Landscape-only action-bar item created in onCreateOptionsMenu. It is null before that, which
	 * showMenuItem checks for.
	 */
	private MenuItem item;
	private LinearLayout ll_bottom;
	/**
	 * Confirmation dialogs opened by the delete button. Every earlier one is dismissed before a
	 * new one is shown, so only the newest stays on screen.
	 */
	private ArrayList<Dialog> mDialogs = new ArrayList<Dialog>();

	Bitmap bitmap = null;
	/**
	 * Bitmap taken from the current page when an image has no local path. It is used as the share
	 * source in that case.
	 */
	private Bitmap bit;
	/**
	 * Set to false when a scroll reaches SETTLING and back to true at IDLE. This way the
	 * end-of-list toast fires only for an IDLE that was not preceded by a settle in the same
	 * scroll.
	 */
	private boolean isStartEnd = true;
	/**
	 * Set to true after any delete succeeds, through either the server path or the recorded-file
	 * path.
	 */
	public boolean isDeletePhoto =  false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens_viewpager_detail, null, false);
		deviceId = SPManager.getDeviceId(getActivity());
		// The argument is read only when no resource is held yet. If the view is created again
		// after refreshData has swapped in a neighbour, that neighbour is kept instead of the
		// original argument.
		if(mFileResource == null) {
			mFileResource = (FileResource) getSerializable();
		}
		setHasOptionsMenu(true);
		initActionBar(mFileResource);
		initButtonView(view, mFileResource, deviceId, TextUtils.isEmpty(mFileResource.fileCategory) ? null : mFileResource.fileCategory);
		initView(view, mFileResource);
		return view;
	}

	/**
	 * Builds the pager over the starting resource's full list and registers the page listener. It
	 * then scans the list for the starting item by id. ll_bottom must be assigned before
	 * showScreenView runs, because that method changes its visibility.
	 */
	@SuppressLint("HandlerLeak")
	private void initView(final View view, FileResource fileResource) {
		HackyViewPager vpContent = (HackyViewPager) view.findViewById(R.id.vp_content);
		ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		Configuration configuration = getResources().getConfiguration();
		showScreenView(configuration.orientation);
		
		ArrayList<FileResource> fileResources = fileResource.fullFileResources;
		vpContent.setOffscreenPageLimit(1); // 设置预加载一个view,对fragment有效，且为缓加载
		mViewPagerDetailAdapter = new ViewPagerDetailAdapter(getChildFragmentManager(), fileResources);
		vpContent.setAdapter(mViewPagerDetailAdapter);
		// mPosition is still its old value here, normally 0. The id scan below moves the pager to
		// the real starting page.
		vpContent.setCurrentItem(mPosition);
		
		vpContent.setPageMargin(PAGE_MARGIN);
		vpContent.setPageMarginDrawable(com.tordalia.roadlens.R.drawable.page_margin_divider_color);
		vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int positon) {
				// The adapter returns only fragments it has already instantiated. If there is
				// none, the action bar and buttons keep showing the previous item.
				VideoFragment videoFragment = mViewPagerDetailAdapter.getPositionVideoFragment(positon);
				if(videoFragment != null) {
					videoFragment.bindVideoErrorListener();
					curFileResource = (FileResource) videoFragment.getSerializable();
					initActionBar(curFileResource);
					initButtonView(view, curFileResource, deviceId, TextUtils.isEmpty(curFileResource.fileCategory) ? null : curFileResource.fileCategory);
				}
				// The previous page is paused, reset and unbound before mPosition moves. For
				// example, on a swipe from page 2 to page 3, the fragment at 2 is paused and then
				// mPosition becomes 3.
				if(mPosition != positon) {
					VideoFragment preVideoFragment = mViewPagerDetailAdapter.getPositionVideoFragment(mPosition);
					if(preVideoFragment != null) {
						preVideoFragment.pauseVideo();
						preVideoFragment.resetPhotoView();
						preVideoFragment.unbindVideoErrorListener();
					}
					mPosition = positon;
				}
				LogManager.logE(ViewPagerDetailFragment.class, "onPageSelected positon=" + positon);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				LogManager.logE(ViewPagerDetailFragment.class, "state=" + state);
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					if(isStartEnd) {
						// A count equal to mPosition + 1 means the last page is showing. For
						// example, with 5 items the toast fires at mPosition 4.
						if(mViewPagerDetailAdapter.getCount() == mPosition + 1) {
							// A non-empty categoryType on the current page picks one end message,
							// and any other case picks the other.
							if(curFileResource != null && !TextUtils.isEmpty(curFileResource.categoryType))
								ToastManager.showShort(getActivity(), R.string.roadlens_viewpager_detail_end);
							else 
								ToastManager.showShort(getActivity(), R.string.roadlens_viewpager_getdetail_end);
						} 
					} 
					isStartEnd =  true;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					isStartEnd = false;
					break;
				}
			}
		});

		// The loop does not break, so if ids repeat, the last matching index wins.
		for (int i = 0; i < fileResources.size(); i++) {
			if(fileResources.get(i).getId().equals(fileResource.getId())) {
				mPosition = i;
				vpContent.setCurrentItem(i);
			}
		}

		// Posted rather than run directly, so the loading view switches to success only after view
		// creation finishes.
		mHandler.sendEmptyMessage(MSG_SUCCESS);
	}


	/**
	 * This Handler is bound to the looper of the thread that constructs the fragment. Runnables
	 * posted from the upload thread run there, which lets them touch the dialogs.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SUCCESS:
				if(loadingView != null) {
					loadingView.toSuccess();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adds one action item whose custom view holds four buttons that mirror the bottom bar. The
	 * item starts hidden, and showMenuItem makes it visible only in landscape.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		item = menu.add(0, 0, 0, "选择");
		LinearLayout llselect = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_action_bar_button, null);
		Button btn_share = (Button) llselect.findViewById(R.id.btn_share);
		Button btn_down = (Button) llselect.findViewById(R.id.btn_down);
		Button btn_delete = (Button) llselect.findViewById(R.id.btn_delete);
		Button btn_up = (Button) llselect.findViewById(R.id.btn_up);
		// Upload or download is chosen from the categoryType of the resource the fragment opened
		// with, not from the current page.
		if(!TextUtils.isEmpty(mFileResource.categoryType)) {
			btn_up.setVisibility(View.VISIBLE);
			btn_down.setVisibility(View.GONE);
		} else {
			btn_up.setVisibility(View.GONE);
			btn_down.setVisibility(View.VISIBLE);
		}
		btn_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the click with performClick so the same handler as the bottom bar runs.
				// The null check covers the case where initButtonView has not run yet.
				if(mBtnUp != null)
					mBtnUp.performClick();
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBtnShare != null)
					mBtnShare.performClick();
			}
		});
		btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBtnDown != null)
					mBtnDown.performClick();
			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBtnDel != null)
					mBtnDel.performClick();
			}
		});
		item.setActionView(llselect);
		item.setVisible(false);
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

		Configuration configuration = getResources().getConfiguration();
		showMenuItem(configuration.orientation);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Applies the orientation layout again without rebuilding the view.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showScreenView(newConfig.orientation);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching the listener stops a pending reverse-geocode result from setting the title
		// after destruction.
		if(mGeocodeSearch != null)
			mGeocodeSearch.setOnGeocodeSearchListener(null);
	}

	/**
	 * Portrait shows the bottom bar and landscape hides it, with the menu item doing the opposite.
	 * Any other orientation value is treated like portrait.
	 */
	private void showScreenView(int ori) {
		if(ori == Configuration.ORIENTATION_PORTRAIT) {// 切换为竖屏
			ll_bottom.setVisibility(View.VISIBLE);

		} else if(ori == Configuration.ORIENTATION_LANDSCAPE) {// 切换为横屏
			ll_bottom.setVisibility(View.GONE);
		} else {
			ll_bottom.setVisibility(View.VISIBLE);
		}
		showMenuItem(ori);
	}

	private void showMenuItem(int ori) {
		if(item != null) {
			if(ori == Configuration.ORIENTATION_PORTRAIT) {// 切换为竖屏
				item.setVisible(false);
			} else if(ori == Configuration.ORIENTATION_LANDSCAPE) {// 切换为横屏
				item.setVisible(true);
			} else {
				item.setVisible(false);
			}
		}
	}

	/**
	 * The most recent reverse-geocode request. Each new lookup first clears the old listener, so a
	 * late result for an earlier page cannot overwrite the title.
	 */
	private GeocodeSearch mGeocodeSearch;

	/**
	 * Uses the resource's location as the title when present. Otherwise it shows a placeholder and
	 * starts an async reverse-geocode lookup, with radius 200, whose formatted address replaces
	 * the placeholder. The subtitle is set only when both date and time are non-empty, joined by
	 * two spaces.
	 */
	@SuppressWarnings("deprecation")
	private void initActionBar(FileResource fileResource) {
		if(!TextUtils.isEmpty(fileResource.location)) {
			((BaseActivity) getActivity()).getSupportActionBar().setTitle(fileResource.location);
		} else {
			((BaseActivity) getActivity()).getSupportActionBar().setTitle("未知");
			LogManager.logE(VideoFragment.class, "posLongitude:" + fileResource.posLongitude + ";posLatitude=" + fileResource.posLatitude);
			// A lookup needs both coordinates to be non-empty and neither to be the literal string
			// "0.0". Otherwise the placeholder title stays.
			if(TextUtils.isEmpty(fileResource.posLatitude) || TextUtils.isEmpty(fileResource.posLongitude) || "0.0".equals(fileResource.posLatitude)
					|| "0.0".equals(fileResource.posLongitude)) {
				((BaseActivity) getActivity()).getSupportActionBar().setTitle("未知");
			} else {
				if(mGeocodeSearch != null)
					mGeocodeSearch.setOnGeocodeSearchListener(null);
				mGeocodeSearch = new GeocodeSearch(getActivity());
				LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(fileResource.posLatitude), Double.valueOf(fileResource.posLongitude));
				RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
				mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
				mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
						// 1000 means the search succeeded
						if(rCode == AMapException.CODE_AMAP_SUCCESS) {
							// Each level of the result is null-checked. A success code with no
							// formatted address shows the placeholder followed by "=" and the
							// code.
							if(regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
								RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
								((BaseActivity) getActivity()).getSupportActionBar().setTitle(regeocodeAddress.getFormatAddress());
							} else {
								((BaseActivity) getActivity()).getSupportActionBar().setTitle("未知=" + rCode);
							}
						} else {
							((BaseActivity) getActivity()).getSupportActionBar().setTitle("未知" + rCode);
						}
					}

					@Override
					public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
					}

				});
			}
		}
		if(!TextUtils.isEmpty(fileResource.date) && !TextUtils.isEmpty(fileResource.time))
			((BaseActivity) getActivity()).getSupportActionBar().setSubtitle(fileResource.date + "  " + fileResource.time);
	}

	/**
	 * Binds the four bottom buttons to the given resource. It runs at creation and again on every
	 * page selection, so each listener captures that page's resource. A new UploadTask is created
	 * on each call.
	 */
	private void initButtonView(View view, final FileResource fileResource, final String deviceId, final String fileCategory) {
		final UploadTask task = new UploadTask(getActivity(), getContext());
		mBtnShare = (Button) view.findViewById(R.id.btn_share);
		mBtnDown = (Button) view.findViewById(R.id.btn_down);
		mBtnUp = (Button) view.findViewById(R.id.btn_up);
		mBtnDel = (Button) view.findViewById(R.id.btn_delete);

		// isloaction decides whether the upload or the download button is shown.
		if(fileResource.isloaction) {
			mBtnUp.setVisibility(View.VISIBLE);
			mBtnDown.setVisibility(View.GONE);
		} else {
			mBtnUp.setVisibility(View.GONE);
			mBtnDown.setVisibility(View.VISIBLE);
		}

		mBtnUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<FileResource> fileList = new ArrayList<FileResource>();
				LogManager.logE(ViewPagerDetailFragment.class, "fileCategory=" + fileResource.categoryType);
				// Videos, short videos, eventType "1" and fileCategory "5" are refused with a
				// toast, which leaves the list empty. upLoadFile receives the list in either case.
				if(fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId()) || "1".equals(fileResource.eventType) || fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId())
						|| "5".equals(fileResource.fileCategory)) {
					ToastManager.showShort(getActivity(), getString(R.string.no_uploading));
				} else {
					fileList.add(fileResource);
				}
				task.upLoadFile(fileList, deviceId, true);
			}
		});
		mBtnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A full video category is never shared.
				if(fileResource.categoryType != null && fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId())) {
					ToastManager.showLong(getActivity(), getString(R.string.video_detail_not_share)).show();
				} else {
					// fileCategory "3" is also refused. So is a resource with no categoryType
					// whose fileType is "2".
					if("3".equals(fileResource.fileCategory) || (TextUtils.isEmpty(fileResource.categoryType) && "2".equals(fileResource.fileType))) {
						ToastManager.showLong(getActivity(), getString(R.string.video_detail_not_share)).show();
					} else if(!TextUtils.isEmpty(fileResource.categoryType) && "2".equals(fileResource.type)) {
						if(TextUtils.isEmpty(fileResource.getPath())) {
							if(!TextUtils.isEmpty(fileResource.playUrl) && TextUtils.isEmpty(fileResource.fileCategory)) {
								((ShareActivity) getActivity()).shareVideo(getActivity(), fileResource.playUrl, fileResource.playUrl, "我竟然拍到这个", R.drawable.share_roadlens, null);
							} else {
								ToastManager.showLong(getActivity(), getString(R.string.video_detail_not_share)).show();
							}
						} else {
							final File file = new File(fileResource.getPath());
							try {
								// The MD5 is stored in a field because the loader created below
								// reads it. If the file is missing, the share stops with a toast.
								MD5 = Utilities.getMd5ByFile(file);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								ToastManager.showShort(getContext(), getString(R.string.share_fail_for_check));
								return;
							}

							ProgressDialog progressDialog = new ProgressDialog(getActivity());
							progressDialog.setCancelable(true);
							progressDialog.setMessage(getString(R.string.check_file));
							progressDialog.show();
							// The dialog is cancelable, so cancelling or dismissing it destroys
							// loader 1.
							progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									getLoaderManager().destroyLoader(1);
								}
							});

							// restartLoader with id 1 replaces any earlier check. The result
							// arrives through OnLoaderListener rather than onLoadSuccess, and it
							// is posted to the main looper.
							getLoaderManager().restartLoader(1, null, new BaseLoaderCallbacks<DrviceResourceEntity>() {

								@Override
								public Loader<LoaderResult<DrviceResourceEntity>> onCreateLoader(int arg0, Bundle arg1) {
									return new DrviceResourceExistsLoader(getContext(), deviceId, MD5, new DrviceResourceExistsLoader.OnLoaderListener() {

										@Override
										public void onLoader(final DrviceResourceEntity drviceResourceEntity) {
											new Handler(Looper.getMainLooper()).post(new Runnable() {

												@Override
												public void run() {
													progressDialog.dismiss();
													DrviceResource drviceResource = drviceResourceEntity.detail;
													// exists "0" means the server lacks the file, so it
													// is uploaded on a new thread and the playUrl from
													// the upload is shared. Otherwise the server's
													// existing playUrl is shared directly.
													if("0".equals(drviceResource.exists)) {
														new Thread() {
															@Override
															public void run() {
																try {
																	File file = new File(fileResource.getPath());
																	FileInfo fileinfo = new FileInfo();
																	fileinfo.resourceId = fileResource.resourceId;
																	fileinfo.fileName = fileResource.fileName;
																	
																	// type takes precedence over fileType when present.
																	if (!TextUtils.isEmpty(fileResource.type)) {
																		fileinfo.fileType = fileResource.type;
																	} else {
																		fileinfo.fileType = fileResource.fileType;
																	}

																	fileinfo.bussinessType = fileResource.bussinessType;
																	fileinfo.eventType = fileResource.eventType;
																	fileinfo.deviceId = deviceId;
																	fileinfo.fileCreateTime = fileResource.getShowDate() + " " + fileResource.getShowTime();
																	fileinfo.memo = "1";
																	fileinfo.file = file;
																	if (!TextUtils.isEmpty(fileResource.thumbImageUrl)) {
																		fileinfo.thumbImageFile = new File(fileResource.thumbImageUrl);
																	}
																	fileinfo.posLongitude = fileResource.posLongitude;
																	fileinfo.posLatitude = fileResource.posLatitude;
																	fileinfo.location = fileResource.location;
																	fileinfo.vehicleSpeed = fileResource.speed;
																	fileinfo.vehicleAltitude = fileResource.altitude;

																	try {
																		fileinfo.md5 = Utilities.getMd5ByFile(file);
																	} catch (FileNotFoundException e) {
																		e.printStackTrace();
																	}

																	Map<String, String> params = new HashMap<String, String>();
																	FileUploadUtil.FileUploadInfo uploadInfo2 = null;
																	long thumbFileSize = 0, fileSize = fileinfo.file.length();
																	// For video files, a micro thumbnail is generated
																	// from the video and sent as an extra part. Its size
																	// is measured by compressing it to PNG in memory.
																	// Speed and altitude are preset to "0" and
																	// overwritten below only when the resource has
																	// values.
																	if ("2".equals(fileinfo.fileType)) {
																		uploadInfo2 = new FileUploadUtil.FileUploadInfo();
																		uploadInfo2.setFileFormName("thumbImageFile");
																		uploadInfo2.setFileNewName(fileinfo.fileName);
																		uploadInfo2.setUploadBitmap(ThumbnailUtils.createVideoThumbnail(fileinfo.file.getAbsolutePath(),
																				MediaStore.Images.Thumbnails.MICRO_KIND));
																		try {
																			thumbFileSize = bitmap2InputStream(uploadInfo2.getUploadBitmap(), 100).available();
																		} catch (IOException e1) {
																			e1.printStackTrace();
																		}
																		params.put("thumbFileSize", thumbFileSize + "");
																		params.put("vehicleAltitude", "0");
																		params.put("vehicleSpeed", "0");
																	}
																	params.put("fileSize", fileSize + "");
																	params.put("fileName", fileinfo.fileName);
																	if (!TextUtils.isEmpty(fileinfo.requestId)) {
																		params.put("requestId", fileinfo.requestId);
																	}
																	params.put("fileType", fileinfo.fileType);
																	// bussinessType and eventType are sent as fixed
																	// values, not the fields copied above.
																	params.put("bussinessType", "2");
																	params.put("eventType", "0");
																	params.put("deviceId", fileinfo.deviceId);
																	params.put("fileCreateTime", fileinfo.fileCreateTime);
																	params.put("memo", fileinfo.memo);
																	params.put("md5", fileinfo.md5);

																	FileUploadUtil.FileUploadInfo uploadInfo1 = new FileUploadUtil.FileUploadInfo();
																	uploadInfo1.setUploadFile(fileinfo.file);
																	uploadInfo1.setFileFormName("file");// 相当于HTML中的input的name值
																	uploadInfo1.setFileNewName(fileinfo.fileName);
																	params.put("posLongitude", fileinfo.posLongitude);
																	params.put("posLatitude", fileinfo.posLatitude);
																	if (!TextUtils.isEmpty(fileinfo.location)) params.put("location", fileinfo.location);
																	if (!TextUtils.isEmpty(fileinfo.deviceEventId)) params.put("deviceEventId", fileinfo.deviceEventId);
																	if (!TextUtils.isEmpty(fileinfo.vehicleSpeed)) params.put("vehicleSpeed", fileinfo.vehicleSpeed);
																	if (!TextUtils.isEmpty(fileinfo.vehicleAltitude)) params.put("vehicleAltitude", fileinfo.vehicleAltitude);

																	FileUploadUtil.FileUploadInfo[] fileUploadInfos;
																	// When a thumbnail exists, it is sent as the first
																	// part and the file second.
																	if(uploadInfo2!= null){
																		fileUploadInfos = new FileUploadUtil.FileUploadInfo[] { uploadInfo2, uploadInfo1 };
																	} else {
																		fileUploadInfos = new FileUploadUtil.FileUploadInfo[] { uploadInfo1 };
																	}
																	// Posted to the handler thread. MyFileUpLoadListener
																	// skips progress updates while shareProgressDialog
																	// is still null.
																	mHandler.post(new Runnable() {
																		
																		@Override
																		public void run() {
																			shareProgressDialog = DialogHelper.showCustomDialog(getActivity(), R.layout.dialog_share_progress);
																			shareProgressDialog.setCancelable(false);
																			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_rotate_anim);
																			LinearInterpolator lin = new LinearInterpolator(); 
																			animation.setInterpolator(lin);
																			shareProgressDialog.findViewById(R.id.iv_progress).startAnimation(animation);
																		}
																	});

																	// If uploadForm throws, this stays empty. new String
																	// of an empty array is "", JSONObject then fails to
																	// parse it, and the outer catch shows the
																	// network-failure toast.
																	byte[] ret = new byte[] {};
																	try {
																		ret = FileUploadUtil.uploadForm(params, "https://files.example/fileserver/roadlens/upload", new MyFileUpLoadListener(),
																				fileUploadInfos);
																	} catch (Exception e1) {
																		e1.printStackTrace();
																	}
																	// Stops the spinner and dismisses the dialog, then
																	// clears the field so later progress updates are
																	// skipped.
																	mHandler.post(new Runnable() {
																		
																		@Override
																		public void run() {
																			shareProgressDialog.findViewById(R.id.iv_progress).clearAnimation();
																			if (shareProgressDialog != null && shareProgressDialog.isShowing()) {
																				shareProgressDialog.dismiss();
																				shareProgressDialog = null;
																			}
																		}
																	});
																	// The response must be JSON with a detail object
																	// holding playUrl and thumbImageUrl. A missing key
																	// throws, and the failure toast is shown.
																	String result = new String(ret, "UTF-8");
																	LogManager.logE(ViewPagerDetailAdapter.class, "result" + result);
																	JSONObject rst = new JSONObject(result);
																	JSONObject detail = rst.getJSONObject("detail");
																	String playurl = detail.getString("playUrl");
																	detail.getString("thumbImageUrl");
																	((ShareActivity) getActivity()).shareVideo(getActivity(), playurl, playurl, "我竟然拍到这个", R.drawable.share_roadlens, null);
																} catch (Exception e) {
																	e.printStackTrace();
																	mHandler.post(new Runnable() {

																		@Override
																		public void run() {
																			ToastManager.showShort(getActivity(), getString(R.string.share_fail_for_network));
																		}
																	});
																}
															}
														}.start();
													} else {
														((ShareActivity) getActivity()).shareVideo(getActivity(), drviceResource.playUrl, drviceResource.playUrl, "我竟然拍到这个", R.drawable.share_roadlens, null);
													}
												}
											});
										}
									});
								}

								// Left empty because the result is handled in OnLoaderListener.
								@Override
								protected void onLoadSuccess(Loader<LoaderResult<DrviceResourceEntity>> arg0, DrviceResourceEntity arg1, boolean b) {

								}

								@Override
								protected void onLoadFailure(Loader<LoaderResult<DrviceResourceEntity>> arg0, Exception arg1, boolean b) {
									progressDialog.dismiss();
									ToastManager.showShort(getContext(), getString(R.string.share_fail_for_check));
								}
							});
						}
					} else {
						// Images ("1") are shared from the local file when it exists, otherwise
						// from the current page's bitmap. Other types are shared by playUrl only
						// when type or fileType is "2", and a missing playUrl shows a toast.
						File file = null;
						if("1".equals(fileResource.type) || "1".equals(fileResource.fileType)) {
							if(!TextUtils.isEmpty(fileResource.getPath())) {
								file = new File(fileResource.getPath());
							} else {
								// mPosition is the page this listener was bound to, because
								// initButtonView runs again on each selection.
								VideoFragment fragment = mViewPagerDetailAdapter.getPositionVideoFragment(mPosition);
								if(fragment != null) {
									bit = fragment.getIvLogo();
								}
							}
							if(file != null && file.exists()) {
								((ShareActivity) getActivity()).shareImage(getActivity(), null, file);
							} else {
								if(bit != null) {
									((ShareActivity) getActivity()).shareImage(getActivity(), null, bit);
								}
							}
						} else {
							if(!TextUtils.isEmpty(fileResource.playUrl)) {
								if("2".equals(fileResource.type) || "2".equals(fileResource.fileType)) {
									((ShareActivity) getActivity()).shareVideo(getActivity(), fileResource.playUrl, fileResource.playUrl, "我竟然拍到这个", R.drawable.share_roadlens, null);
								}
							} else {
								ToastManager.showShort(getContext(), getString(R.string.not_share));
							}
						}

					}
				}
			}
		});

		mBtnDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only items with no categoryType can be downloaded. Before queueing, categoryType
				// is set on the shared resource, so later taps on this page take the
				// downloaded-item branches.
				if(!TextUtils.isEmpty(fileResource.categoryType)) {
					ToastManager.showLong(getActivity(), getString(R.string.video_detail_not_down)).show();
				} else {
					ArrayList<Downloadable> down = new ArrayList<Downloadable>();
					if("1".equals(fileResource.type) || "1".equals(fileResource.fileType)) {
						fileResource.categoryType = Constants.DownloadedCategoryEnum.TYPE_IMAGE.getId();
					} else {
						if("2".equals(fileResource.type) || "2".equals(fileResource.fileType)) {
							fileResource.categoryType = Constants.DownloadedCategoryEnum.TYPE_SMALL_VIDEO.getId();
						}
					}
					down.add(fileResource);
					List<com.tordalia.roadlens.util.download.FileInfo> fis = new ArrayList<com.tordalia.roadlens.util.download.FileInfo>();
					int count = 0;
					// For each queued item, the database is searched by server id and device. Each
					// record with the same resourceId counts as a duplicate, and records with
					// other ids queue a download. For example, one record with a matching id gives
					// count 1, a repeat toast, and no download.
					for (Downloadable tempd : down) {
						ArrayList<FileResource> list = DataBaseManager.queryDownloadedInfoByServerIdAndDeviceId(tempd.getId(), deviceId);
						LogManager.logE(WonderfulFragment.class, "list=" + list.size());
						if(list.size() != 0) {
							for (FileResource fileResource : list) {
								if(fileResource.resourceId.equals(tempd.getId())) {
									LogManager.logE(WonderfulFragment.class, "count=" + ++count);
								} else {
									com.tordalia.roadlens.util.download.FileInfo fi = new com.tordalia.roadlens.util.download.FileInfo((FileResource) tempd, deviceId);
									fis.add(fi);
								}
							}
						} else {
							com.tordalia.roadlens.util.download.FileInfo fi = new com.tordalia.roadlens.util.download.FileInfo((FileResource) tempd, deviceId);
							fis.add(fi);
						}
					}
					if(count > 0) {
						ToastManager.showShort(getActivity(), getString(R.string.have) + count + getString(R.string.repeat_downloading));
					} else {
						// All queued entries are marked with hint true before being handed to the
						// download service.
						for (com.tordalia.roadlens.util.download.FileInfo fileInfo : fis) {
							fileInfo.setHint(true);
						}
						// Downloads start only when a network connection is present. Otherwise a
						// toast is shown.
						if(NetUtil.isConnected(getActivity())) {
							ToastManager.showLong(getActivity(), getString(R.string.start_loading));
							PhotoDownloadService.downloadFiles(fis, getActivity().getApplicationContext());
						} else {
							ToastManager.showLong(getActivity(), R.string.not_net);
						}
					}
				}
			}
		});

		mBtnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// eventType "1" with bussinessType "3", and eventType "0" with bussinessType "4",
				// cannot be deleted.
				if("1".equals(fileResource.eventType) && "3".equals(fileResource.bussinessType)) {
					ToastManager.showLong(getActivity(), getString(R.string.video_detail_not_delete)).show();
				} else {
					if("0".equals(fileResource.eventType) && "4".equals(fileResource.bussinessType)) {
						ToastManager.showLong(getActivity(), getString(R.string.video_detail_not_delete)).show();
					} else {

						for (Dialog oldDialog : mDialogs) {
							oldDialog.dismiss();
						}
						Dialog dialog = DialogManager.showAlertDialog(getActivity(), R.string.hint, R.string.is_delete, new int[] { R.string.ok, R.string.cancel }, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case Dialog.BUTTON_POSITIVE:
									// A non-empty fileType deletes through delFiles. With no
									// fileType, an empty categoryType deletes on the server
									// through loader 0, and any other case deletes the local
									// downloaded record.
									if(!TextUtils.isEmpty(fileResource.fileType)) {
										String[] files = { fileResource.resourceId };
										delFiles(files, fileResource.fileCategory, fileResource);
									} else {
										if(TextUtils.isEmpty(fileResource.categoryType)) {

											BroadcastReceiver receiver = new BroadcastReceiver() {

												@Override
												public void onReceive(Context arg0, Intent arg1) {
												}
											};
											// The receiver is registered while the delete dialog
											// is open and unregistered in onDismiss.
											getActivity().registerReceiver(receiver, new IntentFilter("ACTION_REFRESH_DOWNLOAD_UPLOAD_COUNT"));

											ProgressDialog progressDialog = new ProgressDialog(getActivity());
											progressDialog.setCancelable(true);
											progressDialog.setMessage(getString(R.string.deleting));
											progressDialog.show();
											progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
												@Override
												public void onDismiss(DialogInterface dialog) {
													getLoaderManager().destroyLoader(0);
													getActivity().unregisterReceiver(receiver);
												}
											});

											getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<SuperInfo>() {

												@Override
												public Loader<LoaderResult<SuperInfo>> onCreateLoader(int arg0, Bundle arg1) {
													return new DeleteFileLoader(getActivity(), deviceId, new String[] { fileResource.resourceId });
												}

												@Override
												protected void onLoadFailure(Loader<LoaderResult<SuperInfo>> arg0, Exception arg1, boolean arg2) {
													progressDialog.dismiss();
													ToastManager.showLong(getActivity(), R.string.delete_failed).show();
												}

												@Override
												protected void onLoadSuccess(Loader<LoaderResult<SuperInfo>> arg0, SuperInfo arg1, boolean arg2) {
													isDeletePhoto = true;
													progressDialog.dismiss();
													GenericActivity.sendRefresh(getActivity(), "TYPE_DELETE_SERVER_CHANGED", null);
													ToastManager.showLong(getActivity(), R.string.delete_success).show();
													// Posting defers refreshData until this loader
													// callback has returned.
													new Handler().post(new Runnable() {
														@Override
														public void run() {
															refreshData(fileResource);
														}
													});
												}
											});

										} else {
											if(!TextUtils.isEmpty(fileResource.categoryType)) {
												GenericActivity.sendRefresh(getActivity(), "TYPE_DELETE_LOCAL_DATA_NOTIFY", null);
												Bundle bundle = new Bundle();
												bundle.putSerializable("file", fileResource);
												GenericActivity.sendRefresh(getActivity(), "TYPE_DELETE_LOCAL_CHANGED", bundle);
												// Removes the local downloaded record built for this
												// device and resource, then updates the pager
												// straight away without a loader.
												DownloadTask.deleteDownloadedable(getActivity(), DownloadTask.createDownloadedable(SPManager.getDeviceId(getActivity()), fileResource, -1L, null));
												refreshData(fileResource);
											}
										}
									}
									break;

								case Dialog.BUTTON_NEGATIVE:
									dialog.dismiss();
									break;
								default:
									break;
								}
							}
						}, true, false);
						mDialogs.add(dialog);
					}
				}
			}
		});
	}

	/**
	 * Deletes files by resource id and category through CareyesDeleteFileLoader. On success it
	 * broadcasts the refresh events and removes the item from the pager. It shares loader id 0
	 * with the server delete path, so restartLoader replaces whichever ran last.
	 */
	private void delFiles(final String[] resourceIds, final String fileCategory, final FileResource fileResource) {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getActivity().getResources().getString(R.string.deleting));
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				getLoaderManager().destroyLoader(0);
			}
		});
		progressDialog.show();
		getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<CareyesSuperInfo>() {

			@Override
			public Loader<LoaderResult<CareyesSuperInfo>> onCreateLoader(int arg0, Bundle arg1) {
				return new CareyesDeleteFileLoader(getActivity(), fileCategory, resourceIds);
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesSuperInfo>> arg0, Exception arg1, boolean arg2) {
				progressDialog.dismiss();
				LogManager.logE(RecordedFragment.class, "" + arg1);
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(arg1));
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesSuperInfo>> arg0, CareyesSuperInfo arg1, boolean arg2) {
				isDeletePhoto = true;
				progressDialog.dismiss();
				ToastManager.showShort(getActivity(), R.string.delete_success);
				GenericActivity.sendRefresh(getActivity(), "TYPE_DELETE_RECORDED_CHANGED", null);
				GenericActivity.sendRefresh(getActivity(), "TYPE_DELETE_SDCARD", null);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						refreshData(fileResource);
					}
				});
			}
		});
	}

	/**
	 * Removes the item from the shared list and shows a neighbour, closing the activity when the
	 * list becomes empty. The new current item receives the same list object, so the adapter keeps
	 * seeing the change.
	 */
	private void refreshData(FileResource fileResource) {
		if(mFileResource != null && mFileResource.fullFileResources.size() > 0) {
			int total = mFileResource.fullFileResources.size();
			int curPosition = mFileResource.fullFileResources.indexOf(fileResource);
			mFileResource.fullFileResources.remove(fileResource);
			if(mFileResource.fullFileResources.size() == 0) {
				getActivity().finish();
			} else {
				FileResource newFileResource = new FileResource();
				// Deleting the last item shows the one before it, and deleting any other item
				// shows the item that moved into its index. For example, with 5 items, deleting
				// index 4 shows index 3, while deleting index 2 shows the former index 3, now at
				// 2.
				if(curPosition + 1 == total) {
					newFileResource = mFileResource.fullFileResources.get(curPosition - 1);
					newFileResource.fullFileResources = mFileResource.fullFileResources;
				} else {
					int curTotal = mFileResource.fullFileResources.size();
					if(curPosition + 1 > curTotal) {
						newFileResource = mFileResource.fullFileResources.get(curPosition - 1);
					} else {
						newFileResource = mFileResource.fullFileResources.get(curPosition);
					}
					newFileResource.fullFileResources = mFileResource.fullFileResources;
				}
				mFileResource = newFileResource;
				refresh();
			}
		}
	}

	/**
	 * Pager adapter that creates one VideoFragment per resource and records the live fragments by
	 * position. Returning POSITION_NONE makes every page rebuild on notifyDataSetChanged, so
	 * removed items disappear.
	 */
	private class ViewPagerDetailAdapter extends FragmentStatePagerAdapter {
		SparseArray<VideoFragment> mFragmentArray = new SparseArray<VideoFragment>();
		ArrayList<FileResource> fileResources;

		public ViewPagerDetailAdapter(FragmentManager fm, ArrayList<FileResource> fileResources) {
			super(fm);
			this.fileResources = fileResources;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either the restored fragment or a new one from getItem. Either way it
			// is recorded so getPositionVideoFragment can find it.
			VideoFragment fragment = (VideoFragment) super.instantiateItem(container, position);
			mFragmentArray.put(position, fragment);
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {
			VideoFragment videoFragment = new VideoFragment();

			// Each page gets its resource through setSerializable, and onPageSelected reads it
			// back with getSerializable.
			videoFragment.setSerializable(fileResources.get(position));
			return videoFragment;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return fileResources != null ? fileResources.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Removing the entry makes lookups for torn-down pages return null, which the callers
			// check.
			mFragmentArray.remove(position);

		}

		public VideoFragment getPositionVideoFragment(int position) {
			return mFragmentArray.get(position);
		}
	}

	/**
	 * Holds the MD5 of the file being shared. It is set just before the existence check, which
	 * reads it when its loader is created.
	 */
	private String MD5;
	/**
	 * The spinner dialog for an upload-and-share. It is created and cleared through mHandler.
	 */
	private Dialog shareProgressDialog;

	/**
	 * Shows upload progress as a percentage in the share dialog by posting each update to
	 * mHandler. It always returns true.
	 */
	private class MyFileUpLoadListener implements FileUploadUtil.FileUploadListener {

		@Override
		public boolean onProgressUpdate(final int progress, int uploadSize, int sumSize) {
			if (shareProgressDialog != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						TextView tv_progress = (TextView) shareProgressDialog.findViewById(R.id.tv_progress);
						tv_progress.setText(progress + "%");
					}
				});
			}
			return true;
		}
	}

	/**
	 * Compresses the bitmap to PNG in memory and wraps the bytes. On the returned stream,
	 * available() gives the full byte length used as thumbFileSize. PNG is lossless, so the
	 * quality argument has no effect.
	 */
	private static InputStream bitmap2InputStream(Bitmap bm, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}
}
