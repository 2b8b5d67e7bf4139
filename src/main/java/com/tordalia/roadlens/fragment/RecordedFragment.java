/*
 * Shows the recorded files of one storage-card category, fetched from the connected device by a
 * loader, in a sticky-header grid, and lets the user pick files to download or delete. The
 * StorageCard passed as the fragment's serializable argument supplies the category. The category
 * sets the column count and which child data holder wraps each file. A static select-mode flag,
 * toggled from an action-bar button, is read by the item click handler: outside select mode a tap
 * opens the file in VideoActivity, and inside it a tap toggles the item's checkbox. The download
 * and delete buttons read the checked files back from the adapter. Deletion runs a second loader
 * under the same id 0, then broadcasts refresh types, one of which this fragment listens for to
 * reload the list.
 */
package com.tordalia.roadlens.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.VideoActivity;
import com.tordalia.roadlens.entity.CareyesCycleRecord;
import com.tordalia.roadlens.entity.CareyesSuperInfo;
import com.tordalia.roadlens.entity.Downloadable;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.entity.StorageCard;
import com.tordalia.roadlens.loader.CareyesCycleRecordLoader;
import com.tordalia.roadlens.loader.CareyesDeleteFileLoader;
import com.tordalia.roadlens.manager.DataBaseManager;
import com.tordalia.roadlens.manager.DownloadTask;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.manager.UserManager;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.net.NetUtil;
import com.tordalia.roadlens.view.LoadingView;
import com.tordalia.roadlens.view.dataholder.RecordChildDataHolder;
import com.tordalia.roadlens.view.dataholder.RecordShotChildDataHolder;
import com.tordalia.roadlens.view.dataholder.RecordViewDataHolder;
import com.tordalia.roadlens.view.stickgrid.StickGridAdapter;
import com.tordalia.roadlens.view.stickgrid.StickyGridHeadersGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.GenericActivity;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.dialog.DialogManager;
import xcoding.commons.util.CodeException;
import xcoding.commons.util.LogManager;

public class RecordedFragment extends BaseFragment {

