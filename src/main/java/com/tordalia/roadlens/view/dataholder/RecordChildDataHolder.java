/*
 * Binds one recorded FileResource into a grid cell that shows either a photo thumbnail or a video
 * thumbnail with duration and size, plus a selection checkbox and a download-state badge.
 * onCreateView inflates the cell, fills it and stores the found views in a RecordViewDataHolder as
 * the view's tag. onUpdateView later reads that tag back to refill a reused cell with another
 * item. Both paths end in initDownloadStatus, which turns the result of DownloadTask.checkStatus
 * into the badge. The checkbox listener writes the selection into the item's checkStatus, but
 * refuses it for items already in the current device's download records.
 */
package com.tordalia.roadlens.view.dataholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.roadlens.MyApplication;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.Downloadedable;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.fragment.RecordedFragment;
import com.tordalia.roadlens.manager.DownloadTask;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;

/**
 * 录像列表FileResource
 */
public class RecordChildDataHolder extends DataHolder {

    /**
     * Reassigned on every create and update, so it refers to the checkbox of whichever cell this
     * holder bound last.
     */
    public    CheckBox checkbox;
    /**
     * Read by the checkbox listeners when they fire, not when they are created; both bind methods
     * assign it before attaching a listener.
     */
    FileInfoDao fileInfoDao;
    public RecordChildDataHolder(Object mData, DisplayImageOptions[] mDisplayImageOption) {
        super(mData, mDisplayImageOption);
    }

