/*
 * Shows a device's shot records as a list and lets the user pick pictures and videos to download.
 * onCreateView reads the CarUnit passed in and starts GetAlarmLoader. On success each AlarmEvent
 * is wrapped in a ShotRecordDataHolder for a GenericAdapter, while an empty or failed load shows a
 * retry view. Selection mode is a static flag shared by every instance, switched by menuClick and
 * setUnVisibility and read through isVisibility. The download button gathers checked files with
 * getSelect, counts the ones the database already records, hands the rest to PhotoDownloadService
 * and opens the download manager.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.AlarmEntity;
import com.tordalia.roadlens.entity.AlarmEvent;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.Downloadable;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.loader.GetAlarmLoader;
import com.tordalia.roadlens.manager.DataBaseManager;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.view.LoadingView;
import com.tordalia.roadlens.view.dataholder.ShotRecordDataHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;
import xcoding.commons.util.LogManager;

public class ShotTab2Fragment extends BaseFragment{
	private GenericAdapter genericAdapter;
	/**
	 * Static, so it is shared by every instance and outlives a single view; onDestroyView puts it
	 * back to false.
	 */
	private static boolean isSelectStatus=false;
	/**
	 * Both option sets go to each row holder as a two-element array, picture options first, then
	 * video options.
	 */
	private DisplayImageOptions pictureOptions=Utilities.createDisplayImageOptions(R.drawable.picture_bg, true);
	private DisplayImageOptions videoOptions=Utilities.createDisplayImageOptions(R.drawable.video_bg, true);
	private CarUnit carUnit;
	/**
	 * Bottom bar holding the download button, shown only in selection mode; it is null until
	 * onCreateView runs, which is why menuClick checks it.
	 */
	private LinearLayout ll_down_bottom;
	 private Button btnSelect ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		   LoadingView loadingView = new LoadingView(getActivity(), R.layout.fragment_shot_tab2, 1);
		   ll_down_bottom = (LinearLayout) loadingView.findViewById(R.id.ll_down_bottom);
		   // The CarUnit has to come in as the fragment's serializable argument; its userId and
		   // deviceId key the loader and the download records.
		   carUnit=(CarUnit) getSerializable();
		   initView(loadingView, carUnit.userId, carUnit.deviceId);

			final Button down = (Button) loadingView.findViewById(R.id.btn_down);
			down.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<FileResource> list;
					ArrayList<Downloadable> downs=getSelect();
					// Nothing checked, or the list not loaded yet (getSelect then returns an empty
					// list), only shows a toast.
					if(downs.size()<1){
						ToastManager.showShort(getActivity(), R.string.file_not_selected_for_processing);
					}else {
						// Leaves selection mode before queuing, so the bar, the rows and the
						// parent menu are reset.
						ll_down_bottom.setVisibility(View.GONE);
						setUnVisibility();
						
						AlbumManagerFragment.change(false);
						List<FileInfo> fis=new ArrayList<FileInfo>();
						int count = 0;
						for (Downloadable tempd : downs) {
							FileInfo fi;
							// Download records already stored for this server id on this device.
							list = DataBaseManager.queryDownloadedInfoByServerIdAndDeviceId(tempd.getId(), carUnit.deviceId);
							LogManager.logE(ShotFragment.class, "list="+list.size());
							
							// Files already downloaded are counted instead of queued again
							if (list.size() != 0) {
								// Each stored row whose resourceId matches counts once as a
								// repeat, and each row that does not match queues this file; for
								// example, rows with ids A and B for file A give count 1 and one
								// FileInfo.
								for (FileResource fileResource : list) {
									if (fileResource.resourceId.equals(tempd.getId())) {
										count ++;
										LogManager.logE(ShotFragment.class, "count="+count);
									}else {
										// The cast holds because getSelect adds only FileResource
										// objects.
										fi = new FileInfo((FileResource) tempd, carUnit.deviceId);
										fis.add(fi);
									}
								}
							} else {
								fi = new FileInfo((FileResource) tempd, carUnit.deviceId);
								fis.add(fi);
							}
						}
						if (count>0) {
							ToastManager.showShort(getActivity(),getString(R.string.have) + count + getString(R.string.repeat_downloading));
						}
				        			PhotoDownloadService.downloadFiles(fis, getActivity().getApplicationContext());
						
						if (downs.size()>0) {
							// Unchecking the files just sent keeps a later getSelect from picking
							// them up again.
							for (Downloadable downloadble : downs) {
								((FileResource) downloadble).checkStatus=false;	
							}
						}
						startVerticalActivity(getActivity(), getString(R.string.download_manager), Constants.TYPE_FRAGMENT_DOWN, null);
						
					}
				}
			});
		   return loadingView;	
		}
	private void initView(final LoadingView loadingView,final String userId,final String deviceId) {
		// Loader id 0; the support LoaderManager reuses an existing loader with this id instead of
		// starting a new load.
		getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<AlarmEntity>(){
			@Override
			public Loader<LoaderResult<AlarmEntity>> onCreateLoader(int id, Bundle args) {
				return new GetAlarmLoader(getActivity(), userId,deviceId);
			}
			@Override
			protected void onLoadSuccess(Loader<LoaderResult<AlarmEntity>> loader, AlarmEntity alarmEntity, boolean fromCache) {
			
				// A null or empty event list is shown as empty, not as a failure; both the empty
				// and the failure view retry through refresh().
				if(alarmEntity.detail.phoneAlarmEvents!=null&&alarmEntity.detail.phoneAlarmEvents.size()>0){
					loadingView.toSuccess();
					ListView ls=(ListView) loadingView.findViewById(R.id.lv_shotrecord_photo);
					ArrayList<DataHolder> dataHolders=new ArrayList<DataHolder>();
					for (AlarmEvent alarmEvent : alarmEntity.detail.phoneAlarmEvents) {
						dataHolders.add(new ShotRecordDataHolder(alarmEvent, new DisplayImageOptions[]{pictureOptions,videoOptions}));
					}
					// The adapter is built only here, so genericAdapter stays null until the first
					// non-empty load; getSelect, menuClick and setUnVisibility all check for that.
					genericAdapter = new GenericAdapter(getActivity(), dataHolders);
					ls.setAdapter(genericAdapter);
				}else {
					loadingView.toEmpty(new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					});
				}
			}
			
			@Override
			protected void onLoadFailure(Loader<LoaderResult<AlarmEntity>> loader, Exception e, boolean fromCache) {
				LogManager.logE(ShotFragment.class, "get shot record error.", e);
				ToastManager.showLong(getActivity(),Utilities.getExceptionMessage(e));
				loadingView.toFailure(new Runnable() {
					@Override
					public void run() {
						refresh();

					}
				});
			}
			
		});
	}
	/**
	 * Reports the shared selection-mode flag, not the visibility of any view.
	 */
	public static boolean isVisibility() {
		return isSelectStatus;
	}
	/**
	 * Walks every real adapter position and collects each event's checked pictures and its checked
	 * video. Each picked file is flagged isshot and gets the image category when type or fileType
	 * is "1", or the small-video category when either is "2"; any other value keeps its old
	 * category. Returns an empty list before the adapter exists.
	 */
	public ArrayList<Downloadable> getSelect(){
		AlarmEvent ae=new AlarmEvent();
		ArrayList<Downloadable> files=new ArrayList<Downloadable>();
		if(genericAdapter!=null){
			int count = this.genericAdapter.getRealCount();
			for(int position = 0; position<count; position++){
				ae = (AlarmEvent) this.genericAdapter.queryDataHolder(position).getData();
				if (ae.picList!=null&&ae.picList.size()>0) {
					for (FileResource filep : ae.picList) {
						if(filep.checkStatus){
							filep.isshot=true;
							if ("1".equals(filep.type)||"1".equals(filep.fileType)) {
								filep.categoryType = Constants.DownloadedCategoryEnum.TYPE_IMAGE.getId();
								LogManager.logE(ShotFragment.class, "filep="+filep.resourceId);
							}else if("2".equals(filep.type)||"2".equals(filep.fileType)){
								filep.categoryType = Constants.DownloadedCategoryEnum.TYPE_SMALL_VIDEO.getId();
							}
							files.add(filep);
						}
					}
				}
				if (ae.video!=null) {
					if(ae.video.checkStatus){
						ae.video.isshot=true;
						if ("1".equals(ae.video.type)||"1".equals(ae.video.fileType)) {
							ae.video.categoryType = Constants.DownloadedCategoryEnum.TYPE_IMAGE.getId();
						}else if("2".equals(ae.video.type)||"2".equals(ae.video.fileType)){
							LogManager.logE(ShotFragment.class, "filev="+ae.video.resourceId);
							ae.video.categoryType = Constants.DownloadedCategoryEnum.TYPE_SMALL_VIDEO.getId();
						}
						files.add(ae.video);
					}
					
				}
			}
		}
		return files;
	}
	/**
	 * Passing true enters selection mode and false leaves it: the flag is stored, the rows
	 * redrawn, AlbumManagerFragment told, and the bottom bar shown or hidden.
	 */
	public  void menuClick(boolean bl) {
		isSelectStatus =bl;
        if (genericAdapter!=null) {
			genericAdapter.notifyDataSetChanged();
        }
        AlbumManagerFragment.change(isSelectStatus);
        if (isSelectStatus) {
        	if(ll_down_bottom!=null) ll_down_bottom.setVisibility(View.VISIBLE);
			
		}else {
			if(ll_down_bottom!=null) ll_down_bottom.setVisibility(View.GONE);
		}
	}
	/**
	 * Leaves selection mode without touching the bottom bar; a parent fragment, when present, is
	 * cast to ShotFragment, so this fragment can only be nested in a ShotFragment.
	 */
	public  void setUnVisibility() {
		isSelectStatus =false;
	    if (genericAdapter!=null) {
			genericAdapter.notifyDataSetChanged();
	    }
	    
        if (getParentFragment()!=null) {
            ((ShotFragment)getParentFragment()).updateMenu(isSelectStatus);
        }
    }
	 @Override
	public void onDestroyView() {
	 	super.onDestroyView();
	 	// Resets the shared flag so the next view starts outside selection mode.
	 	isSelectStatus=false;
	 }
	
}
