/*
 * Binds one FileResource video to a grid cell that shows a thumbnail, a tag icon, duration and
 * size text, and a selection checkbox. onCreateView inflates the cell and stores the thumbnail,
 * the two text views and the checkbox in a ViewHolder in that order. onUpdateView rebinds a
 * recycled cell by reading those views back by index. Each method picks the tag icon, loads the
 * thumbnail and sets checkbox visibility from the owning tab. It then restores checkStatus with
 * the listener detached, attaches a listener that refuses selection of items already in this
 * device's download list, and fills the text views.
 */
package com.tordalia.roadlens.view.dataholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.roadlens.MyApplication;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.fragment.ShotTab1Fragment;
import com.tordalia.roadlens.fragment.ShotTab2Fragment;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.ViewHolder;

public class ShotRecordChildVideoDataHolder extends DataHolder {
	
	/**
	 * Reassigned on every bind, so it refers to the checkbox of the cell bound most recently.
	 */
	CheckBox checkbox;
	/**
	 * "1" selects ShotTab1Fragment for checkbox visibility and any other value selects
	 * ShotTab2Fragment; it must not be null, because equals is called on it.
	 */
	String myFragType;
	
	public ShotRecordChildVideoDataHolder(String myFragType,Object data, DisplayImageOptions[] displayImageOptions) {
		super(data, displayImageOptions);
		this.myFragType=myFragType;
	}