    private Button btnSelect;
    /**
     * Static, so the mode is shared by every instance of this fragment and outlives a single view.
     * onDestroyView resets it to false, and isVisibility exposes it to other classes.
     */
    private static boolean isSelectStatus = false; // 是否是选择状态
    /**
     * Stays null until the first successful load. onLoadSuccess treats null as the signal to build
     * the grid and adapter, so this happens only once per view.
     */
    private StickyGridHeadersGridView mGridView = null;
    private StickGridAdapter genericAdapter;
    private String deviceId;
    private MenuItem item;
    /**
     * Both option sets are passed to every child data holder as one array, with the picture
     * options before the video options.
     */
    private DisplayImageOptions pictureOptions = Utilities.createDisplayImageOptions(R.drawable.picture_bg, true);
    private DisplayImageOptions videoOptions = Utilities.createDisplayImageOptions(R.drawable.video_bg, true);
    /**
     * Holds the confirmation dialogs opened by the delete button. Each new press dismisses every
     * earlier one before showing another.
     */
    private ArrayList<Dialog> mDialogs = new ArrayList<>();
    /**
     * Bar holding the download and delete buttons. It is visible only while select mode is on.
     */
    private LinearLayout ll_down_bottom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Wraps fragment_recorded in a LoadingView that switches between success, empty and
        // failure states as loads finish.
        final LoadingView loadingView = new LoadingView(getActivity(), R.layout.fragment_recorded, 1);
        ll_down_bottom = (LinearLayout) loadingView.findViewById(R.id.ll_down_bottom);
        Button del = (Button) loadingView.findViewById(R.id.btn_del);
        Button down = (Button) loadingView.findViewById(R.id.btn_down);
        // Kept final so the delete confirmation can later pass this card's category to delFiles.
        final StorageCard storagecard = (StorageCard) getSerializable();
        // Used both to look up earlier downloads and to build each FileInfo.
        deviceId = SPManager.getDeviceId(getActivity());
        initView(loadingView, storagecard);
        down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<FileInfo> fis = new ArrayList<>();
                ArrayList<Downloadable> downs = new ArrayList<>();
                // Select mode is closed before the selection is checked, so the bar hides even
                // when nothing was checked. The checkStatus flags stay set at this point, so
                // getSelect can still read them.
                ll_down_bottom.setVisibility(View.GONE);
                setUnVisibility();
                AlbumManagerFragment.change(false);
                // Besides collecting checked files, getSelect assigns each one the categoryType
                // that is used when it is saved as a download.
                downs = getSelect();
                if (downs.size() < 1) {
                    ToastManager.showShort(getActivity(), R.string.file_not_selected_for_processing);
                } else {
                    int count = 0;
                    for (Downloadable tempd : downs) {
                        // Fetches the rows already recorded as downloaded for this server id on
                        // this device.
                        ArrayList<FileResource> list = DataBaseManager.queryDownloadedInfoByServerIdAndDeviceId(tempd.getId(), deviceId);
                        LogManager.logE(WonderfulFragment.class, "list=" + list.size());
                        // A stored row with the same resourceId counts the file as a repeat. Each
                        // row with a different id queues a FileInfo for the selected file. A file
                        // with no rows is queued once. Example: 3 selected, 1 already downloaded
                        // gives count 1 and 2 queued.
                        if (list.size() != 0) {
                            for (FileResource fileResource : list) {
                                if (fileResource.resourceId.equals(tempd.getId())) {
                                    count++;
                                    LogManager.logE(WonderfulFragment.class, "count=" + count);
                                } else {
                                    FileInfo fi = new FileInfo((FileResource) tempd, deviceId);
                                    fis.add(fi);
                                }
                            }
                        } else {
                            FileInfo fi = new FileInfo((FileResource) tempd, deviceId);
                            fis.add(fi);
                        }
                    }
                    // The toast is built by concatenation, e.g. "have" + 1 + "repeat downloading".
                    if (count > 0) {
                        ToastManager.showShort(getActivity(), getString(R.string.have) + count + getString(R.string.repeat_downloading));
                    }
                    // Every queued FileInfo gets channel 1 before it is handed to the download
                    // service.
                    for (FileInfo info : fis) {
                        info.setChannel(1);
                    }
                    // Downloads start only with a network connection that isRoadWifi accepts.
                    // Otherwise a long toast is shown and nothing is queued.
                    if (NetUtil.isConnected(getActivity())) {//是否连接网络
                        if (RoadLensHomeFragment.isRoadWifi(getActivity())) {//连接确性
                            PhotoDownloadService.downloadFiles(fis, getActivity().getApplicationContext());
                            // Opens the download manager screen right after queueing, so the user
                            // sees progress.
                            BaseFragment.startVerticalActivity(getActivity(), getString(R.string.download_manager), Constants.TYPE_FRAGMENT_DOWN, null);
                            // Clears the check flag only on this success path. That way the same
                            // files are not picked again by a later getSelect or getDelete.
                            if (downs.size() > 0) {
                                for (Downloadable downloadble : downs) {
                                    ((FileResource) downloadble).checkStatus = false;
                                }
                            }
                        } else {
                            ToastManager.showLong(getActivity(), R.string.roadlens_download_fail);
                        }
                    } else {
                        ToastManager.showLong(getActivity(), R.string.not_net);
                    }
                }
            }
        });

        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] resources;
                // Holds resource ids only. An empty array means nothing is checked, so no dialog
                // is shown.
                resources = getDelete();
                if (resources.length <= 0) {
                    ToastManager.showShort(getActivity(), R.string.file_not_selected_for_processing);
                } else {
                    // Dismisses any confirmation left open from earlier presses, so only one is
                    // visible at a time.
                    for (Dialog oldDialog : mDialogs) {
                        oldDialog.dismiss();
                    }
                    Dialog dialog = DialogManager.showAlertDialog(getActivity(), R.string.hint, R.string.is_delete, new int[]{R.string.ok, R.string.cancel},
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            String[] resources;
                                            // The ids are read again when OK is pressed, so the
                                            // files checked at confirmation time are the ones
                                            // deleted.
                                            resources = getDelete();
                                            delFiles(resources, storagecard.fileCategory);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            }, true, false);
                    // Remembered so the next delete press can dismiss it.
                    mDialogs.add(dialog);
                }
            }

        });
        return loadingView;
    }

    /**
     * Category "3" gets 2 columns and every other category gets 3. onLoadSuccess and the item
     * click handler switch holder types on the same "3" test, so the two must stay in step.
     */
    private void initGridView(StorageCard storagecard) {

        if ("3".equals(storagecard.fileCategory)) {
            mGridView.setNumColumns(2);

        } else {
            mGridView.setNumColumns(3);
        }

    }

    /**
     * Derives the file name from resourceId. Type "1" gets ".jpg" and type "2" gets ".mp4", each
     * added only when the id does not already contain it anywhere. Example: "A001" of type "2"
     * becomes "A001.mp4", while "A001.mp4" stays as it is. Any other type gets an empty name.
     * resourceId must be non-null for types "1" and "2".
     */
    private void setFileName(FileResource fileResource) {
        String tempFileName = fileResource.resourceId;
        if ("1".equals(fileResource.fileType)) {
            if (tempFileName.contains(".jpg")) {
                fileResource.fileName = tempFileName;
            } else {
                fileResource.fileName = tempFileName + ".jpg";
            }
        } else if ("2".equals(fileResource.fileType)) {
            if (tempFileName.contains(".mp4")) {
                fileResource.fileName = tempFileName;
            } else {
                fileResource.fileName = tempFileName + ".mp4";
            }
        } else {
            fileResource.fileName = "";
        }
    }

    private void initView(final LoadingView loadingView, final StorageCard storagecard) {
        // Loader 0 fetches the record list for this card's category. delFiles later reuses id 0
        // for deletion.
        getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<CareyesCycleRecord>() {

            @Override
            public Loader<LoaderResult<CareyesCycleRecord>> onCreateLoader(int id, Bundle args) {
                return new CareyesCycleRecordLoader(getActivity(), storagecard.fileCategory);
            }

            @Override
            protected void onLoadSuccess(Loader<LoaderResult<CareyesCycleRecord>> loader, CareyesCycleRecord careyesCycleRecord, boolean flag) {
                // Sections are numbered from 1 per distinct date, in the order dates first appear.
                // Example: dates D1, D1, D2, D1 get sections 1, 1, 2, 1.
                int section = 1;
                Map<String, Integer> sectionMap = new HashMap<>();
                // The grid, its listener and the adapter are built only while mGridView is null. A
                // later delivery to the same view only updates the loading state below.
                if (mGridView == null) {
                    loadingView.toSuccess();
                    mGridView = (StickyGridHeadersGridView) loadingView.findViewById(R.id.lv_record_photo);
                    initGridView(storagecard);
                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            FileResource fileResource = (FileResource) genericAdapter.getItemData(position);
                            // Outside select mode a tap plays or opens the file. Inside it, the
                            // tap only toggles selection.
                            if (!isVisibility()) {
                                // Opening a file requires the device Wi-Fi that isRoadWifi
                                // accepts. Otherwise the user is told to connect to the device.
                                if (RoadLensHomeFragment.isRoadWifi(getActivity())) {

                                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                                    intent.putExtra("TITLE", "");
                                    if (fileResource != null) {
                                        // The category and recorded flag are set on the shared
                                        // FileResource before it goes into the intent, so
                                        // VideoActivity receives them.
                                        fileResource.fileCategory = storagecard.fileCategory;
                                        fileResource.isrecorded = true;
                                        intent.putExtra("DATA", fileResource);
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 创建新的栈
                                    getActivity().startActivity(intent);

                                } else {
                                    ToastManager.showLong(getActivity(), R.string.connect_device_tips).show();
                                }

                            } else {
                                // Clicking the holder's checkbox from code sends the change
                                // through the same path as a direct tap. The redraw then shows the
                                // new state. The cast must match the holder type built for this
                                // category.
                                Object o = genericAdapter.getItem(position);

                                if ("3".equals(storagecard.fileCategory)) {
                                    ((RecordChildDataHolder) o).checkbox.performClick();
                                } else {
                                    ((RecordShotChildDataHolder) o).checkbox.performClick();
                                }
                                genericAdapter.notifyDataSetChanged();
                            }
                        }

                    });
                    List<DataHolder> dataHolders = new ArrayList<>();
                    List<DataHolder> dataList = new ArrayList<>();
                    // Every item gets a reference to the full list. fileType is copied into type
                    // when it is present. The thumbnail URL is rewritten only when non-empty, but
                    // playUrl is always passed through getCareyesUrl.
                    for (FileResource fileResource : careyesCycleRecord.list) {
                        fileResource.fullFileResources = careyesCycleRecord.list;
                        if (!TextUtils.isEmpty(fileResource.fileType)) {
                            fileResource.type = fileResource.fileType;
                        }
                        if (!TextUtils.isEmpty(fileResource.thumbImageUrl)) {
                            fileResource.thumbImageUrl = NetManager.getCareyesUrl(fileResource.thumbImageUrl);
                        }
                        fileResource.fileCategory = storagecard.fileCategory;
                        setFileName(fileResource);
                        fileResource.playUrl = NetManager.getCareyesUrl(fileResource.playUrl);
                        if (!sectionMap.containsKey(fileResource.date)) {
                            sectionMap.put(fileResource.date, section);
                            fileResource.section = section;
                            section++;
                        } else {
                            fileResource.section = sectionMap.get(fileResource.date);
                        }
                        // Category "3" items use RecordChildDataHolder and all other categories
                        // use RecordShotChildDataHolder. This matches the column choice in
                        // initGridView.
                        if ("3".equals(storagecard.fileCategory)) {
                            dataList.add(new RecordChildDataHolder(fileResource, new DisplayImageOptions[]{pictureOptions, videoOptions}));
                        } else {
                            dataList.add(new RecordShotChildDataHolder(fileResource, new DisplayImageOptions[]{pictureOptions, videoOptions}));
                        }
                    }

                    dataHolders.addAll(dataList);

                    genericAdapter = new StickGridAdapter(getActivity(), dataHolders);
                    mGridView.setAdapter(genericAdapter);

                }
                // A null or empty list shows the empty view, whose retry action reloads through
                // refresh().
                if (careyesCycleRecord.list != null && careyesCycleRecord.list.size() > 0) {
                    loadingView.toSuccess();
                } else {
                    loadingView.toEmpty(new Runnable() {

                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }

            @Override
            protected void onLoadFailure(Loader<LoaderResult<CareyesCycleRecord>> loader, Exception exception, boolean flag) {
                LogManager.logE(RecordedFragment.class, "" + exception);
                if (exception instanceof CodeException) {
                    CodeException codeException = (CodeException) exception;
                    String code = codeException.getCode();
                    if ("2".equals(code)) {
                    }
                }
                // When the device is not connected, the empty view is shown, and a toast appears
                // only when there is no logged-in user. When it is connected, the failure view
                // shows the exception message. Both views retry through refresh().
                if (!RoadLensHomeFragment.isConnectRoadlens) {
                    if (UserManager.getUser(getActivity()) == null) {//在未连接RoadLens的情况下，提示用户先连接
                        ToastManager.showShort(getActivity(), "请先连接设备");
                    }
                    loadingView.toEmpty(new Runnable() {

                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                } else {
                    ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
                    loadingView.toFailure(new Runnable() {

                        @Override
                        public void run() {
                            refresh();
                        }
                    });

                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGridView = null;
        genericAdapter = null;
        isSelectStatus = false;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds a single item whose action view is a custom button. The item's own title and icon
        // are covered by that view.
        item = menu.add(0, 0, 0, "选择").setIcon(R.drawable.generic_radio_button_middle_selector);

        LinearLayout llselect = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.generic_action_bar_button, null);
        item.setActionView(llselect);
        btnSelect = (Button) llselect.findViewById(R.id.btn_choose);
        // The label is taken from the static flag, so a menu recreated while in select mode still
        // offers "cancel".
        if (isSelectStatus) {
            btnSelect.setText(R.string.action_bar_cancel_title);
        } else {
            btnSelect.setText(R.string.action_bar_select_title);
        }
        btnSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips select mode and shows or hides the bottom bar to match. The adapter redraw
                // lets holders show or hide their checkboxes.
                if (!isSelectStatus) {
                    btnSelect.setText(R.string.action_bar_cancel_title);
                    isSelectStatus = true;
                    if (ll_down_bottom != null) {
                        ll_down_bottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnSelect.setText(R.string.action_bar_select_title);
                    isSelectStatus = false;
                    if (ll_down_bottom != null) {
                        ll_down_bottom.setVisibility(View.GONE);
                    }
                }
                if (genericAdapter != null) {
                    genericAdapter.notifyDataSetChanged();
                }
            }

        });
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Shows a progress dialog, then restarts loader 0 with a delete loader, which replaces the
     * record loader under the same id. Dismissing the dialog, whether on success, on failure or by
     * the user, destroys loader 0. On success, two refresh types are broadcast.
     * TYPE_DELETE_RECORDED_CHANGED comes back to this fragment's onRefresh, which calls refresh()
     * to reload the list.
     */
    private void delFiles(final String[] resourceIds, final String fileCategory) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getResources().getString(R.string.deleting));
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                getLoaderManager().destroyLoader(0);
            }
        });
        progressDialog.show();
        getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<CareyesSuperInfo>() {

            @Override
            public Loader<LoaderResult<CareyesSuperInfo>> onCreateLoader(int id, Bundle args) {
                return new CareyesDeleteFileLoader(getActivity(), fileCategory, resourceIds);
            }

            @Override
            protected void onLoadFailure(Loader<LoaderResult<CareyesSuperInfo>> loader, Exception exception, boolean flag) {
                progressDialog.dismiss();
                LogManager.logE(RecordedFragment.class, "" + exception);
                ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
            }

            @Override
            protected void onLoadSuccess(Loader<LoaderResult<CareyesSuperInfo>> loader, CareyesSuperInfo info, boolean flag) {
                progressDialog.dismiss();
                ToastManager.showShort(getActivity(), R.string.delete_success);
                GenericActivity.sendRefresh(getActivity(), "TYPE_DELETE_RECORDED_CHANGED", null);
                GenericActivity.sendRefresh(getActivity(), "TYPE_DELETE_SDCARD", null);
            }
        });

    }

    /**
     * 获取选定要删除的文件
     *
     * @return 要删除的文件数组
     */
    public String[] getDelete() {
        ArrayList<FileResource> files = new ArrayList<>();
        if (genericAdapter != null) {
            int realCount = genericAdapter.getRealCount();
            for (int i = 0; i < realCount; i++) {
                FileResource file = (FileResource) genericAdapter.getItemData(i);
                if (file.checkStatus) {
                    files.add(file);
                }
            }
        }
        String[] delete = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            delete[i] = files.get(i).resourceId;
        }
        return delete;

    }

    /**
     * 获取选定要下载的文件
     *
     * @return 要下载的文件集合, arrayList
     */
    public ArrayList<Downloadable> getSelect() {
        ArrayList<Downloadable> files = new ArrayList<>();
        if (genericAdapter != null) {
            int realCount = genericAdapter.getRealCount();
            for (int i = 0; i < realCount; i++) {
                FileResource file = (FileResource) genericAdapter.getItemData(i);
                if (file.checkStatus) {
                    // Type "1": category "5" maps to short video, "4" to stop shot, and anything
                    // else to image. Type "2": category "3" maps to video, "5" to short video, and
                    // anything else to small video. Example: fileType "2" in category "3" gives
                    // TYPE_VIDEO. Files of any other type keep their existing categoryType.
                    if ("1".equals(file.type) || "1".equals(file.fileType)) {
                        if ("5".equals(file.fileCategory)) {
                            file.categoryType = Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId();

                        } else if ("4".equals(file.fileCategory)) {
                            file.categoryType = Constants.DownloadedCategoryEnum.TYPE_STOP_SHOT.getId();

                        } else {
                            file.categoryType = Constants.DownloadedCategoryEnum.TYPE_IMAGE.getId();
                        }
                    } else if ("2".equals(file.type) || "2".equals(file.fileType)) {
                        if ("3".equals(file.fileCategory)) {
                            LogManager.logE(RecordedFragment.class, "333333333");
                            file.categoryType = Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId();

                        } else if ("5".equals(file.fileCategory)) {
                            LogManager.logE(RecordedFragment.class, "1111111");
                            file.categoryType = Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId();

                        } else {
                            LogManager.logE(RecordedFragment.class, "222222");
                            file.categoryType = Constants.DownloadedCategoryEnum.TYPE_SMALL_VIDEO.getId();
                        }
                    }
                    files.add(file);
                    LogManager.logE(RecordedFragment.class, String.valueOf(files.size()) + "............" + file.resourceId);
                }
            }
        }
        return files;

    }

    /**
     * Leaves select mode and resets the button label. btnSelect is set only in
     * onCreateOptionsMenu, so this must run after the menu is created.
     */
    public void setUnVisibility() {
        isSelectStatus = false;
        if (genericAdapter != null) {
            genericAdapter.notifyDataSetChanged();
        }
        btnSelect.setText(R.string.action_bar_select_title);
    }

    public static boolean isVisibility() {
        return isSelectStatus;
    }

    @Override
    protected String[] getRefreshTypes() {
        return new String[]{"TYPE_DELETE_RECORDED_CHANGED", "TYPE_DOWNLOAD_STATE_CHANGED", "TYPE_DOWNLOAD_PROGRESS_CHANGED"
        };
    }

    @Override
    protected void onRefresh(String refreshType, Bundle bundle) {
        super.onRefresh(refreshType, bundle);

        // A deletion reloads the whole list through refresh().
        if ("TYPE_DELETE_RECORDED_CHANGED".equals(refreshType)) {
            refresh();
        } else if (refreshType.equals("TYPE_DOWNLOAD_STATE_CHANGED")) {
            // Only views currently attached as grid children are examined. The loop stops at the
            // first holder whose file id matches the id in the bundle, so the bundle must be
            // non-null for this type.
            if (mGridView != null) {
                int count = mGridView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View curView = mGridView.getChildAt(i);
                    if (curView.getTag() instanceof RecordViewDataHolder) {

                        RecordViewDataHolder curViewHolder = (RecordViewDataHolder) curView.getTag();
                        FileResource fileResource = curViewHolder.getFileResource();

                        String curResourceId = bundle.getString("EXTRA_DOWNLOAD_STATE_ID");
                        if (fileResource.getId().equals(curResourceId)) {
                            // Re-reads the current download status for that id and applies it to
                            // the visible holder through RecordChildDataHolder.initDownloadStatus.
                            Object checkObject = DownloadTask.checkStatus(getActivity(), fileResource.getId());
                            RecordChildDataHolder.initDownloadStatus(getActivity(), checkObject, curViewHolder);
                            break;
                        }
                    }

                }
            }

        } else if (refreshType.equals("TYPE_DOWNLOAD_PROGRESS_CHANGED")) {

        }

    }
}
