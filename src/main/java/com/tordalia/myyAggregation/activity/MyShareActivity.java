/*
 * Shows the user's own shared road-condition posts in a paged pull-to-refresh list, where each
 * post can be opened or deleted. onCreate binds the list and requests page 0, and each refresh
 * callback requests the page it is given through netPost. uiSuccess routes replies by thread name:
 * list replies replace the rows on page 0 or append them otherwise, and delete replies remove the
 * row recorded in deletePosition. Each row nests a horizontal list of media thumbnails built from
 * the post's parallel picture, video and file-type lists. Tapping a row or a thumbnail opens the
 * share viewer through MyyHelper.
 */
package com.tordalia.myyAggregation.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.adapter.BaseRecyclerNoHeadAdapter;
import com.tordalia.myyAggregation.base.BaseActivity;
import com.tordalia.myyAggregation.bean.RoadlenUserMobileTakealookEventBean;
import com.tordalia.myyAggregation.business.MyyHelper;
import com.tordalia.myyAggregation.net.BaseBean;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.OFAlertDialog;
import com.tordalia.myyAggregation.net.PackagePostData;
import com.tordalia.myyAggregation.util.DirectionUtils;
import com.tordalia.myyAggregation.util.ImageLoaderUtil;
import com.tordalia.myyAggregation.widget.MyRefreshLayout.MyPulltoRefresh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xcoding.commons.ui.ToastManager;

/**
 * 我分享的界面
 *
 */
public class MyShareActivity extends BaseActivity {

    MyPulltoRefresh share_mypulltorefresh;
    /**
     * Row adapter for the posts; its data list is filled only by list replies in uiSuccess and
     * shrunk only by delete replies.
     */
    BaseRecyclerNoHeadAdapter adapter = new BaseRecyclerNoHeadAdapter<RoadlenUserMobileTakealookEventBean.Data>() {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_share_edit;
        }