	@Override
	public View onCreateView(final Context context, int position, Object object) {
		View view = LayoutInflater.from(context).inflate(R.layout.grid_item_shot_record_video, null);

		final FileResource fileResource = (FileResource) object;
		ImageView ivVideoThumbnail = (ImageView) view.findViewById(R.id.iv_shot_record_video_thumbnail);
		//标记是否有紧急事情
		ImageView iv_shot_record_video_tag = (ImageView) view.findViewById(R.id.iv_shot_record_video_tag);
		// Only bussinessType "4" gets icon_bj; other values, null included, get icon_jj.
		if("4".equals(fileResource.bussinessType)){
			iv_shot_record_video_tag.setImageResource(R.drawable.icon_bj);
		}else{
			iv_shot_record_video_tag.setImageResource(R.drawable.icon_jj);
		}
		// Uses the second DisplayImageOptions entry and thumbImageUrl alone, with no fallback to
		// playUrl as in the photo holder.
		ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, ivVideoThumbnail, getDisplayImageOptions()[1]);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_shot_record_video_time);
		TextView tvSize = (TextView) view.findViewById(R.id.tv_shot_record_video_size);
		checkbox=(CheckBox) view.findViewById(R.id.checkbox);
		// Items with isfake set never show the box, and when the tab reports not visible the box
		// is hidden for every item.
		if(myFragType.equals("1")){
			if(ShotTab1Fragment.isVisibility()){
				if(fileResource.isfake){
					checkbox.setVisibility(View.GONE);
				}else{
					checkbox.setVisibility(View.VISIBLE);
					
				}
			}else{
				checkbox.setVisibility(View.GONE);
				
			}
			
		}else{
			if(ShotTab2Fragment.isVisibility()){
				if(fileResource.isfake){
					checkbox.setVisibility(View.GONE);
				}else{
					checkbox.setVisibility(View.VISIBLE);
					
				}
			}else{
				checkbox.setVisibility(View.GONE);
				
			}
		}
		// Detaching the listener first keeps setChecked from running the download-list check and
		// its toast while the saved state is restored.
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(fileResource.checkStatus);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				FileInfoDao dao=FileInfoDao.getInstance();
				// A null or empty download list for the device stores isChecked directly;
				// otherwise a record with the same resourceId forces checkStatus to false and
				// shows the isdownloadlist toast, stopping at the first match.
				List<FileInfo> filelist = dao.findByTypeAndDeviceId(FileInfo.TYPE_DOWNLOAD, SPManager.getDeviceId(MyApplication.APP_CONTEXT));
				if(null !=filelist && filelist.size()>0) {
					boolean notQueued=true;
					for (int i = 0; i < filelist.size(); i++) {
						if(filelist.get(i).getResourceid().equals(fileResource.resourceId)) {
							fileResource.checkStatus = false;
							notQueued=false;
							ToastManager.showShort(context,R.string.isdownloadlist);
							break;
						}
					}
					if(notQueued) {
						fileResource.checkStatus=isChecked;
					}
				}else {
					fileResource.checkStatus=isChecked;
				}
			}
		});
		checkbox.setTag(fileResource);
		// While disabled, the box ignores its own taps; setChecked calls still change it and fire
		// the listener.
		checkbox.setEnabled(false);
		// An empty time or size leaves the freshly inflated text; fileSize must parse as a long,
		// so "2048" reaches Utilities.getFileSize as 2048, while a non-numeric value makes
		// Long.parseLong throw.
		if (!TextUtils.isEmpty(fileResource.time)) {
			tvTime.setText(Utilities.getTimeFormat(fileResource.time));
		}
		if (!TextUtils.isEmpty(fileResource.fileSize)) {
			tvSize.setText(Utilities.getFileSize(Long.parseLong(fileResource.fileSize)));
		}
		// This order fixes the indexes onUpdateView reads: 0 thumbnail, 1 time, 2 size, 3
		// checkbox.
		view.setTag(new ViewHolder(ivVideoThumbnail, tvTime, tvSize,checkbox));

		return view;
	}

	@Override
	public void onUpdateView(final Context context, int position, View convertView, Object object) {
		// convertView must carry the ViewHolder set by this holder's onCreateView.
		View[] views = ((ViewHolder) convertView.getTag()).getParams();

		final FileResource fileResource = (FileResource) object;
		ImageView ivVideoThumbnail = (ImageView) views[0];
		ImageView iv_shot_record_video_tag = (ImageView) convertView.findViewById(R.id.iv_shot_record_video_tag);
		if("4".equals(fileResource.bussinessType)){
			iv_shot_record_video_tag.setImageResource(R.drawable.icon_bj);
		}else{
			iv_shot_record_video_tag.setImageResource(R.drawable.icon_jj);
		}

		ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, ivVideoThumbnail, getDisplayImageOptions()[1]);
		TextView tvTime = (TextView) views[1];
		TextView tvSize = (TextView) views[2];
		checkbox=(CheckBox) views[3];
		if(myFragType.equals("1")){
			if(ShotTab1Fragment.isVisibility()){
				if(fileResource.isfake){
					checkbox.setVisibility(View.GONE);
				}else{
					checkbox.setVisibility(View.VISIBLE);
					
				}
			}else{
				checkbox.setVisibility(View.GONE);
				
			}
			
		}else{
			if(ShotTab2Fragment.isVisibility()){
				if(fileResource.isfake){
					checkbox.setVisibility(View.GONE);
				}else{
					checkbox.setVisibility(View.VISIBLE);
					
				}
			}else{
				checkbox.setVisibility(View.GONE);
				
			}
		}
		checkbox.setTag(fileResource);
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(fileResource.checkStatus);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				FileInfoDao dao=FileInfoDao.getInstance();
				List<FileInfo> filelist = dao.findByTypeAndDeviceId(FileInfo.TYPE_DOWNLOAD, SPManager.getDeviceId(MyApplication.APP_CONTEXT));
				if(null !=filelist && filelist.size()>0) {
					boolean notQueued=true;
					for (int i = 0; i < filelist.size(); i++) {
						if(filelist.get(i).getResourceid().equals(fileResource.resourceId)) {
							fileResource.checkStatus = false;
							notQueued=false;
							ToastManager.showShort(context,R.string.isdownloadlist);
							break;
						}
					}
					if(notQueued) {
						fileResource.checkStatus=isChecked;
					}
				}else {
					fileResource.checkStatus=isChecked;
				}
			}
		});
		
		checkbox.setEnabled(false);
		// Empty values clear the text, since a recycled cell would otherwise keep the previous
		// item's duration and size.
		if (!TextUtils.isEmpty(fileResource.time)) {
			tvTime.setText(Utilities.getTimeFormat(fileResource.time));
		} else {
			tvTime.setText("");
		}
		if (!TextUtils.isEmpty(fileResource.fileSize)) {
			tvSize.setText(Utilities.getFileSize(Long.parseLong(fileResource.fileSize)));
		} else {
			tvSize.setText("");
		}

	}

	/**
	 * Returns 1, unlike the photo holder's 0, so the two cell layouts report different types.
	 */
	@Override
	public int getType() {
		return 1;
	}
}