    /**
     * Builds a new cell for mData, which must be a FileResource; any other type makes the cast
     * throw ClassCastException.
     */
    @Override
    public View onCreateView(final Context context , int position, Object mData){
        // Inflated with a null parent, so the inflater does not apply the layout_* attributes of
        // the layout's root.
        final View view = LayoutInflater.from(context).inflate(R.layout.grid_item_record, null);
        final FileResource fileResource = (FileResource) mData;
        LinearLayout llPhoto = (LinearLayout) view.findViewById(R.id.ll_record_photo);
        ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_record_photo);
        LinearLayout llVideo = (LinearLayout) view.findViewById(R.id.ll_record_video);
        ImageView ivVideoThumbnail = (ImageView) view.findViewById(R.id.iv_record_video_thumbnail);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_record_video_time);
        TextView tvSize = (TextView) view.findViewById(R.id.tv_record_video_size);
        ImageView  play = (ImageView) view.findViewById(R.id.img_play);

        fileInfoDao=  FileInfoDao.getInstance();
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        // The listener is detached before setChecked so that restoring the saved state does not
        // run a listener and rewrite checkStatus.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(fileResource.checkStatus);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An item whose resourceId matches any download record for the device id kept by
                // SPManager cannot be selected. For example, with records for ids a and b and this
                // item's id b, the loop stops at b, checkStatus becomes false and a toast appears.
                // With id c the loop ends, notQueued stays true and checkStatus takes isChecked.
                List<FileInfo> filelist=  fileInfoDao.findByTypeAndDeviceId(FileInfo.TYPE_DOWNLOAD, SPManager.getDeviceId(MyApplication.APP_CONTEXT));
                if (filelist != null && filelist.size() > 0) {
                    boolean notQueued = true;
                    for (int i = 0; i < filelist.size(); i++) {
                        if (filelist.get(i).getResourceid().equals(fileResource.resourceId)) {
                            fileResource.checkStatus = false;
                            notQueued = false;
                            ToastManager.showShort(context, R.string.isdownloadlist);
                            break;
                        }
                    }
                    if (notQueued) {
                        fileResource.checkStatus = isChecked;
                    }
                } else {
                    // A null or empty record list means nothing is queued, so the new state is
                    // stored as is.
                    fileResource.checkStatus = isChecked;
                }

            }
        });
        // Stores the item on the checkbox so that code holding only the checkbox can reach its
        // FileResource.
        checkbox.setTag(fileResource);
        // Disabled, so touches on the box itself do not toggle it; setChecked still changes it.
        checkbox.setEnabled(false);
        // The static flag is read only at bind time, so a change to it shows in a cell once that
        // cell is bound again.
        if (RecordedFragment.isVisibility()) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }
        // Either type or fileType may carry the code, and the photo test runs first. So type "1"
        // with fileType "2" shows as a photo, and codes other than "1" or "2" in both fields leave
        // the panes as the layout declares them.
        if ("1".equals(fileResource.type)||"1".equals(fileResource.fileType)) { // 照片
            llPhoto.setVisibility(View.VISIBLE);
            llVideo.setVisibility(View.GONE);
            // Without a thumbnail URL, the full playUrl is loaded into the photo view instead.
            if (TextUtils.isEmpty(fileResource.thumbImageUrl)) {
                ImageLoader.getInstance().displayImage(fileResource.playUrl, ivPhoto, getDisplayImageOptions()[0]);
            } else {
                ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, ivPhoto, getDisplayImageOptions()[0]);
            }
        }else if ("2".equals(fileResource.type)||"2".equals(fileResource.fileType)) {// 视频
            llPhoto.setVisibility(View.GONE);
            llVideo.setVisibility(View.VISIBLE);
            // On a freshly inflated cell, an empty time or size leaves the layout's own text. A
            // fileSize that is not a whole number makes Long.parseLong throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(fileResource.time)) {
                tvTime.setText(Utilities.getTimeFormat(fileResource.time));
            }
            if (!TextUtils.isEmpty(fileResource.fileSize)) {
                tvSize.setText(Utilities.getFileSize(Long.parseLong(fileResource.fileSize)));
            }
            // Video thumbnails use display option set 1 and photos use set 0, so the options array
            // needs at least two entries.
            ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, ivVideoThumbnail,
                    getDisplayImageOptions()[1]);
        }
        ImageView ivDownloadStatus = (ImageView) view.findViewById(R.id.ivDownloadStatus);
        // The code reads these views back from getParams by index in this same order: 0 to 6 for
        // the panes and texts, 7 for the checkbox and 8 for the download badge.
        RecordViewDataHolder holderView = new RecordViewDataHolder(llPhoto, ivPhoto, llVideo, ivVideoThumbnail, tvTime, tvSize,play,checkbox,ivDownloadStatus);
        holderView.setFileResource(fileResource);
        view.setTag(holderView);

        // Download state is looked up by getId(), while the checkbox listener matches on
        // resourceId.
        Object checkObject=  DownloadTask.checkStatus(context, fileResource.getId());
        initDownloadStatus(context, checkObject,holderView);
        return view;
    }

    /**
     * Refills a cell made by onCreateView. The view's tag must be the RecordViewDataHolder set
     * there, or the cast fails.
     */
    @Override
    public void onUpdateView(final Context context, int position, View view, Object mData) {
        RecordViewDataHolder holderView = (RecordViewDataHolder) view.getTag();
        View[] params = holderView.getParams();

        final FileResource fileResource = (FileResource) mData;
        holderView.setFileResource(fileResource);
        Object checkObject=  DownloadTask.checkStatus(context, fileResource.getId());
        fileInfoDao=  FileInfoDao.getInstance();
        initDownloadStatus(context, checkObject,holderView);
        LinearLayout llPhoto = (LinearLayout) params[0];
        ImageView ivPhoto = (ImageView) params[1];
        LinearLayout llVideo = (LinearLayout) params[2];
        ImageView ivVideoThumnail = (ImageView) params[3];
        TextView tvTime = (TextView) params[4];
        TextView tvSize = (TextView) params[5];
        ImageView  play = (ImageView) params[6];
        checkbox = (CheckBox) params[7];
        // Tag and listener are cleared before setChecked. Otherwise the previous item's listener,
        // which captured the previous FileResource, would receive this item's state and write it
        // there.
        checkbox.setTag(null);
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(fileResource.checkStatus);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                List<FileInfo> filelist=  fileInfoDao.findByTypeAndDeviceId(FileInfo.TYPE_DOWNLOAD, SPManager.getDeviceId(MyApplication.APP_CONTEXT));
                if (filelist != null && filelist.size() > 0) {
                    boolean notQueued = true;
                    for (int i = 0; i < filelist.size(); i++) {
                        if (filelist.get(i).getResourceid().equals(fileResource.resourceId)) {
                            fileResource.checkStatus = false;
                            notQueued = false;
                            ToastManager.showShort(context, R.string.isdownloadlist);
                            break;
                        }
                    }
                    if (notQueued) {
                        fileResource.checkStatus = isChecked;
                    }
                } else {
                    fileResource.checkStatus = isChecked;
                }
            }
        });

        checkbox.setTag(fileResource);
        checkbox.setEnabled(false);
        if (RecordedFragment.isVisibility()) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }
        // The panes and images are only touched for codes "1" and "2". A reused cell bound to any
        // other code keeps the panes and images of its previous item.
        if ("1".equals(fileResource.type)||"1".equals(fileResource.fileType)) { // 照片
            llPhoto.setVisibility(View.VISIBLE);
            llVideo.setVisibility(View.GONE);
            llVideo.setVisibility(View.GONE);
            if (TextUtils.isEmpty(fileResource.thumbImageUrl)) {
                ImageLoader.getInstance().displayImage(fileResource.playUrl, ivPhoto, getDisplayImageOptions()[0]);
            } else {
                ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, ivPhoto, getDisplayImageOptions()[0]);
            }
        }else if("2".equals(fileResource.type)||"2".equals(fileResource.fileType)){ // 视频
            llPhoto.setVisibility(View.GONE);
            llVideo.setVisibility(View.VISIBLE);
            // An empty time or size clears the text left by whichever item this cell showed before.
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
            ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, ivVideoThumnail, getDisplayImageOptions()[1]);
        }
    }


    /**
     * Chooses the badge from the runtime type of checkObject: a DownloadTask gives the downloading
     * icon and a Downloadedable the downloaded icon. Anything else, including null, hides the
     * badge. The DownloadTask test comes first, so it decides for an object that is both.
     */
    public static void initDownloadStatus(Context context,Object checkObject,RecordViewDataHolder holder){
        View[] params = holder.getParams();
        ImageView ivDownloadStatus = (ImageView) params[8];
        if(checkObject instanceof DownloadTask){
            ivDownloadStatus.setVisibility(View.VISIBLE);
            ivDownloadStatus.setImageResource(R.drawable.icon_downloading);
        }else if(checkObject instanceof Downloadedable){
            ivDownloadStatus.setVisibility(View.VISIBLE);
            ivDownloadStatus.setImageResource(R.drawable.icon_downloaded);
        }else{
            ivDownloadStatus.setVisibility(View.GONE);
        }
    }
}