        @Override
        public void convert(final VH holder, final RoadlenUserMobileTakealookEventBean.Data data, int position) {
            ((TextView) holder.getView(R.id.item_share_edit_tag)).setVisibility(View.VISIBLE);
            String the_tag;
            // Only the first tag ID picks the label: "1" to "5" map to tag2 to tag6, and any other
            // ID, a null list or an empty list falls back to tag1, e.g. tagIdList ["3","1"] shows
            // tag4.
            if (data.tagIdList != null && data.tagIdList.size() > 0) {
                switch (data.tagIdList.get(0)) {
                case "1":
                    the_tag = getString(R.string.myy_real_time_road_tag2);
                    break;
                case "2":
                    the_tag = getString(R.string.myy_real_time_road_tag3);
                    break;
                case "3":
                    the_tag = getString(R.string.myy_real_time_road_tag4);
                    break;
                case "4":
                    the_tag = getString(R.string.myy_real_time_road_tag5);
                    break;
                case "5":
                    the_tag = getString(R.string.myy_real_time_road_tag6);
                    break;
                default:
                    the_tag = getString(R.string.myy_real_time_road_tag1);
                    break;
                }
            } else {
                the_tag = getString(R.string.myy_real_time_road_tag1);
            }
            ((TextView) holder.getView(R.id.item_share_edit_tag)).setText(the_tag);

            ((TextView) holder.getView(R.id.item_share_edit_address)).setText(data.locationCity + " " + data.locationStreet);
            ((TextView) holder.getView(R.id.item_share_edit_direction)).setText(DirectionUtils.analysisDirection(data.direction));
            ((TextView) holder.getView(R.id.item_share_edit_time)).setText(data.postTime);

            // Speed arrives as text, so a non-numeric value throws NumberFormatException during
            // binding. Negative values show 0, values above 0 but below 1 are raised to 1, and
            // larger values are truncated by the int cast, e.g. 0.4 shows 1 and 37.9 shows 37.
            float speed0 = Float.parseFloat(data.speed);
            if (speed0 <= 0) {
                speed0 = 0;
            } else if (speed0 < 1) {
                speed0 = 1;
            }
            ((TextView) holder.getView(R.id.item_share_edit_speed)).setText("时速" + ((int) speed0) + "公里");
            holder.getView(R.id.item_share_edit_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OFAlertDialog dialog = new OFAlertDialog(MyShareActivity.this);
                    dialog.setTitles(R.string.notice);
                    dialog.setMessage(getString(R.string.sure_delete_share_info));
                    dialog.setPositiveButtonListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The adapter position is read at click time rather than taken from
                            // the bound position, because earlier deletions shift the rows. It is
                            // -1 when the row is no longer attached; the request is still sent,
                            // and the range check in uiSuccess then skips the removal.
                            int pos = share_mypulltorefresh.recyclerView.getChildAdapterPosition(holder.itemView);
                            deleteMyshare(pos, data.eventId);
                        }
                    });
                    dialog.show();
                }
            });
            // A fresh horizontal layout manager and adapter are made on every bind, so a recycled
            // row never keeps another post's thumbnails.
            RecyclerView item_recyclerView = (RecyclerView) holder.getView(R.id.item_share_edit_recycler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyShareActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            item_recyclerView.setLayoutManager(linearLayoutManager);
            item_recyclerView.setAdapter(new BaseRecyclerNoHeadAdapter<SimpleShareData>() {

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_takephoto2;
                }

                @Override
                public void convert(final VH holder0, final SimpleShareData data0, int position0) {
                    ImageLoaderUtil.loadImage(((ImageView) holder0.getView(R.id.item_takephoto_iv)), data0.picurl, R.drawable.zhanweitu3);
                    // File type "2" shows the video play overlay; "1" and any other value hide it,
                    // because recycled views may still show it.
                    if ("1".equals(data0.fileType)) {
                        holder0.getView(R.id.video_start).setVisibility(View.GONE);
                    } else if ("2".equals(data0.fileType)) {
                        holder0.getView(R.id.video_start).setVisibility(View.VISIBLE);
                    } else {
                        holder0.getView(R.id.video_start).setVisibility(View.GONE);
                    }
                    ((ImageView) holder0.getView(R.id.item_takephoto_iv)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A thumbnail tap opens the whole post through the outer data, not
                            // just the tapped item.
                            perferClick(data);
                        }
                    });
                }
            });
            ((BaseRecyclerNoHeadAdapter) item_recyclerView.getAdapter()).getData().clear();
            List<SimpleShareData> listdata = getShareItem(data);
            ((BaseRecyclerNoHeadAdapter) item_recyclerView.getAdapter()).getData().addAll(listdata);
            ((BaseRecyclerNoHeadAdapter) item_recyclerView.getAdapter()).notifyDataSetChanged();
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    perferClick(data);
                }
            });

        }

        // Chooses the viewer by the first file type only. "1" passes every picture URL as an array
        // with the picture flag true, "2" passes only the first video URL with it false, and any
        // other type does nothing. fileTypeList must be non-null and non-empty, because get(0) is
        // called without a check.
        private void perferClick(RoadlenUserMobileTakealookEventBean.Data data) {
            if ("1".equals(data.fileTypeList.get(0))) {
                String[] pics = new String[data.picList.size()];
                for (int i = 0; i < pics.length; i++) {
                    pics[i] = data.picList.get(i);
                }
                MyyHelper.inVideoShare(MyShareActivity.this, pics, null, data.eventId, false, true,
                        new MyyActivity.ShareShowInfo(data.posLatitude, data.posLongitude, "0", data.speed, data.weather, data.outsideAirTemp, data.postTime, data.locationProvince, data.locationCity,
                                data.locationDistrict, data.locationStreet, data.direction, "2"));
            } else if ("2".equals(data.fileTypeList.get(0))) {
                MyyHelper.inVideoShare(MyShareActivity.this, data.videoList.get(0), null, data.eventId, false, false,
                        new MyyActivity.ShareShowInfo(data.posLatitude, data.posLongitude, "0", data.speed, data.weather, data.outsideAirTemp, data.postTime, data.locationProvince, data.locationCity,
                                data.locationDistrict, data.locationStreet, data.direction, "2"));
            }
        }
    };

    /**
     * Zips three lists by index, so picList and videoList need at least as many entries as
     * fileTypeList; e.g. three file types yield three items, each taking element i of every list.
     * A null fileTypeList yields an empty list.
     */
    private List<SimpleShareData> getShareItem(RoadlenUserMobileTakealookEventBean.Data data) {
        List<SimpleShareData> dataList = new ArrayList<>();
        if (data.fileTypeList != null) {
            for (int i = 0; i < data.fileTypeList.size(); i++) {
                SimpleShareData res = new SimpleShareData();
                res.picurl = data.picList.get(i);
                res.videoUrl = data.videoList.get(i);
                res.fileType = data.fileTypeList.get(i);
                dataList.add(res);
            }
        }
        return dataList;
    }


    /**
     * The row position is stored in the shared field deletePosition before posting, because the
     * delete reply carries no position. A second delete started before the first reply overwrites
     * it. The varargs IDs are sent as one list.
     */
    private void deleteMyshare(int position, String... eventIds) {
        deletePosition = position;
        // The progress HUD and the post use the same thread name, which uiSuccess, uiFailure and
        // uiError match on.
        showProgressHUD("roadlenDelUserMobileTakealookEvents");
        String param = PackagePostData.roadlenDelUserMobileTakealookEvents(Arrays.asList(eventIds));
        netPost("roadlenDelUserMobileTakealookEvents", param, BaseBean.class);
    }

    ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        back = (ImageButton) findViewById(R.id.back);
        initView();
        // The first page is numbered 0, matching the pageNo == 0 check that clears old rows in
        // uiSuccess.
        onBindData(0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        share_mypulltorefresh = (MyPulltoRefresh) findViewById(R.id.share_mypulltorefresh);
        share_mypulltorefresh.setAdapter(adapter);
        share_mypulltorefresh.setRefreshDataListener(new MyPulltoRefresh.RefreshDataListener() {

            @Override
            public void refreshData(int pageNum) {
                onBindData(pageNum);
            }
        });
    }

    private void onBindData(int page) {
        // Each page asks for 10 posts.
        String param = PackagePostData.roadlenUserMobileTakealookEventList(page, "10");
        netPost("roadlenUserMobileTakealookEventList", param, RoadlenUserMobileTakealookEventBean.class);
    }

    int deletePosition;

    @Override
    public void uiFailure(NetMessageInfo info) {
        super.uiFailure(info);
        // Only failed deletes show a toast here; list failures are left to the base class.
        if ("roadlenDelUserMobileTakealookEvents".equals(info.threadName)) {
            if ("roadlenDelUserMobileTakealookEvents".equals(info.threadName)) {
                ToastManager.showShort(this, getString(R.string.pic_del_fail));
            }
        }
    }

    @Override
    public void uiError(NetMessageInfo info) {
        super.uiError(info);
        if ("roadlenDelUserMobileTakealookEvents".equals(info.threadName)) {
            ToastManager.showShort(this, getString(R.string.pic_del_fail));
        }
    }

    @Override
    public void uiSuccess(NetMessageInfo info) {
        super.uiSuccess(info);
        if ("roadlenUserMobileTakealookEventList".equals(info.threadName)) {
            RoadlenUserMobileTakealookEventBean data = (RoadlenUserMobileTakealookEventBean) info.responsebean;
            // Page 0 is a fresh load, so the old rows are cleared before appending; later pages
            // are appended.
            if (data.pageNo == 0) {
                adapter.getData().clear();
            }
            share_mypulltorefresh.refreshEnd();
            // The current and total page numbers are handed to the refresh view for its paging.
            share_mypulltorefresh.setCurrentPage(data.pageNo);
            share_mypulltorefresh.setTotalPage(data.pages);
            adapter.getData().addAll(data.detail.dataList);
            adapter.notifyDataSetChanged();
        } else if ("roadlenDelUserMobileTakealookEvents".equals(info.threadName)) {
            // The range check skips the removal when the position is -1 or the list has already
            // shrunk, e.g. position 5 with 5 rows left is ignored.
            if (deletePosition >= 0 && adapter.getData().size() > deletePosition) {
                adapter.getData().remove(deletePosition);
                adapter.notifyItemRemoved(deletePosition);
            }
        }

    }

    /**
     * One media item of a post: its picture URL, video URL and file type, taken from the same
     * index of the post's three lists.
     */
    private static class SimpleShareData {
        String picurl;
        String videoUrl;
        String fileType;
    }

}
