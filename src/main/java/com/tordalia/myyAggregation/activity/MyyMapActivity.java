/*
 * Runs a map screen that has three content modes, chosen by a radio group: active vehicles,
 * history resources, and thumbnails. After a debounce, each camera stop or touch sends one request
 * for the area on screen. The server call depends on the mode and on whether the zoom is at the
 * big level. Replies are converted and given icons on an io thread, kept in per-type lists, and
 * drawn as markers on the main thread. Tapping a marker opens a bottom panel: a pager of online
 * vehicles or a two-row grid of resources, each able to play a picture or video.
 */
package com.tordalia.myyAggregation.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.adapter.BaseRecyclerNoHeadAdapter;
import com.tordalia.myyAggregation.adapter.ItemDecoration2;
import com.tordalia.myyAggregation.adapter.MyyNoAggregationContentVPAdapter;
import com.tordalia.myyAggregation.adapter.PhotoAdapter;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.app.MyApplication;
import com.tordalia.myyAggregation.base.BaseMapActivity;
import com.tordalia.myyAggregation.bean.Grid;
import com.tordalia.myyAggregation.bean.Location;
import com.tordalia.myyAggregation.bean.MyMarker;
import com.tordalia.myyAggregation.bean.PolyPoint;
import com.tordalia.myyAggregation.bean.Region;
import com.tordalia.myyAggregation.bean.Resource;
import com.tordalia.myyAggregation.bean.RoadlenIndexMapResourceListBean;
import com.tordalia.myyAggregation.bean.UploadtakealookBean;
import com.tordalia.myyAggregation.bean.Vehicle;
import com.tordalia.myyAggregation.bean.roadlenMapRegionResourceGroupBean;
import com.tordalia.myyAggregation.business.MyyHelper;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.PackagePostData;
import com.tordalia.myyAggregation.util.AddressUtils;
import com.tordalia.myyAggregation.util.DateUtil;
import com.tordalia.myyAggregation.util.DensityUtil;
import com.tordalia.myyAggregation.util.DirectionUtils;
import com.tordalia.myyAggregation.util.ImageLoaderUtil;
import com.tordalia.myyAggregation.util.LocationConvert;
import com.tordalia.myyAggregation.util.ScreenUtil;
import com.tordalia.myyAggregation.widget.MyLoadImageView;
import com.tordalia.myyAggregation.widget.MyMomentLayout;
import com.tordalia.myyAggregation.widget.MyViewVideo;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.GenericVerticalActivity;
import com.tordalia.roadlens.RoadLensManager;
import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.CameraCmd;
import com.tordalia.roadlens.entity.TaskStatus;
import com.tordalia.roadlens.entity.TaskStatusEntity;
import com.tordalia.roadlens.entity.UserResource;
import com.tordalia.roadlens.manager.NetManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.dialog.DialogManager;
import xcoding.commons.util.LogManager;
import xcoding.commons.util.OptionalExecutorTask;

public class MyyMapActivity extends BaseMapActivity implements OnClickListener, OnCheckedChangeListener {
    /**
     * Message id for geoHandler. onCameraChangeFinish removes any pending one before posting a new
     * one, so only the last camera stop within one second triggers a reverse-geocode.
     */
    private static final int GEO_MSG = 17;
    /**
     * Static bitmap read when request code 257 returns. When it is non-null it is put into the
     * shot image view and animated toward the user's position. onDestroy sets it back to null.
     */
    public static Bitmap aniBitmap;
    /**
     * Minimum number of cells in the resource grid. initRecycleViewData pads shorter lists with
     * empty Resource placeholders up to this count.
     */
    public static final int minShowNum = 6;
    RoadlenIndexMapResourceListBean bean;
    /**
     * Set by initData when the visible region changed or a refresh was forced. hasCacheData reads
     * it once and resets it, so that one load skips the cached lists and goes to the network.
     */
    boolean isMove;
    private ImageView iv_location;
    private ImageView myy_refresh;
    RelativeLayout myy_viewpager_rela_big;
    public TextView vp_content_lin_address;
    public ViewPager vp_content_list;
    private String requestId;
    private ImageButton btn_back;
    private RelativeLayout myy_search_rela;
    private RelativeLayout myy_time_rela;
    public TextView myy_time_rela_count;
    private ImageButton myy_take_pictures;
    private RadioButton vMenuBtn1;
    private RadioButton vMenuBtn2;
    private RadioButton vMenuBtn3;
    private ImageView vShotImageView;
    private RadioGroup vMenuGroup;
    private PhotoAdapter photoAdapter;
    private RoadLensManager roadLensManager;
    private CameraCmd cameraCmd;
    /**
     * Camera type sent with sendCameraCmd after the background poll reports success.
     */
    private String cameraType = "2";
    /**
     * The background poll sleeps this many milliseconds between status requests. With TOTALTIME of
     * 60000 it gives up after about thirty attempts.
     */
    private final int POLLINGTIME = 2000;
    private final int TOTALTIME = 60000;
    /**
     * Status poller. stopMyy cancels it, clears its loop flag and drops the reference, so at most
     * one poller is tracked at a time.
     */
    private BackgroundThread mBackground = null;
    /**
     * True while the big video should be playing. The delayed start in onPrepared checks it again
     * after three seconds, so a stopVideo, onPause or playback error in between cancels that
     * start.
     */
    private boolean isplayVideo = false;


    /**
     * Latest account resource info from getMyyCount. It is replaced on each successful call.
     */
    public UserResource userResource;
    private ImageButton myy_share;

    RelativeLayout myy_info_rela;
    TextView myy_info_rela_address;
    MyLoadImageView myy_info_rela_load;
    ImageButton myy_info_rela_icon;
    private LinearLayout myy_top_lin;

    /**
     * Id of a resource whose playback must be reported as consumed. The poller sets it on success,
     * and onPrepared reports it once and clears it.
     */
    String resourceId = null;
    private MyyNoAggregationContentVPAdapter myyNoAggregationContentVPAdapter;

    /**
     * Count shown before getMyyCount first succeeds. It is then replaced with the server string
     * and handed to the pager adapter.
     */
    private String myyCount = "-";

    /**
     * True until the first successful location fix. It makes the camera jump and the first load
     * happen only once, not on every location update.
     */
    private boolean refresh = true;

