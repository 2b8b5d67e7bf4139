/*
 * Binds one FileResource photo to a grid cell that holds the photo, a tag icon and a selection
 * checkbox. onCreateView inflates the cell and caches the photo view and the checkbox in a
 * ViewHolder. onUpdateView rebinds a recycled cell through that holder, so the holder's order
 * (image, then checkbox) must be the same in both methods. Each method picks the tag icon and
 * restores the checkbox from fileResource.checkStatus. It then attaches a listener that refuses
 * selection of items already in the device's download list, sets checkbox visibility from the
 * owning tab's state, and loads the image.
 */
package com.tordalia.roadlens.view.dataholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.tordalia.roadlens.MyApplication;
import com.tordalia.roadlens.R;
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

public class ShotRecordChildPicDataHolder extends DataHolder{
	CheckBox checkbox;
	/**
	 * "1" ties checkbox visibility to ShotTab1Fragment.isVisibility() and "2" to ShotTab2Fragment;
	 * it must not be null, because both methods call equals on it.
	 */
	String myFragType;
	
	public ShotRecordChildPicDataHolder(String myFragType,Object data, DisplayImageOptions[] displayImageOptions) {
		super(data, displayImageOptions);
		this.myFragType=myFragType;
	}

	@Override
	public View onCreateView(final Context context, int position, Object object) {
		View view = LayoutInflater.from(context).inflate(R.layout.grid_item_shot_record_pic, null);
		final FileResource fileResource = (FileResource) object;
		ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_shot_record_photo);
		//标记是否有紧急事情
		ImageView iv_shot_record_tag = (ImageView) view.findViewById(R.id.iv_shot_record_tag);
		// Only bussinessType "4" gets icon_bj; any other value, null included, gets icon_jj,
		// because equals is called on the literal.
		if("4".equals(fileResource.bussinessType)){
			iv_shot_record_tag.setImageResource(R.drawable.icon_bj);
		}else{
			iv_shot_record_tag.setImageResource(R.drawable.icon_jj);
		}
		checkbox=(CheckBox)view.findViewById(R.id.checkbox);
		// The listener is cleared before setChecked so that restoring the saved state does not run
		// the download-list check or show its toast.
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(fileResource.checkStatus);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				FileInfoDao dao=FileInfoDao.getInstance();
				// Looks up download records for the device id stored in SPManager; a null or empty
				// list skips the scan and keeps the new state as is.
				List<FileInfo> filelist = dao.findByTypeAndDeviceId(FileInfo.TYPE_DOWNLOAD, SPManager.getDeviceId(MyApplication.APP_CONTEXT));
				if(null !=filelist && filelist.size()>0) {
					boolean notQueued=true;
					for (int i = 0; i < filelist.size(); i++) {
						// Example: records with ids "a" and "b", and an item with resourceId "b"
						// checked to true; the match forces checkStatus to false, shows the
						// isdownloadlist toast and stops the loop at the first hit.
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
		// The tag lets code that holds only the checkbox reach the item whose checkStatus it
		// edits.
		checkbox.setTag(fileResource);
		// While disabled, the box does not toggle on its own taps; setChecked calls still change
		// it and fire the listener above.
		checkbox.setEnabled(false);
		// Items with isfake set never show the box; a type other than "1" or "2" leaves the
		// visibility the layout was inflated with.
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
			
		}else if(myFragType.equals("2")){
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
		// An empty thumbImageUrl falls back to playUrl; both use the first DisplayImageOptions
		// entry.
		if (TextUtils.isEmpty(fileResource.thumbImageUrl)) {
			// 直接显示普通的图片
			ImageLoader.getInstance().displayImage(fileResource.playUrl, ivLogo, getDisplayImageOptions()[0]);
		} else {
			// 显示缩略图
			ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, ivLogo, getDisplayImageOptions()[0]);
		}
		// views[0] is the photo and views[1] the checkbox; onUpdateView reads them by these
		// indexes.
		view.setTag(new ViewHolder(ivLogo,checkbox));

		return view;
	}

	@Override
	public void onUpdateView(final Context context, int position, View convertView, Object object) {
		// convertView must come from this holder's onCreateView, or the tag cast and the indexes
		// below do not match.
		View[] views = ((ViewHolder) convertView.getTag()).getParams();
		final FileResource fileResource = (FileResource) object;
		ImageView ivLogo = (ImageView) views[0];
		ImageView iv_shot_record_tag = (ImageView) convertView.findViewById(R.id.iv_shot_record_tag);
		if("4".equals(fileResource.bussinessType)){
			iv_shot_record_tag.setImageResource(R.drawable.icon_bj);
		}else{
			iv_shot_record_tag.setImageResource(R.drawable.icon_jj);
		}
		checkbox=(CheckBox) views[1];
		checkbox.setTag(null);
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
		checkbox.setTag(fileResource);
		checkbox.setEnabled(false);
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
		if (TextUtils.isEmpty(fileResource.thumbImageUrl)) {
			// 直接显示普通的图片
			ImageLoader.getInstance().displayImage(fileResource.playUrl, ivLogo, getDisplayImageOptions()[0]);
		} else {
			// 显示缩略图
			ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, ivLogo, getDisplayImageOptions()[0]);
		}

	}

	/**
	 * Returns 0, unlike the video holder's 1, so photo and video cells report different types.
	 */
	@Override
	public int getType() {
		return 0;
	}

}