    /**
     * Holds the filterData subscriptions. It is cleared at the start of initData, on a mode change
     * and in onDestroy, so a conversion still running for an old request cannot add markers
     * afterwards.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Debounced loader fed by sequenceRefreshData. Message 0 asks initData for a normal load,
     * which may reuse cached markers; any other what value, such as 257, forces a refresh that
     * clears the cached lists. Both start the refresh icon spinning.
     */
    private Handler getDataHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            startAnimation(myy_refresh);
            if (msg.what == 0) {
                initData(aMap.getCameraPosition().zoom, mCurPageType, false);
            } else {
                initData(aMap.getCameraPosition().zoom, mCurPageType, true);
            }
        }
    };
    /**
     * Vehicle returned by the search screen. onActivityResult shows it as the only marker.
     */
    private Vehicle searchVehicle = null;
    TextView myy_rela_weather_text1;
    TextView myy_rela_weather_text2;
    ViewGroup fl_content_list;
    RecyclerView myy_recyclerview_big;
    RelativeLayout myy_viewpager_lin_big_rela;
    MyViewVideo myy_myviewvideo;
    ImageView myy_video_load_rela_iv, myy_imageView;
    ImageButton myy_myviewvideo_start;
    ImageView icon_speed2;
    TextView myy_video_speed2;
    Button myy_video_recharge_btn;
    RelativeLayout myy_video_recharge_rela;
    TextView myy_addressAndDirection;
    RelativeLayout myy_rela_weather;

    private String vehicleId = null;


    /**
     * Set when a map request is built and cleared when a marker is tapped.
     */
    private boolean isCanRefresh = false;
    private List<MyMarker> vehicleAndResource = new ArrayList<MyMarker>();

    private Grid gridData = null;

    /**
     * Index of the selected cell in the resource grid. It is -1 when indexOf did not find the
     * focused resource, and the grid adapter highlights the cell whose position equals it.
     */
    int vAndRFoucse = 0;
    boolean isShowBigWindow = true;

    /**
     * Keeps the address line and the map focus in step with the vehicle page being shown. Each
     * page change stops the adapter's video and refocuses the matching marker.
     */
    ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            final Vehicle item = myyNoAggregationContentVPAdapter.getDatas().get(position);
            // A stored location string is shown right away. Otherwise the direction text fills the
            // line until an async lookup replaces it.
            if (!TextUtils.isEmpty(item.location)) {
                vp_content_lin_address.setText(item.location);
            } else {
                vp_content_lin_address.setText(DirectionUtils.analysisDirection(item.posDirection));
                // posLatitude and posLongitude must be numeric strings, because Double.parseDouble
                // throws on anything else.
                AddressUtils.getSimpleAddressByLatLonPoint(MyyMapActivity.this, new LatLonPoint(Double.parseDouble(item.posLatitude), Double.parseDouble(item.posLongitude)),
                        aMap.getCameraPosition().zoom, vp_content_lin_address, new AddressUtils.AddressCallBack() {
                            @Override
                            public void getAddressSuccess(String address) {
                                // Caches the resolved address on the vehicle, so returning to this
                                // page shows it without another lookup.
                                item.location = address;
                            }
                        });
            }
            myyNoAggregationContentVPAdapter.reStopVideo();
            setVehicleAndResFocusMarker(item);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Screen corners used for the request area. initData computes pointRightTop and
     * pointLeftBottom from the map view once and reuses them. pointCenter is rebuilt for each
     * geocode.
     */
    Point pointRightTop = null;
    Point pointLeftBottom = null;
    Point pointCenter = null;

    // Reverse-geocodes the map center and shows it with a detail level that follows the zoom
    @SuppressLint("HandlerLeak")
    Handler geoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Picks the address detail from the zoom. At 3 or below it shows the country name
            // alone, up to 5 country plus province, up to 9 province plus city, up to 12 city plus
            // district, and above that city plus township. For example, zoom 7.5 gives province
            // and city, and zoom 14 gives city and township.
            if (aMap != null) {
                if (pointCenter == null) {
                    pointCenter = new Point();
                    pointCenter.x = mapView.getLeft() + (int) (mapView.getWidth() / 2.0f);
                    pointCenter.y = mapView.getTop() + (int) (mapView.getHeight() / 2.0f);
                }
                LatLng latLng = aMap.getProjection().fromScreenLocation(pointCenter);
                // Cleared after each use, so the next message measures the map view again.
                pointCenter = null;
                final LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                AddressUtils.getAddress(MyyMapActivity.this, latLonPoint, new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                            return;
                        }
                        new CoordinateConverter(MyyMapActivity.this);
                        // Points the map SDK reports as outside its data coverage get the overseas
                        // label instead of a built address.
                        boolean isAMapDataAvailable = CoordinateConverter.isAMapDataAvailable(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        if (isAMapDataAvailable) {
                            String address;
                            if (aMap.getCameraPosition().zoom <= 3) {
                                address = "中国";
                            } else if (aMap.getCameraPosition().zoom <= 5) {
                                address = "中国 " + regeocodeResult.getRegeocodeAddress().getProvince();
                            } else if (aMap.getCameraPosition().zoom <= 9) {
                                address = regeocodeResult.getRegeocodeAddress().getProvince() + " " + regeocodeResult.getRegeocodeAddress().getCity();
                            } else if (aMap.getCameraPosition().zoom <= 12) {
                                address = regeocodeResult.getRegeocodeAddress().getCity() + " " + regeocodeResult.getRegeocodeAddress().getDistrict();
                            } else {
                                address = regeocodeResult.getRegeocodeAddress().getCity() + " " + regeocodeResult.getRegeocodeAddress().getTownship();
                            }
                            myy_info_rela_address.setText(address);
                        } else {
                            myy_info_rela_address.setText("海外地区");
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    }
                });
            }
            // Runs right after the lookup is started, so the loading spinner set by onCameraChange
            // is hidden before the address comes back. It also runs when aMap is null.
            myy_info_rela_load.setVisibility(View.GONE);
            myy_info_rela_load.stopAnim();
        }
    };

    boolean isResourceClick = false;
    boolean isSendPics = false;
    private boolean isBigVideo = false;


    /**
     * Drops every pending delayed load. A touch-down calls it, so a load queued before a drag does
     * not fire in the middle of the gesture.
     */
    private void removeSequenceMsg() {
        Logs.e("dev", "removeCallbacksAndMessages: ");
        getDataHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Debounced normal load that may reuse the cached markers.
     */
    private void sequenceGetData(long delay) {

        sequenceRefreshData(delay, false);
    }

    /**
     * Cancels any queued load before posting a new one, so only the latest call survives. For
     * example, three calls within 500 ms with delay 500 produce one initData, 500 ms after the
     * last call. Message 257 marks the load as forced.
     */
    private void sequenceRefreshData(long delay, boolean isRefresh) {
        Logs.e("dev", "sequenceGetData: " + delay);
        removeSequenceMsg();
        if (!isRefresh) {
            getDataHandler.sendEmptyMessageDelayed(0, delay);
        } else {
            getDataHandler.sendEmptyMessageDelayed(257, delay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, so the base class's onCreate runs with the
        // views already inflated.
        setContentView(R.layout.activity_myy_map);
        super.onCreate(savedInstanceState);
        if (roadLensManager == null) {
            roadLensManager = RoadLensManager.getInstance(getApplicationContext());
        }
        resourceId = null;
        // Order matters. initView finds the widgets that initEvent wires up and that initVideo
        // configures. getMyyCount needs roadLensManager from above and the count label from
        // initView.
        initView();
        initEvent();
        getMyyCount();
        initVideo();
        initZoomView();
        initPointView();

    }


    /**
     * Debug toggle: the test button shows the filter layout, and tapping that layout hides it
     * again.
     */
    private void initTestView() {
        final View vTestView = findViewById(R.id.filter_layout);
        findViewById(R.id.test_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vTestView.setVisibility(View.VISIBLE);
            }
        });
        vTestView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vTestView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the two-row resource grid and focuses one cell. The list is padded with empty
     * Resources to at least 6 entries, then to an even count so both rows end together. For
     * example, 3 items become 6 and 7 items become 8. The focus is the index of disResource, or 0
     * when it is null, and a real resource at that index is opened and scrolled to.
     */
    private void initRecycleViewData(List<? super MyMarker> dataList, Resource disResource) {
        List<Resource> tempList = new ArrayList<>();
        // Callers must pass only Resource entries, because the grid adapter binds each element as
        // a Resource.
        tempList.addAll((List<Resource>) (List<?>) dataList);
        int index = 0;
        if (disResource != null) {
            // indexOf gives -1 when the resource is not in the list. The check below then skips
            // opening any cell.
            index = tempList.indexOf(disResource);
        }
        Resource res = null;

        int size = tempList.size();
        if (size < minShowNum) {
            for (int i = 0; i < minShowNum - size; i++) {
                res = new Resource();
                tempList.add(res);
            }

        }
        if (tempList.size() % 2 != 0) {
            res = new Resource();
            tempList.add(res);
        }

        myy_viewpager_rela_big.setVisibility(View.VISIBLE);

        baseRecyclerNoHeadAdapter.getData().clear();
        baseRecyclerNoHeadAdapter.getData().addAll(tempList);
        // Set before notifyDataSetChanged, so convert highlights the focused cell during the
        // rebind.
        vAndRFoucse = index;
        baseRecyclerNoHeadAdapter.notifyDataSetChanged();

        List<Resource> data = baseRecyclerNoHeadAdapter.getData();
        if ((vAndRFoucse != -1) && (vAndRFoucse < data.size()) && !TextUtils.isEmpty(data.get(vAndRFoucse).id)) {
            onItemClick(null, data.get(vAndRFoucse));
            // Posted so the scroll runs after the grid has laid out the new data.
            myy_recyclerview_big.post(new Runnable() {
                @Override
                public void run() {
                    myy_recyclerview_big.smoothScrollToPosition(vAndRFoucse);
                }
            });
        }
    }

    /**
     * Builds ten PolyPoints at latitudes 30 to 39 and longitudes 118 to 127. It feeds them to
     * filterData without clearing existing markers.
     */
    @Deprecated
    private void testData() {
        List<? super MyMarker> temppolyPointList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PolyPoint v = new PolyPoint();
            v.latitude = "" + (i + 30);
            v.longitude = "" + (i + 118);
            v.region = new Region("1", "2", "3", "4");
            temppolyPointList.add(v);
        }
        filterData(temppolyPointList, false, false);
    }

    /**
     * Steps the zoom by one level in either direction. A load is queued 50 ms after the camera
     * animation finishes; a cancelled animation loads nothing.
     */
    private void changeZoom(boolean zoomIn) {
        float zoom = aMap.getCameraPosition().zoom;
        if (zoomIn) {
            zoom += 1.0f;
        } else {
            zoom -= 1.0f;
        }
        changeCameraZoomTo(zoom, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                sequenceGetData(50);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void initZoomView() {
        findViewById(R.id.zoom_in).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeZoom(true);
            }
        });
        findViewById(R.id.zoom_out).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeZoom(false);
            }
        });

    }

    /**
     * Binds the top bar, radio menu and shot image view. The share button is shown only when
     * MyApplication.TagEdit is set.
     */
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        myy_refresh = (ImageView) findViewById(R.id.refresh);
        myy_top_lin = (LinearLayout) findViewById(R.id.myy_top_lin);
        myy_search_rela = (RelativeLayout) findViewById(R.id.myy_search_rela);
        myy_time_rela = (RelativeLayout) findViewById(R.id.myy_time_rela);
        myy_time_rela_count = (TextView) findViewById(R.id.myy_time_rela_count);
        myy_take_pictures = (ImageButton) findViewById(R.id.myy_take_pictures);
        myy_share = (ImageButton) findViewById(R.id.myy_share);
        myy_info_rela = (RelativeLayout) findViewById(R.id.myy_info_rela);
        myy_info_rela_icon = (ImageButton) findViewById(R.id.myy_info_rela_icon);
        myy_info_rela_address = (TextView) findViewById(R.id.myy_info_rela_address);
        vShotImageView = (ImageView) findViewById(R.id.ani_btmap);
        myy_info_rela_load = (MyLoadImageView) findViewById(R.id.myy_info_rela_load);
        if (MyApplication.TagEdit) {
            myy_share.setVisibility(View.VISIBLE);
        } else {
            myy_share.setVisibility(View.GONE);
        }

        views_init();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoAdapter = new PhotoAdapter(this);

        vMenuBtn1 = (RadioButton) findViewById(R.id.menu_btn1);
        vMenuBtn2 = (RadioButton) findViewById(R.id.menu_btn2);
        vMenuBtn3 = (RadioButton) findViewById(R.id.menu_btn3);
        vMenuGroup = (RadioGroup) findViewById(R.id.menu_radiogroup);
        vMenuGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Binds the resource grid cells. Entries with an empty id are placeholders that only show a
     * placeholder image. Real entries show a thumbnail, speed, elapsed time, address, and for
     * resType "2" a tag label. A click opens the resource in the big panel.
     */
    BaseRecyclerNoHeadAdapter baseRecyclerNoHeadAdapter = new BaseRecyclerNoHeadAdapter<Resource>() {
        private boolean isPlaceHolderData(Resource data) {
            return TextUtils.isEmpty(data.id);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_myy_recycler;
        }

        @Override
        public void convert(final VH holder, final Resource data, final int position) {
            // Highlights the cell whose position matches vAndRFoucse. The highlight is cleared
            // otherwise, because recycled holders keep their old state.
            if (vAndRFoucse == position) {
                holder.getView(R.id.rela).setSelected(true);
            } else {
                holder.getView(R.id.rela).setSelected(false);
            }
            //占位符

            if (isPlaceHolderData(data)) {
                holder.getView(R.id.media_start).setVisibility(View.GONE);
                holder.getView(R.id.media_picture).setVisibility(View.GONE);
                holder.getView(R.id.rela_speed).setVisibility(View.GONE);
                holder.getView(R.id.time).setVisibility(View.GONE);
                holder.getView(R.id.tag_layout).setVisibility(View.GONE);
                ((ImageView) holder.getView(R.id.image_bg)).setImageResource(R.drawable.zhanweitu5);
            } else {
                holder.getView(R.id.tag_layout).setVisibility(View.VISIBLE);
                holder.getView(R.id.rela_speed_text_unit).setVisibility(View.VISIBLE);
                holder.getView(R.id.rela_speed).setVisibility(View.VISIBLE);
                // For resType "2", the thumbnail comes from thumbUrl. When thumbUrl is empty,
                // appendthumb builds a thumbnail address from playUrl with a 480x270 suffix.
                if ("2".equals(data.resType)) {
                    String dataPlayUrl = data.playUrl;
                    if (TextUtils.isEmpty(data.thumbUrl)) {
                        ImageLoader.getInstance().displayImage(appendthumb(dataPlayUrl, "_480x270.jpg"), (ImageView) holder.getView(R.id.image_bg), ImageLoaderUtil.getOptions(R.drawable.zhanweitu3));
                    } else {
                        ImageLoader.getInstance().displayImage(data.thumbUrl, (ImageView) holder.getView(R.id.image_bg), ImageLoaderUtil.getOptions(R.drawable.zhanweitu3));
                    }

                    //显示张数
                    if (dataIsPic(data.fileType)) {
                        // The count badge appears only for multi-picture items. A single picture
                        // shows neither the count nor the play icon.
                        if (data.picCount > 1) {
                            ((TextView) holder.getView(R.id.media_picture)).setVisibility(View.VISIBLE);
                            ((TextView) holder.getView(R.id.media_picture)).setText("" + data.picCount);
                        } else {
                            ((TextView) holder.getView(R.id.media_picture)).setVisibility(View.GONE);
                        }
                        ((ImageView) holder.getView(R.id.media_start)).setVisibility(View.GONE);
                    } else {
                        ((ImageView) holder.getView(R.id.media_start)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.media_picture)).setVisibility(View.GONE);
                    }

                    ((TextView) holder.getView(R.id.rela_speed_text)).setVisibility(View.VISIBLE);
                    // The speed goes through parseSpeed and is truncated to an int for display. A
                    // value that parseSpeed turns into 47.8 shows as 47.
                    if (!TextUtils.isEmpty(data.speed)) {
                        float speed = parseSpeed(Float.parseFloat(data.speed));
                        String speedText = "" + (int) speed;
                        ((TextView) holder.getView(R.id.rela_speed_text)).setText(speedText);
                    }
                    //时间
                    ((TextView) holder.getView(R.id.time)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.time)).setText(DateUtil.convertSecondsTime(MyyMapActivity.this, Long.parseLong(data.distanceTime)));

                    // Only the first tag decides the label. "5" maps to tag6, "1" to "4" map to
                    // tag2 to tag5, and any other tag, or no tag at all, maps to tag1. For
                    // example, ["3", "5"] shows tag4.
                    String the_tag = "";
                    if (data.tagIdList != null && data.tagIdList.size() > 0) {
                        String myTag = data.tagIdList.get(0);
                        if ("5".equals(myTag)) {
                            the_tag = getString(R.string.myy_real_time_road_tag6);
                        } else {
                            if ("1".equals(myTag)) {
                                the_tag = getString(R.string.myy_real_time_road_tag2);
                            } else if ("2".equals(myTag)) {
                                the_tag = getString(R.string.myy_real_time_road_tag3);
                            } else if ("3".equals(myTag)) {
                                the_tag = getString(R.string.myy_real_time_road_tag4);
                            } else if ("4".equals(myTag)) {
                                the_tag = getString(R.string.myy_real_time_road_tag5);
                            } else {
                                the_tag = getString(R.string.myy_real_time_road_tag1);
                            }
                        }
                    } else {
                        the_tag = getString(R.string.myy_real_time_road_tag1);
                    }
                    ((TextView) holder.getView(R.id.tag)).setText(the_tag);
                } else {
                    // For other resource types, fileType "1" is a picture whose grid thumbnail
                    // comes from appendGridThumb. Any other fileType shows the play icon.
                    if ("1".equals(data.fileType)) {
                        ImageLoader.getInstance().displayImage(appendGridThumb(data.thumbUrl), (ImageView) holder.getView(R.id.image_bg), ImageLoaderUtil.getOptions(R.drawable.zhanweitu3));
                        ((ImageView) holder.getView(R.id.media_start)).setVisibility(View.GONE);
                        ((TextView) holder.getView(R.id.media_picture)).setVisibility(View.GONE);
                    } else {
                        ImageLoader.getInstance().displayImage(data.thumbUrl, (ImageView) holder.getView(R.id.image_bg), ImageLoaderUtil.getOptions(R.drawable.zhanweitu3));
                        ((ImageView) holder.getView(R.id.media_start)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.media_picture)).setVisibility(View.GONE);
                    }

                    ((TextView) holder.getView(R.id.rela_speed_text)).setVisibility(View.VISIBLE);
                    // A null speed shows as 0.
                    float speed = (float) (data.speed == null ? 0 : parseSpeed(Float.parseFloat(data.speed)));
                    String speedText = "" + (int) speed;
                    ((TextView) holder.getView(R.id.rela_speed_text)).setText(speedText);
                    //时间
                    ((TextView) holder.getView(R.id.time)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.time)).setText(DateUtil.convertSecondsTime(MyyMapActivity.this, Long.parseLong(data.distanceTime)));
                    ((TextView) holder.getView(R.id.tag)).setVisibility(View.GONE);
                }

                //地址
                if (aMap.getCameraPosition().zoom < 10) {
                    ((TextView) holder.getView(R.id.address)).setText(data.location.city);
                } else {
                    ((TextView) holder.getView(R.id.address)).setText(data.location.district);
                }


            }

            // Taps on placeholders or on the selected cell are ignored. Otherwise the resource
            // opens first, then the new cell is marked directly and only the old position is
            // rebound to clear its highlight.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPlaceHolderData(data)) {
                        return;
                    }
                    if (vAndRFoucse == position) {
                        return;
                    }

                    onItemClick(null, data);

                    int lastPosition = vAndRFoucse;
                    vAndRFoucse = position;
                    holder.getView(R.id.rela).setSelected(true);
                    baseRecyclerNoHeadAdapter.notifyItemChanged(lastPosition);
                }
            });
        }
    };


    StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Binds the big resource panel and the vehicle pager. The grid is a horizontal staggered
     * layout with 2 rows and 5 dp spacing.
     */
    private void views_init() {
        myy_viewpager_rela_big = (RelativeLayout) findViewById(R.id.myy_viewpager_rela_big);
        fl_content_list = (ViewGroup) findViewById(R.id.fl_content_list);
        myy_recyclerview_big = (RecyclerView) findViewById(R.id.myy_recyclerview_big);
        myy_viewpager_lin_big_rela = (RelativeLayout) findViewById(R.id.myy_viewpager_lin_big_rela);
        myy_myviewvideo = (MyViewVideo) findViewById(R.id.myy_myviewvideo);
        myy_imageView = (ImageView) findViewById(R.id.myy_imageView);
        myy_myviewvideo_start = (ImageButton) findViewById(R.id.myy_myviewvideo_start);
        myy_video_load_rela_iv = (ImageView) findViewById(R.id.myy_video_load_rela_iv);
        icon_speed2 = (ImageView) findViewById(R.id.icon_speed2);
        myy_video_speed2 = (TextView) findViewById(R.id.myy_video_speed2);
        myy_video_recharge_rela = (RelativeLayout) findViewById(R.id.myy_video_recharge_rela);
        myy_video_recharge_btn = (Button) findViewById(R.id.myy_video_recharge_btn);
        myy_rela_weather = (RelativeLayout) findViewById(R.id.myy_rela_weather);
        myy_rela_weather_text1 = (TextView) findViewById(R.id.myy_rela_weather_text1);
        myy_rela_weather_text2 = (TextView) findViewById(R.id.myy_rela_weather_text2);
        myy_addressAndDirection = (TextView) findViewById(R.id.myy_addressAndDirection);

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        myy_recyclerview_big.setLayoutManager(staggeredGridLayoutManager);
        myy_recyclerview_big.addItemDecoration(new ItemDecoration2(DensityUtil.dp2px(this, 5)));
        // Without an item animator, notifyItemChanged on a selection change redraws the cell at
        // once instead of cross-fading.
        myy_recyclerview_big.setItemAnimator(null);
        myy_recyclerview_big.setAdapter(baseRecyclerNoHeadAdapter);

        vp_content_lin_address = (TextView) findViewById(R.id.vp_content_lin_address);
        vp_content_list = (ViewPager) findViewById(R.id.vp_content_list);
        myyNoAggregationContentVPAdapter = new MyyNoAggregationContentVPAdapter(this);
        vp_content_list.setAdapter(myyNoAggregationContentVPAdapter);
        vp_content_list.setPageMargin(DensityUtil.dp2px(this, 5));
        iv_location = (ImageView) findViewById(R.id.iv_location);
    }

    /**
     * Routes all panel buttons to onClick. A downward slide on the moment layout waits 300 ms,
     * hides it, then stops playback and polling and closes the panels with markers restored.
     */
    private void initEvent() {
        btn_back.setOnClickListener(this);
        myy_search_rela.setOnClickListener(this);
        myy_time_rela.setOnClickListener(this);
        myy_take_pictures.setOnClickListener(this);
        myy_share.setOnClickListener(this);
        myy_video_recharge_btn.setOnClickListener(this);
        myy_info_rela_icon.setOnClickListener(this);

        myy_refresh.setOnClickListener(this);
        vp_content_list.addOnPageChangeListener(myOnPageChangeListener);
        iv_location.setOnClickListener(this);

        MyMomentLayout momentLayout = (MyMomentLayout) findViewById(R.id.myy_mymoment);
        momentLayout.setOnSlideListener(new MyMomentLayout.OnSlideListener() {
            @Override
            public void onSlide(MyMomentLayout.SlideType slideType) {
                switch (slideType) {
                    case DOWN:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MyMomentLayout momentLayout = (MyMomentLayout) findViewById(R.id.myy_mymoment);
                                momentLayout.hide(new MyMomentLayout.OnHideListener() {
                                    @Override
                                    public void onHideFinished() {
                                        stopVideo();
                                        stopMyy();
                                        hideCoverViewContent(true);
                                    }
                                });
                            }
                        }, 300);


                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sets up the big video view. It is drawn as a media overlay, muted, and loops on completion,
     * and on error it falls back to the cover image with the play button.
     */
    private void initVideo() {

        if (myy_myviewvideo != null) {
            myy_myviewvideo.pause();
        }
        myy_myviewvideo.setZOrderMediaOverlay(true);
        myy_myviewvideo.setVolume(0.0f, 0.0f);
        myy_myviewvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Fits the video to the screen width, then shrinks it if it would be taller than
                // the screen. For 1280x720 on a 1080x1920 screen, scaleX is 0.84375, giving
                // 1080x608. For 720x1920 on the same screen, scaleX is 1.5 and the height would be
                // 2880, so scaleY is 0.667, giving 720x1920.
                float width = mp.getVideoWidth();
                float height = mp.getVideoHeight();
                int curWidth = 0;
                int curHeight = 0;
                int screenVideoWidth = ScreenUtil.getScreenWidth(MyyMapActivity.this);
                int screenVideoHeight = ScreenUtil.getScreenHeight(MyyMapActivity.this);
                float scaleX = screenVideoWidth / width;
                curWidth = screenVideoWidth;
                if (height * scaleX >= screenVideoHeight) {
                    float scaleY = screenVideoHeight / (height * scaleX);
                    curHeight = screenVideoHeight;
                    curWidth = (int) (curWidth * scaleY + 0.5f);
                } else {
                    curHeight = (int) (height * scaleX + 0.5f);
                }

                myy_myviewvideo.getHolder().setFixedSize(curWidth, curHeight);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(curWidth, curHeight);
                myy_myviewvideo.setLayoutParams(lp); // 指定播放视频的长和宽

                // The video is revealed and started only three seconds after preparing, and only
                // if playback is still wanted then.
                if (isplayVideo) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isplayVideo) {
                                return;
                            }
                            myy_video_load_rela_iv.setVisibility(View.GONE);
                            myy_imageView.setVisibility(View.GONE);
                            myy_myviewvideo.setVisibility(View.VISIBLE);
                            stopAnimation(myy_video_load_rela_iv);
                            myy_myviewvideo.start();
                        }
                    }, 3000);

                }

                // Reports one consumption for the resource the poller delivered, then refreshes
                // the count on success. Clearing the id keeps a later prepare of the same view
                // from reporting again.
                if (!TextUtils.isEmpty(resourceId)) {
                    MyyHelper.getGlanceConsume(MyyMapActivity.this, ModuleManager.userId, resourceId, new MyyHelper.GlanceConsumeCallBack() {
                        @Override
                        public void consumeSuccess() {
                            getMyyCount();
                        }

                        @Override
                        public void consumeFali() {

                        }
                    });
                    resourceId = null;
                }

            }

        });
        myy_myviewvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                myy_myviewvideo.start();
            }
        });
        myy_myviewvideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isplayVideo = false;
                myy_myviewvideo.setVisibility(View.GONE);
                myy_myviewvideo_start.setVisibility(View.VISIBLE);
                myy_imageView.setVisibility(View.VISIBLE);
                stopAnimation(myy_video_load_rela_iv);
                return false;
            }
        });


    }

    /**
     * Maps the map zoom to the zoom bucket sent to the server. Below 4 it sends "1", below 7.6
     * "3", below 10 "5", below 13 "7", and from 13 up the truncated zoom. For example, 8.9 sends
     * "5" and 15.7 sends "15".
     */
    private String correctZoom(float zoom) {
        String zoomStr = "";
        if (zoom < 4) {
            zoom = 1;
        } else if (zoom < 7.6) {
            zoom = 3;
        } else if (zoom < 10) {
            zoom = 5;
        } else if (zoom < 13) {
            zoom = 7;
        }
        zoomStr = "" + ((int) zoom);
        return zoomStr;
    }

    /**
     * Refreshes the count once the map has loaded. If the big panel and its video were showing,
     * playback restarts with the loading spinner. The pager adapter's video resumes too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        roadLensManager = RoadLensManager.getInstance(getApplicationContext());
        if (isMapLoaded) {
            getMyyCount();
        }
        if (myy_viewpager_rela_big.getVisibility() == View.VISIBLE && myy_myviewvideo.getVisibility() == View.VISIBLE) {
            myy_video_load_rela_iv.setVisibility(View.VISIBLE);
            myy_imageView.setVisibility(View.VISIBLE);
            startAnimation(myy_video_load_rela_iv);
            myy_myviewvideo.start();
            isplayVideo = true;
        }

        myyNoAggregationContentVPAdapter.resumeVideo();
    }

    /**
     * Redraws markers from the list that matches the current mode and zoom, and returns true when
     * it did. After a forced or moved-region load, isMove makes it return false once so the
     * network is used. With an empty matching list it also returns false.
     */
    private boolean hasCacheData() {

        boolean hasCache = false;
        if (isMove) {
            isMove = false;
            hasCache = false;
        } else if ((mCurPageType == SELECT_TYPE_MMY) && (!vehicleList.isEmpty())) {
            addMarkers(vehicleList);
            hasCache = true;
        } else if (mCurPageType == SELECT_TYPE_HISTORY || mCurPageType == SELECT_TYPE_THUMB) {
            if (curIsBigZoomLevel() && (!resourceList.isEmpty())) {
                addMarkers(resourceList);
                hasCache = true;
            } else if (!curIsBigZoomLevel() && !polyPointList.isEmpty()) {
                addMarkers(polyPointList);
                hasCache = true;
            }
        }
        return hasCache;
    }

    /**
     * Loads markers for the visible area. If a refresh is forced or the visible region differs
     * from the last one, it clears the lists of the modes not shown and records the new region.
     * Then it either redraws from cache or requests the area from the server. The current mode's
     * list is replaced later, in uiSuccess.
     */
    private void initData(float mZoom, int requestType, boolean isrefresh) {
        mCompositeDisposable.clear();
        if (isrefresh || mVisibleRegion == null || !aMap.getProjection().getVisibleRegion().equals(mVisibleRegion)) {
            isMove = true;
            if (mCurPageType == SELECT_TYPE_MMY) {
                resourceList.clear();
                polyPointList.clear();
            } else if (mCurPageType == SELECT_TYPE_THUMB) {
                vehicleList.clear();
                polyPointList.clear();

            } else if (mCurPageType == SELECT_TYPE_HISTORY) {
                if (!curIsBigZoomLevel()) {
                    resourceList.clear();
                } else {
                    polyPointList.clear();
                }
                vehicleList.clear();
            }

            this.mVisibleRegion = aMap.getProjection().getVisibleRegion();
        }
        if (hasCacheData()) {
            stopAnimation(myy_refresh);

        } else {
            isMove = false;
            float zoom = mZoom;
            String areaTopRightLongitude = null;
            String areaTopRightLatitude = null;
            String areaBottomLeftLongitude = null;
            String areaBottomLeftLatitude = null;
            if (aMap != null) {

                // The corner points are computed once from the map view and reused. The
                // bottom-left point is lifted by 50 dp, so the bottom strip of the map is left out
                // of the request area.
                if (pointRightTop == null) {
                    pointRightTop = new Point();
                    pointRightTop.x = mapView.getLeft() + mapView.getWidth();
                    pointRightTop.y = mapView.getTop();
                }

                LatLng latLng = aMap.getProjection().fromScreenLocation(pointRightTop);
                areaTopRightLongitude = latLng.longitude + "";
                areaTopRightLatitude = latLng.latitude + "";
            }
            if (aMap != null) {
                if (pointLeftBottom == null) {
                    pointLeftBottom = new Point();
                    pointLeftBottom.x = mapView.getLeft();
                    pointLeftBottom.y = mapView.getTop() + mapView.getHeight() - DensityUtil.dp2px(this, 50);
                }
                LatLng latLng = aMap.getProjection().fromScreenLocation(pointLeftBottom);
                areaBottomLeftLongitude = latLng.longitude + "";
                areaBottomLeftLatitude = latLng.latitude + "";
            }
            centerLatLng = aMap.getProjection().fromScreenLocation(new Point(0, 0));

            // The corner coordinates go through LocationConvert.gcj02ToWgs84 before they are sent.
            // The server receives converted values, not the map's own.
            LocationConvert.GeoPoint outGeoPoint = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(Double.valueOf(areaTopRightLatitude), Double.valueOf(areaTopRightLongitude)));
            areaTopRightLatitude = outGeoPoint.lat + "";
            areaTopRightLongitude = outGeoPoint.lng + "";
            outGeoPoint = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(Double.valueOf(areaBottomLeftLatitude), Double.valueOf(areaBottomLeftLongitude)));
            areaBottomLeftLatitude = outGeoPoint.lat + "";
            areaBottomLeftLongitude = outGeoPoint.lng + "";
            getData(zoom, mapView.getWidth() + "", mapView.getHeight() + "", areaTopRightLongitude, areaTopRightLatitude, areaBottomLeftLongitude, areaBottomLeftLatitude, requestType);
        }
    }

    /**
     * Picks the endpoint by mode and by the raw zoom. Thumbnail and history modes ask for clusters
     * below the big zoom level and for individual resources at it. Vehicle mode asks for active
     * vehicles. The thread name given to netPost is the key uiSuccess dispatches on.
     */
    private void getData(float mapZoomLevel, String screenWidth, String screenHeight, String areaTopRightLongitude, String areaTopRightLatitude, String areaBottomLeftLongitude,
                         String areaBottomLeftLatitude, int requestType) {
        isCanRefresh = true;
        String zoomLevel = correctZoom(mapZoomLevel);
        Log.d("dev", "map zoom:  " + mapZoomLevel + "---request zoom:" + zoomLevel);

        String params;
        switch (requestType) {
            case SELECT_TYPE_THUMB:
            case SELECT_TYPE_HISTORY:
                if (!isBigZoomLevel(mapZoomLevel)) {// 小图聚合地图
                    params = PackagePostData.roadlenMapRegionResourceGroup(zoomLevel, screenWidth, screenHeight, areaTopRightLongitude, areaTopRightLatitude, areaBottomLeftLongitude, areaBottomLeftLatitude);
                    netPost("roadlenMapRegionResourceGroup", params, roadlenMapRegionResourceGroupBean.class);
                } else {// 大图地图
                    params = PackagePostData.roadlenRegionDisperseResourceList(zoomLevel, screenWidth, screenHeight, areaTopRightLongitude, areaTopRightLatitude, areaBottomLeftLongitude, areaBottomLeftLatitude);
                    netPost("roadlenRegionDisperseResourceList", params, RoadlenIndexMapResourceListBean.class);
                }
                break;
            case SELECT_TYPE_MMY:
                params = PackagePostData.roadlenMapActiveVehicleList(zoomLevel, screenWidth, screenHeight, areaTopRightLongitude, areaTopRightLatitude, areaBottomLeftLongitude, areaBottomLeftLatitude);
                netPost("roadlenMapActiveVehicleList", params, RoadlenIndexMapResourceListBean.class);
                break;

            default:
                break;
        }
    }

    /**
     * Stops the big video and returns the panel to its cover image with the play button.
     */
    private void stopVideo() {
        isplayVideo = false;
        myy_myviewvideo.setVisibility(View.GONE);
        myy_myviewvideo_start.setVisibility(View.VISIBLE);
        myy_imageView.setVisibility(View.VISIBLE);
        if (myy_myviewvideo != null) {
            myy_myviewvideo.pause();
            myy_myviewvideo.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isplayVideo = false;
        myyNoAggregationContentVPAdapter.pauseVideo();
    }

    /**
     * Stops the poller and video, then clears the pending conversions and queued loads, so no
     * callback touches the screen afterwards. It exits RoadLens and clears the manager reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMyy();
        stopVideo();
        aniBitmap = null;
        myy_info_rela_load.stopAnim();
        mCompositeDisposable.clear();
        removeSequenceMsg();
        if (roadLensManager != null) {
            roadLensManager.exitRoadLens();
            roadLensManager = null;
        }
        myyNoAggregationContentVPAdapter.reStopVideo();
    }


    /**
     * Records each successful fix. The first one moves the camera: to intent coordinates in
     * history mode when both are given, otherwise to the user's position. A load follows 500 ms
     * later.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                ModuleManager.curlng = amapLocation.getLongitude();
                ModuleManager.curlat = amapLocation.getLatitude();
                if (refresh) {
                    String latitude = getIntent().getStringExtra("latitude");
                    String longitude = getIntent().getStringExtra("longitude");
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        changeCameraToPoint(castLatLngFromWgs84ToGcj02(Double.parseDouble(latitude), Double.parseDouble(longitude)), aMap.getCameraPosition().zoom, false);

                        // The listener is removed while checking the button, so onCheckedChanged
                        // does not fire a second load. mCurPageType is then set by hand.
                        vMenuGroup.setOnCheckedChangeListener(null);
                        vMenuGroup.check(R.id.menu_btn2);
                        vMenuGroup.setOnCheckedChangeListener(this);
                        mCurPageType = SELECT_TYPE_HISTORY;
                    } else {
                        changeCameraToMyPosition(false);
                    }
                    refresh = false;
                    sequenceGetData(500);

                }
            }
        }
    }

    /**
     * Shows a loading state in the address bar while the camera moves. geoHandler clears it after
     * the camera stops.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        myy_info_rela_address.setText("加载中");
        myy_info_rela_load.setVisibility(View.VISIBLE);
        myy_info_rela_load.startAnim();

    }

    /**
     * Hides the thumbnail option below the big zoom level. If thumbnail mode was active, checking
     * the history button fires onCheckedChanged and reloads in history mode.
     */
    private void setRadioGroupVisible() {
        if (!curIsBigZoomLevel()) {
            if (mCurPageType == SELECT_TYPE_THUMB) {
                vMenuGroup.check(R.id.menu_btn2);
            }
            vMenuBtn3.setVisibility(View.GONE);
        } else {
            vMenuBtn3.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Waits one second after the camera stops before reverse-geocoding. A newer stop replaces the
     * pending message.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        setRadioGroupVisible();
        geoHandler.removeMessages(GEO_MSG);
        geoHandler.sendEmptyMessageDelayed(GEO_MSG, 1000);

    }

    Disposable disposable;

    /**
     * Converts coordinates and builds marker icons on an io thread, then on the main thread
     * appends each element to the list for its class. Markers are drawn only if the current mode
     * still matches. For vehicles the caller's list is reversed in place before anything else.
     */
    private void filterData(final List<? super MyMarker> datalist, final boolean isMyy, final boolean needCleanMarker) {
        if (isMyy) {
            // The reversal happens before filterData returns, so a caller that reuses the list
            // afterwards sees the reversed order.
            Collections.reverse(datalist);
        }
        disposable = Observable.create(new ObservableOnSubscribe<List<? super MyMarker>>() {
            @Override
            public void subscribe(ObservableEmitter<List<? super MyMarker>> e) throws Exception {
                for (Object o : datalist) {
                    castLatLngFromWgs84ToGcj02(o);
                    setMarkerIconView(o);
                }
                e.onNext(datalist);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<? super MyMarker>>() {
                    @Override
                    public void accept(final List<? super MyMarker> objects) throws Exception {

                        int type = -1;
                        for (Object myMarker : objects) {

                            if (myMarker instanceof Vehicle) {
                                vehicleList.add((Vehicle) myMarker);
                                type = 1;
                            } else if (myMarker instanceof PolyPoint) {
                                polyPointList.add((PolyPoint) myMarker);
                                type = 2;
                            } else if (myMarker instanceof Resource) {
                                resourceList.add((Resource) myMarker);
                                type = 6;
                            }
                        }
                        // type holds the code of the last recognised element. Markers are drawn
                        // only when it shares a bit with mCurPageType, so a reply for a mode no
                        // longer shown is kept in its list but not drawn. An empty list leaves
                        // type at -1, whose bits are all set, so for any nonzero mode old markers
                        // are still cleared.
                        if ((mCurPageType & type) != 0) {
                            if (needCleanMarker) {
                                freshMarkData();
                            }
                            for (Object myMarker : objects) {
                                setMarker((MyMarker) myMarker, !needCleanMarker);
                            }
                        }


                    }
                });
        // Tracked so a later clear cancels this work if the data is no longer wanted.
        mCompositeDisposable.add(disposable);
    }


    /**
     * Only the cluster-detail request shows this toast. Other requests leave error handling to the
     * base class.
     */
    @Override
    public void uiError(NetMessageInfo msg) {
        super.uiError(msg);
        if (msg.threadName.equals("roadlenMapRegionGridResourceList")) {
            ToastManager.showShort(this, "wrong data");
        }
    }

    @Override
    public void uiFailure(NetMessageInfo msg) {
        super.uiFailure(msg);
        if (msg.threadName.equals("roadlenMapRegionGridResourceList")) {
            ToastManager.showShort(this, "wrong data");
        }
    }

    /**
     * When a cluster-detail request ends, with success or failure, another cluster tap is allowed
     * again and the camera recenters on the tapped cluster. getCorrentlng is added to its
     * latitude. Any other request only stops the refresh spinner.
     */
    @Override
    public void uiFinish(NetMessageInfo msg) {
        super.uiFinish(msg);
        if ("roadlenMapRegionGridResourceList".equals(msg.threadName)) {
            canGetDetailData = true;
            hideInfoWindow(focusMyMarker);
            if (focusMyMarker != null && focusMyMarker instanceof PolyPoint) {
                LatLng latLng = new LatLng(Double.parseDouble(((PolyPoint) focusMyMarker).latitude) + getCorrentlng(),
                        Double.parseDouble(((PolyPoint) focusMyMarker).longitude));
                changeCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getCameraPosition().zoom), true, null);

            }
        } else {
            stopAnimation(myy_refresh);
        }
    }

    /**
     * Dispatches on the request's thread name. Each branch clears the list it replaces, because
     * filterData only appends.
     */
    @Override
    public void uiSuccess(NetMessageInfo msg) {
        super.uiSuccess(msg);
        if ("roadlenMapActiveVehicleList".equals(msg.threadName)) {
            vehicleList.clear();
            RoadlenIndexMapResourceListBean dataBean = (RoadlenIndexMapResourceListBean) msg.responsebean;
            if (dataBean.detail.vehicleList != null) {
                List<? super MyMarker> tempList = new ArrayList<>();
                tempList.addAll(dataBean.detail.vehicleList);
                filterData(tempList, true, true);
                // Receives the list after filterData has reversed it, so the pager order matches
                // the reversed order.
                refreshVpNoAggregationContent(tempList);
            }

        } else if ("roadlenMapRegionResourceGroup".equals(msg.threadName)) {
            polyPointList.clear();
            List<? super MyMarker> tempList = new ArrayList<>();
            tempList.addAll(((roadlenMapRegionResourceGroupBean) msg.responsebean).detail.gridList);
            filterData(tempList, false, true);
        } else if ("roadlenRegionDisperseResourceList".equals(msg.threadName)) {
            resourceList.clear();
            // A new set of individual resources closes the open panels but leaves the marker icons
            // as they are.
            hideCoverViewContent(false);
            List<? super MyMarker> tempList = new ArrayList<>();
            tempList.addAll(((RoadlenIndexMapResourceListBean) msg.responsebean).detail.resourceList);
            filterData(tempList, false, true);

        } else if ("roadlenMapRegionGridResourceList".equals(msg.threadName)) {
            List<? super MyMarker> tempList = new ArrayList<>();
            tempList.addAll(((RoadlenIndexMapResourceListBean) msg.responsebean).detail.resourceList);
            // With no focused resource the grid focuses index 0. The first real resource in a
            // cluster therefore opens at once.
            initRecycleViewData(tempList, null);

            myy_viewpager_rela_big.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cleared when a cluster-detail request starts and set again in uiFinish. A second cluster tap
     * while one is loading does nothing.
     */
    boolean canGetDetailData = true;

    /**
     * The cluster's region is the only input to the request. The reply fills the resource grid.
     */
    private void netDetailData(PolyPoint data) {
        canGetDetailData = false;
        String params = PackagePostData.roadlenMapRegionGridResourceList(data.region);
        netPost("roadlenMapRegionGridResourceList", params, RoadlenIndexMapResourceListBean.class);
    }

    /**
     * Every path returns true, so the map's default marker behaviour never runs. A vehicle tap
     * centres the map, and an online vehicle also opens the pager. A resource tap centres it and
     * opens the grid focused on it. A cluster tap focuses it, shows its info window and requests
     * its resources.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        isCanRefresh = false;
        if (marker.getObject() == null || !(marker.getObject() instanceof MyMarker)) {
            return true;
        }
        stopVideo();
        stopMyy();
        if (marker.getObject() instanceof Vehicle) {
            changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(((Vehicle) marker.getObject()).posLatitude), Double.parseDouble(((Vehicle) marker
                    .getObject()).posLongitude)), aMap.getCameraPosition().zoom), true, null);

            if ("1".equals(((Vehicle) marker.getObject()).deviceOnline)) {
                changeVechicleMark2Point(vehicleList);
                hideCoverViewContent(false);
                //界面展示数据
                showNoAggregationContent((Vehicle) marker.getObject());
            }
        } else if (marker.getObject() instanceof Resource) {
            changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(((Resource) marker.getObject()).posLatitude), Double.parseDouble(((Resource) marker
                    .getObject()).posLongitude)), aMap.getCameraPosition().zoom), true, null);

            changeMark2Point(resourceList);
            hideCoverViewContent(false);
            initRecycleViewData(resourceList, (Resource) marker.getObject());

            setVehicleAndResFocusMarker((MyMarker) marker.getObject());

        } else if (marker.getObject() instanceof PolyPoint) {
            if (canGetDetailData) {
                hideCoverViewContent(true);
                refreshFocusMarker((PolyPoint) marker.getObject());
                showMarkInfoWindow((PolyPoint) marker.getObject());

                netDetailData((PolyPoint) marker.getObject());
            }
        }
        return true;
    }


    /**
     * Rebuilds the pager from vehicles whose deviceOnline is "1". Every entry must be a Vehicle. A
     * null or empty list leaves the pager empty.
     */
    private void refreshVpNoAggregationContent(List<? super MyMarker> myyData) {
        myyNoAggregationContentVPAdapter.getDatas().clear();
        if (myyData != null && myyData.size() > 0) {
            for (Object object : myyData) {
                Vehicle vehicle = (Vehicle) object;
                if ("1".equals(vehicle.deviceOnline)) {
                    myyNoAggregationContentVPAdapter.getDatas().add(vehicle);
                }
            }
        }

        myyNoAggregationContentVPAdapter.notifyDataSetChanged();
    }

    /**
     * No button responds while isSendPics is set. Every other click first stops the poller, and
     * also the big video when a video resource is shown, then runs the action for the button. The
     * refresh button forces a reload 50 ms later.
     */
    @Override
    public void onClick(View v) {
        int id1 = v.getId();
        if (!isSendPics) {

            if (isBigVideo) {
                stopVideo();
            }
            stopMyy();
            if (id1 == R.id.btn_back) {
                finish();
            }

            if (id1 == R.id.myy_search_rela) {
                startSearch();
            }


            if (id1 == R.id.myy_time_rela) {
                recharge();
            }
            if (id1 == R.id.myy_video_recharge_btn) {
                recharge();
            }
            if (id1 == R.id.myy_share) {
                startActivity(new Intent(this, MyShareActivity.class));
            }
            if (id1 == R.id.myy_take_pictures) {
                ModuleManager.inModuleCameraPreview(this, ModuleManager.userId, true);
            } else if (id1 == R.id.iv_location) {
                changeCameraToMyPosition(true);
                sequenceGetData(1000);
            } else if (id1 == R.id.refresh) {
                sequenceRefreshData(50, true);
            } else if (id1 == R.id.myy_info_rela_icon) {
                startSearch();


            }
        }

    }

    /**
     * Opens the purchase screen with the user id as data. The new-task flag is added to the
     * intent.
     */
    private void recharge() {
        Serializable data = ModuleManager.userId;
        Intent intent = new Intent(this, GenericVerticalActivity.class);
        intent.putExtra("TITLE", getString(R.string.myy_bug_mmyCount));
        intent.putExtra("TYPE", "TYPE_FRAGMENT_GLANCE_PKG");
        if (data != null) {
            intent.putExtra("DATA", data);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Sends the visible area to the search screen. The corners are measured fresh each time from
     * the full map view, without the 50 dp lift used by initData. The zoom is truncated to an int,
     * and the result comes back to onActivityResult under INTENT_CODE.
     */
    private void startSearch() {
        int zoom = ((int) aMap.getCameraPosition().zoom);
        String areaTopRightLongitude = null;
        String areaTopRightLatitude = null;
        String areaBottomLeftLongitude = null;
        String areaBottomLeftLatitude = null;
        if (aMap != null) {
            Point point = new Point();
            point.x = mapView.getLeft() + mapView.getWidth();
            point.y = mapView.getTop();
            LatLng latLng = aMap.getProjection().fromScreenLocation(point);
            LocationConvert.GeoPoint outGeoPoint = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(latLng.latitude, latLng.longitude));
            areaTopRightLongitude = outGeoPoint.lng + "";
            areaTopRightLatitude = outGeoPoint.lat + "";
        }
        if (aMap != null) {

            Point point = new Point();
            point.x = mapView.getLeft();
            point.y = mapView.getTop() + mapView.getHeight();
            LatLng latLng = aMap.getProjection().fromScreenLocation(point);
            LocationConvert.GeoPoint outGeoPoint = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(latLng.latitude, latLng.longitude));
            areaBottomLeftLongitude = outGeoPoint.lng + "";
            areaBottomLeftLatitude = outGeoPoint.lat + "";

        }
        Intent intent = new Intent(this, MyySearchActivity.class);
        intent.putExtra("zoom", zoom);
        intent.putExtra("screenWidth", mapView.getWidth() + "");
        intent.putExtra("screenHeight", mapView.getHeight() + "");
        intent.putExtra("areaTopRightLongitude", areaTopRightLongitude);
        intent.putExtra("areaTopRightLatitude", areaTopRightLatitude);
        intent.putExtra("areaBottomLeftLongitude", areaBottomLeftLongitude);
        intent.putExtra("areaBottomLeftLatitude", areaBottomLeftLatitude);
        startActivityForResult(intent, INTENT_CODE);
    }

    final int INTENT_CODE = 100;

    /**
     * A search result either shows one vehicle or moves to a place. A vehicle clears the map and
     * all lists, shows it alone at zoom 17 and switches to vehicle mode. A place switches to
     * history mode and loads around it. Request 257 carries an upload result and starts the shot
     * animation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_CODE) {
                if (data != null) {
                    hideCoverViewContent(true);
                    if (focusMyMarker != null) {
                        focusMyMarker.getMarker().setIcon(focusMyMarker.getBitmapNormal());
                    }
                    searchVehicle = (Vehicle) data.getSerializableExtra("Vehicle");
                    String lat = data.getStringExtra("lat");
                    String lng = data.getStringExtra("lng");
                    if (searchVehicle != null) {
                        // Both the map and the cached lists are emptied, so the found vehicle is
                        // the only marker and the only pager page.
                        aMap.clear();
                        clearAllData();
                        castLatLngFromWgs84ToGcj02(searchVehicle);
                        setMarkerIconView(searchVehicle);
                        vehicleList.add(searchVehicle);
                        setMarker(searchVehicle, false);
                        refreshVpNoAggregationContent(vehicleList);
                        changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(searchVehicle.posLatitude), Double.parseDouble(searchVehicle.posLongitude)),
                                17), false, null);
                        changeVechicleMark2Point(vehicleList);
                        hideCoverViewContent(false);

                        //界面展示数据
                        showNoAggregationContent(searchVehicle);

                        mCurPageType = SELECT_TYPE_MMY;
                        vMenuGroup.setOnCheckedChangeListener(null);
                        vMenuGroup.check(R.id.menu_btn1);
                        vMenuGroup.setOnCheckedChangeListener(this);
                    } else if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                        mCurPageType = SELECT_TYPE_HISTORY;
                        LatLng centerLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                        changeCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, aMap.getCameraPosition().zoom), false, null);
                        vMenuGroup.setOnCheckedChangeListener(null);
                        vMenuGroup.check(R.id.menu_btn2);
                        vMenuGroup.setOnCheckedChangeListener(this);
                        sequenceGetData(500);
                    }
                }
            } else if (requestCode == 257) {
                // This path expects a non-null data intent carrying the upload bean.
                uploadtakealookBean = (UploadtakealookBean) data.getSerializableExtra("upload_key");
                vShotImageView.setVisibility(View.VISIBLE);
                if (aniBitmap != null) {
                    vShotImageView.setImageBitmap(aniBitmap);

                    vShotImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The image centre in window coordinates is measured only while the x
                            // value is still 0, so later shots reuse it.
                            if (shotImageLocation[0] == 0) {
                                vShotImageView.getLocationInWindow(shotImageLocation);//获取视图在窗口的位置
                                shotImageLocation[0] += vShotImageView.getWidth() / 2;
                                shotImageLocation[1] += vShotImageView.getHeight() / 2;
                            }
                            Logs.e("dev", "shotImageLocation:" + shotImageLocation[0] + "---" + shotImageLocation[1] + "--" + vShotImageView.getWidth() + "--" + vShotImageView
                                    .getHeight());
                            dealShotAnimation();
                        }
                    });
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    int[] shotImageLocation = new int[2];

    /**
     * Runs only when a position has been recorded. Zero longitude or latitude is taken as no fix.
     */
    public void dealShotAnimation() {
        if (ModuleManager.curlng != 0 && ModuleManager.curlat != 0) {
            Point curLocation = toScreenLoc(new LatLng(ModuleManager.curlat, ModuleManager.curlng));
            initShotAni(curLocation);
        }
    }

    /**
     * Moves the shot image toward the user's position while shrinking it to nothing over 1300 ms.
     * If the position is off screen, the move is cut at the screen edge along the same direction.
     * For example, with the image at (540, 960), a 1080x1920 screen and the position at (-1000,
     * 500), the x gap is larger, so tranX is -540 and tranY is 540 * -460 / 1540, about -161.
     */
    private void initShotAni(Point curLocation) {
        float tranX, tranY;
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenheight = ScreenUtil.getScreenHeight(this);
        boolean isInScreen = false;
        if (!(curLocation.x < 0 || curLocation.x >= screenWidth || curLocation.y < 0 || curLocation.y >= screenheight)) {
            isInScreen = true;
            tranX = curLocation.x - shotImageLocation[0];
            tranY = curLocation.y - shotImageLocation[1];
        } else {
            float tempX = curLocation.x - shotImageLocation[0];
            float tempY = curLocation.y - shotImageLocation[1];
            if (Math.abs(tempX) - Math.abs(tempY) > 0) {
                if (tempX <= 0) {
                    tranX = 0 - shotImageLocation[0];
                } else {
                    tranX = screenWidth - shotImageLocation[0];
                }
                tranY = Math.abs(tranX) * tempY / Math.abs(tempX);
            } else {
                if (tempY <= 0) {
                    tranY = 0 - shotImageLocation[1];
                } else {
                    tranY = screenheight - shotImageLocation[1];
                }
                tranX = Math.abs(tranY) * tempX / Math.abs(tempY);
            }
        }

        Log.e("dev", "initShotAni: mCurPageType:" + mCurPageType + "tranX:" + tranX + "tranY" + tranY);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator aniX = ObjectAnimator.ofFloat(vShotImageView, "translationX", 0, tranX);
        ObjectAnimator aniY = ObjectAnimator.ofFloat(vShotImageView, "translationY", 0, tranY);
        ObjectAnimator aniScaleX = ObjectAnimator.ofFloat(vShotImageView, "scaleX", 1.0f, 0.0f);
        ObjectAnimator aniScaleY = ObjectAnimator.ofFloat(vShotImageView, "scaleY", 1.0f, 0.0f);
        set.playTogether(aniX, aniY, aniScaleX, aniScaleY);

        final boolean finalIsInScreen = isInScreen;
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                vShotImageView.setVisibility(View.GONE);
                // The uploaded item becomes a marker only if the target was on screen, the zoom is
                // big, the mode is not vehicles, and upload data exists.
                if (finalIsInScreen && curIsBigZoomLevel() && mCurPageType != SELECT_TYPE_MMY && uploadtakealookBean != null) {
                    Resource res = createResFromUploadData(uploadtakealookBean);
                    castLatLngFromWgs84ToGcj02(res);
                    setMarkerIconView(res);
                    resourceList.add(res);
                    setMarker(res, true, true);
                }
            }
        });

        set.setInterpolator(new LinearInterpolator());
        set.setDuration(1300);
        set.start();
    }

    UploadtakealookBean uploadtakealookBean;

    /**
     * Builds a grid-ready Resource from an upload result. For fileType "1", playUrl is the image.
     * For "2", videoUrl is played and playUrl becomes the thumbnail. distanceTime "0" keeps the
     * grid's number parsing valid, and the empty airTemp makes setWeatherText hide the weather
     * row.
     */
    private Resource createResFromUploadData(UploadtakealookBean uploadData) {
        Resource res = new Resource();
        res.id = uploadData.detail.userPhoneTakealookEventId;
        res.resType = "2";
        res.fileType = uploadData.detail.fileType;
        res.weather = uploadData.detail.weather;
        res.airTemp = "";
        res.speed = uploadData.detail.speed;
        Location location = new Location();
        location.province = uploadData.detail.locationProvince;
        location.city = uploadData.detail.locationCity;
        location.district = uploadData.detail.locationDistrict;
        location.township = uploadData.detail.locationTownship;
        location.street = uploadData.detail.locationStreet;
        res.location = location;
        res.posLongitude = uploadData.detail.posLongitude;
        res.posLatitude = uploadData.detail.posLatitude;
        if ("1".equals(uploadData.detail.fileType)) {
            res.playUrl = uploadData.detail.playUrl;
        } else if ("2".equals(uploadData.detail.fileType)) {
            res.playUrl = uploadData.detail.videoUrl;
            res.thumbUrl = uploadData.detail.playUrl;
        }
        res.createTime = uploadData.detail.createTime;
        res.picCount = uploadData.detail.picCount;
        res.tagIdList = uploadData.detail.tagIdList;
        res.distanceTime = "0";
        res.roadType = uploadData.detail.roadType;
        return res;
    }

    /**
     * Opens the vehicle pager on the vehicle with the same vehicleId. Setting the current item
     * does not fire onPageSelected when that page is already current, so the listener is called
     * directly in that case. A non-vehicle marker leaves the pager where it is.
     */
    private void showNoAggregationContent(MyMarker showMarker) {
        fl_content_list.setVisibility(View.VISIBLE);
        myy_top_lin.setVisibility(View.VISIBLE);

        for (int i = 0; i < myyNoAggregationContentVPAdapter.getDatas().size(); i++) {
            MyMarker tempMarker = (MyMarker) myyNoAggregationContentVPAdapter.getDatas().get(i);
            if (showMarker instanceof Vehicle) {
                Vehicle tempVehicle = (Vehicle) tempMarker;
                Vehicle showVehicle = (Vehicle) showMarker;
                if (tempVehicle.vehicleId.equals(showVehicle.vehicleId)) {
                    if (vp_content_list.getCurrentItem() == i) {
                        myyNoAggregationContentVPAdapter.notifyDataSetChanged();
                        myOnPageChangeListener.onPageSelected(i);
                    }
                    vp_content_list.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Closes both bottom panels and the top bar and resets the focused marker. With true it also
     * restores the resource markers' icons.
     */
    private void hideCoverViewContent(Boolean shouldRecoverMarker) {
        hideNoAggregationContent();
        myy_viewpager_rela_big.setVisibility(View.GONE);
        myy_top_lin.setVisibility(View.GONE);
        recoveryFocusMarker();
        if (shouldRecoverMarker) {
            recoveryResMarker();
        }
    }

    /**
     * Hides the vehicle pager and stops all helper back tasks and the pager's video.
     */
    private void hideNoAggregationContent() {
        fl_content_list.setVisibility(View.GONE);
        MyyHelper.stopAllMyyBackTasks();
        myyNoAggregationContentVPAdapter.reStopVideo();
    }

    /**
     * A touch-down cancels any queued load. On release it stops playback and polling and closes
     * the panels. It queues a load 500 ms later after a scroll that the base class says may
     * refresh, or after a scale waiting for refresh.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        super.onTouch(motionEvent);
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                removeSequenceMsg();
                break;

            case MotionEvent.ACTION_UP:
                stopVideo();
                stopMyy();
                if (mPinchMode == PINCH_MODE_SCROLL) {
                    if (!curIsSHowPoint && canRefresh()) {
                        sequenceGetData(500);
                    }
                } else if (mPinchMode == PINCH_MODE_SCALE_WAIT_REFRESH) {
                    sequenceGetData(500);
                }
                hideCoverViewContent(true);
                break;
        }
    }

    /**
     * Only a focused Grid marker is reset to its normal icon and unfocused. Other focus types are
     * left alone.
     */
    private void resetAggregationMarker() {
        if (focusMyMarker != null && focusMyMarker instanceof Grid) {
            focusMyMarker.getMarker().setIcon(focusMyMarker.getBitmapNormal());
            focusMyMarker = null;
        }
    }

    /**
     * Walks the markers on screen. Vehicles get their normal icon and are made visible. Resource
     * icons follow isThumbType(), choosing the thumbnail bitmap or the speed bitmap.
     */
    private void resetMarker() {
        List<Marker> marks = aMap.getMapScreenMarkers();
        for (Marker marker : marks) {
            if (marker.getObject() == null) {
                continue;
            }
            if (marker.getObject() instanceof Vehicle) {
                marker.setIcon(((Vehicle) marker.getObject()).getBitmapNormal());
                marker.setVisible(true);
            } else if (marker.getObject() instanceof Resource) {
                if (isThumbType()) {
                    marker.setIcon(((Vehicle) marker.getObject()).getThumlModeBitmap());
                } else {
                    marker.setIcon(((Vehicle) marker.getObject()).getSpeedModeBitmap());
                }
            }
        }
    }

    /**
     * Both values must be present for the weather row to show. The temperature gets a degree
     * Celsius suffix.
     */
    private void setWeatherText(String weather, String temp) {
        if (TextUtils.isEmpty(weather) || TextUtils.isEmpty(temp)) {
            myy_rela_weather.setVisibility(View.GONE);
        } else {
            myy_rela_weather.setVisibility(View.VISIBLE);
            myy_rela_weather_text1.setText(weather);
            myy_rela_weather_text2.setText(temp + "℃");
        }
    }

    /**
     * Opens one resource in the big panel. It stops playback and polling first, and at big zoom it
     * centres the map on the resource, offset by getCorrentlng, and focuses its marker. It then
     * fills the speed, weather and address lines and sets the cover to open details for pictures
     * or to start playback for videos.
     */
    public void onItemClick(View v, final Resource data) {
        stopVideo();
        stopMyy();
        if (curIsBigZoomLevel()) {
            changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(data.posLatitude) + getCorrentlng(), Double.parseDouble(data.posLongitude)), aMap
                    .getCameraPosition().zoom), true, null);

            setVehicleAndResFocusMarker(data);

        }
        myy_myviewvideo_start.setImageResource(R.drawable.myy_video_icon_play);
        myy_video_recharge_rela.setVisibility(View.GONE);
        // An empty or null speed shows 0 with the speed-band icon for 0.
        float speed = (float) (TextUtils.isEmpty(data.speed) ? 0 : parseSpeed(Float.parseFloat(data.speed)));
        icon_speed2.setVisibility(View.VISIBLE);
        myy_video_speed2.setVisibility(View.VISIBLE);
        icon_speed2.setImageResource(getSpeedBG(speed, data.roadType));
        String speedText = "" + ((int) speed);
        myy_video_speed2.setText(speedText);
        setWeatherText(data.weather, data.airTemp);
        String dir = DirectionUtils.analysisDirection(data.posDirection);
        String dir2 = dir;
        // The unknown-direction text from analysisDirection is left out of the line.
        if (dir.equals("未知")) {
            dir2 = "";
        }

        // The address line is built as city plus township plus direction when the city is known.
        // Otherwise it is province plus direction. With neither, the direction is shown while an
        // async lookup at zoom 15.5 fills the address.
        StringBuilder locStr = new StringBuilder();
        if (!TextUtils.isEmpty(data.location.city)) {
            locStr.append(data.location.city).append(" ");
            if (!TextUtils.isEmpty(data.location.township)) {
                locStr.append(data.location.township).append(" ");
            }
            locStr.append(dir2);
            myy_addressAndDirection.setText(locStr.toString());
        } else if (!TextUtils.isEmpty(data.location.province)) {
            locStr.append(data.location.province).append(" ").append(dir2);
            myy_addressAndDirection.setText(locStr);
        } else {
            myy_addressAndDirection.setText(dir2);
            AddressUtils.getSimpleAddressByLatLonPoint(this, new LatLonPoint(Double.parseDouble(data.posLatitude), Double.parseDouble(data.posLongitude)), 15.5f, myy_addressAndDirection);
        }


        // fileType must be non-null here. "1" shows a picture, and any other value is treated as a
        // video.
        if (data.fileType.equals("1")) {
            isBigVideo = false;
            // For pictures whose playUrl ends in .jpg the full image is shown; otherwise the
            // thumbnail is used.
            if (data.playUrl.endsWith(".jpg")) {
                ImageLoader.getInstance().displayImage(data.playUrl, myy_imageView, ImageLoaderUtil.getOptions(R.drawable.zhanweitu3_l));
            } else {
                ImageLoader.getInstance().displayImage(data.thumbUrl, myy_imageView, ImageLoaderUtil.getOptions(R.drawable.zhanweitu3_l));
            }
            myy_myviewvideo_start.setVisibility(View.GONE);
            myy_imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyyHelper.goToMyyDetailAty(MyyMapActivity.this, data);
                }
            });

        } else {
            // Marks the panel as showing a video, so the next onClick stops it. Both the play
            // button and the cover start the same playback.
            isBigVideo = true;
            ImageLoader.getInstance().displayImage(data.thumbUrl, myy_imageView, ImageLoaderUtil.getOptions(R.drawable.zhanweitu3_l));
            myy_myviewvideo_start.setVisibility(View.VISIBLE);
            myy_myviewvideo_start.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    myy_myviewvideo.setVisibility(View.VISIBLE);
                    myy_video_load_rela_iv.setVisibility(View.VISIBLE);
                    myy_myviewvideo_start.setVisibility(View.GONE);
                    startAnimation(myy_video_load_rela_iv);
                    MyyMapActivity.this.myy_myviewvideo.setVideoURI(Uri.parse(data.playUrl));
                    myy_myviewvideo.start();
                    isplayVideo = true;
                }
            });
            myy_imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    myy_myviewvideo.setVisibility(View.VISIBLE);
                    myy_video_load_rela_iv.setVisibility(View.VISIBLE);
                    myy_myviewvideo_start.setVisibility(View.GONE);
                    startAnimation(myy_video_load_rela_iv);
                    MyyMapActivity.this.myy_myviewvideo.setVideoURI(Uri.parse(data.playUrl));
                    myy_myviewvideo.start();
                    isplayVideo = true;
                }
            });
        }

        myy_myviewvideo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MyyHelper.goToMyyDetailAty(MyyMapActivity.this, data);
            }
        });

    }

    /**
     * Hides the loading spinner and stops the status poller. The poller's loop flag is cleared as
     * well as the task being cancelled, so a loop that is sleeping also exits on its next check.
     */
    private void stopMyy() {

        myy_video_load_rela_iv.setVisibility(View.GONE);
        stopAnimation(myy_video_load_rela_iv);
        if (mBackground != null) {

            mBackground.cancel(true);
            mBackground.mFlat = false;
            mBackground = null;
        }
    }


    /**
     * Picks the speed-band icon. Road type 1 uses bands at 41 and 81, and every other type uses 21
     * and 51. Lower speeds map to myy_speed_high and higher ones to myy_speed_low. For example, 60
     * gives myy_speed_m on type 1 but myy_speed_low on other types.
     */
    private int getSpeedBG(float speed, int type) {
        int low, medum;
        if (type == 1) {
            low = 41;
            medum = 81;
        } else {
            low = 21;
            medum = 51;
        }

        int speedBg;
        if (speed < low) {
            speedBg = R.drawable.myy_speed_high;
        } else if (speed < medum) {
            speedBg = R.drawable.myy_speed_m;
        } else {
            speedBg = R.drawable.myy_speed_low;
        }

        return speedBg;
    }

    /**
     * Switches the mode, cancels pending conversions, clears the markers and panels without
     * restoring icons, and queues an immediate load.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.menu_btn1) {
            mCurPageType = SELECT_TYPE_MMY;
        } else if (checkedId == R.id.menu_btn2) {
            mCurPageType = SELECT_TYPE_HISTORY;
        } else if (checkedId == R.id.menu_btn3) {
            mCurPageType = SELECT_TYPE_THUMB;
        }
        mCompositeDisposable.clear();
        freshMarkData();
        hideCoverViewContent(false);
        sequenceGetData(0);
    }

    private boolean isFirstHintRecharge = true;

    /**
     * Fetches the remaining count and shows it capped at 999. For example, "1500" shows " X 999",
     * and an empty value shows 0. On the first successful reply only, a count of "0" opens a
     * dialog whose positive button leads to the purchase screen.
     */
    public void getMyyCount() {
        roadLensManager.getUserResource(ModuleManager.userId, new RoadlensCmdCallBack() {

            @Override
            public void sendSuccess(Object object) {
                userResource = (UserResource) object;
                myyCount = userResource.takealookCount;

                int theCount = 0;
                if (!TextUtils.isEmpty(userResource.takealookCount)) {
                    theCount = Integer.parseInt(userResource.takealookCount);
                    if (theCount > 999) {
                        theCount = 999;
                    }
                }
                myy_time_rela_count.setText(" X " + theCount);
                myyNoAggregationContentVPAdapter.setMyyCount(myyCount);

                if (isFirstHintRecharge) {
                    if ("0".equals(userResource.takealookCount)) {
                        DialogManager.showAlertDialog(MyyMapActivity.this, R.string.myy_remind, R.string.myy_context, new int[]{R.string.myy_ok, R.string.cancel}, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        MyyMapActivity.startVerticalActivity(MyyMapActivity.this, getString(R.string.isbuymyy), Constants.TYPE_FRAGMENT_GLANCE_PKG, ModuleManager.userId);
                                        break;
                                }
                            }
                        }, true, false);
                    }
                }
                isFirstHintRecharge = false;
            }

            @Override
            public void sendFailture(String msg) {
                Toast.makeText(MyyMapActivity.this, getString(R.string.toast_myy_getCount_failure), Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    /**
     * Opens the generic vertical screen with a title, type and optional data. The new-task flag
     * lets it start from any context.
     */
    public static void startVerticalActivity(Context context, String title, String type, Serializable data) {
        Intent intent = new Intent(context, GenericVerticalActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("TYPE", type);
        if (data != null) {
            intent.putExtra("DATA", data);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Polls the device task status every POLLINGTIME until it succeeds, fails, times out or is
     * stopped. Statuses 2, 5, 7 and 8 end with failure. Status 6 delivers the task, and 1, 3 and 4
     * keep polling. Request exceptions are logged and polling continues.
     */
    private class BackgroundThread extends OptionalExecutorTask<Object, Object, Object> {

        public boolean mFlat = true;
        public String mDeviceId = "";// deviceid
        private boolean mRefresh = false;

        @Override
        protected Object doInBackground(Object... arg0) {
            long curTime = System.currentTimeMillis();
            // The first argument must be a Boolean saying whether the run is a refresh. It decides
            // whether failures also show the refresh-failure toast.
            mRefresh = (Boolean) arg0[0];
            while (mFlat) {
                try {
                    // The timeout is measured from the start of doInBackground. After 60000 ms a
                    // failure is published and the loop ends.
                    if (System.currentTimeMillis() - curTime > TOTALTIME) {// 查询超时
                        publishProgress(false);
                        return null;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("requestId", requestId);
                    LogManager.logE(MyyMapActivity.class, "requestId===" + requestId);
                    TaskStatusEntity taskStatusEntity = NetManager.doPost("roadlenDeviceResourceRequestTaskStatus", params, TaskStatusEntity.class);
                    TaskStatus taskStatus = taskStatusEntity.detail;
                    if ("2".equals(taskStatus.status) || "5".equals(taskStatus.status) || "8".equals(taskStatus.status) || "7".equals(taskStatus.status)) {
                        publishProgress(false);
                        return null;
                    } else if ("6".equals(taskStatus.status)) {// 拍照成功
                        publishProgress(taskStatus);
                        break;
                    } else if ("1".equals(taskStatus.status) || "3".equals(taskStatus.status) || "4".equals(taskStatus.status)) {
                    }
                } catch (Exception e) {
                    LogManager.logE(MyyMapActivity.class, "check status load failed");

                }

                try {
                    Thread.sleep(POLLINGTIME);
                } catch (InterruptedException e) {
                    LogManager.logE(MyyMapActivity.class, "sleep failed", e);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            Object object = values[0];
            // A Boolean always means failure. The UI drops the play button, spinner and video
            // view.
            if (object instanceof Boolean) {
                if (mRefresh) {
                    ToastManager.showShort(MyyMapActivity.this, getString(R.string.toast_myy_refresh_failure));
                }
                Toast.makeText(MyyMapActivity.this, getString(R.string.toast_myy_failure2), Toast.LENGTH_SHORT).show();
                myy_myviewvideo_start.setVisibility(View.GONE);
                myy_video_load_rela_iv.setVisibility(View.GONE);
                stopAnimation(myy_video_load_rela_iv);
                myy_myviewvideo.setVisibility(View.GONE);
            } else if (object instanceof String) {
                String status = (String) object;
                if ("1".equals(status)) {
                    if (mRefresh) {
                        ToastManager.showShort(MyyMapActivity.this, getString(R.string.toast_myy_refresh_failure));
                    }
                }
            } else if (object instanceof TaskStatus) {
                // On success the task's playUrl starts in the big video view. A camera command
                // then fetches speed, weather and position for the overlay.
                TaskStatus taskStatus = (TaskStatus) object;
                cameraCmd.resourceFileId = taskStatus.resourceFileId;
                String playUrl = taskStatus.playUrl;
                myy_myviewvideo.setVideoURI(Uri.parse(playUrl));
                myy_myviewvideo.start();

                roadLensManager.sendCameraCmd(ModuleManager.userId, mDeviceId, cameraType, new RoadlensCmdCallBack() {

                    @Override
                    public void sendSuccess(Object object) {
                        cameraCmd = (CameraCmd) object;

                        String status2 = cameraCmd.status;
                        if ("6".equals(status2)) {
                            icon_speed2.setVisibility(View.VISIBLE);
                            myy_video_speed2.setVisibility(View.VISIBLE);
                            float speed = parseSpeed(Float.parseFloat(cameraCmd.speed));
                            icon_speed2.setImageResource(getSpeedBG(speed, 0));
                            String speedText = "" + ((int) speed);
                            myy_video_speed2.setText(speedText);

                            setWeatherText(cameraCmd.weather, cameraCmd.outsideAirTemp);
                            myy_myviewvideo.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    new MyyActivity.ShareShowInfo(cameraCmd.posLatitude, cameraCmd.posLongitude, cameraCmd.vehicleAltitude, cameraCmd.speed, cameraCmd.weather,
                                            cameraCmd.outsideAirTemp, cameraCmd.fileTime, null, null, null, null, cameraCmd.posDirection, "0");
                                }
                            });
                        }
                    }

                    @Override
                    public void sendFailture(String msg) {
                    }
                }, MyyMapActivity.this);
                isplayVideo = true;
                Toast.makeText(MyyMapActivity.this, getString(R.string.toast_myy_success), Toast.LENGTH_SHORT).show();
                // Stored so the next onPrepared reports this resource's consumption once.
                resourceId = taskStatus.resourceFileId;
            }
        }

    }

    /**
     * True only for fileType "1". A null or any other value counts as not a picture.
     */
    public boolean dataIsPic(String filetype) {
        if ("1".equals(filetype)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A double tap closes the panels at once and queues a load 1500 ms after a 50 ms delay, so the
     * load runs about 1550 ms after the tap.
     */
    @Override
    public void onDoubleTap(float x, float y) {
        Log.e("dev", "onDoubleTap: ");
        hideCoverViewContent(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sequenceGetData(1500);
            }
        }, 50);

    }

}
