/*
 * Shows the details of one shared road resource: it plays a video or pages through pictures, and
 * shows its address, direction, weather, speed and time, with a ranked list of popular shares
 * below. onCreate wires the views, then fills the screen from one of two intent layouts: initData2
 * reads a serialized Resource, and initData reads loose extras plus a ShareShowInfo. Network
 * replies come back through uiSuccess, matched by the same name string passed to netPost, and
 * either fill the ranked list, load pictures, or open the share screen. Tapping a ranked item
 * replaces the shown media and info fields in place. The shared fields isPic, mPlayUrl, pictures,
 * shareUrl, shareTitle and dataType decide what playback, the page counter and sharing do.
 */
package com.tordalia.myyAggregation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.adapter.HotShareAdapter;
import com.tordalia.myyAggregation.adapter.MyPictureAdapter;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.bean.Resource;
import com.tordalia.myyAggregation.bean.RoadlenGetUserMobileTakealookEventShareURLBean;
import com.tordalia.myyAggregation.bean.RoadlenResourceShareLocationRankListBean;
import com.tordalia.myyAggregation.bean.RoadlenUserMobileTakealookEventInfoBean;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.PackagePostData;
import com.tordalia.myyAggregation.search.Vehicle;
import com.tordalia.myyAggregation.util.AddressUtils;
import com.tordalia.myyAggregation.util.DateUtil;
import com.tordalia.myyAggregation.util.DirectionUtils;
import com.tordalia.myyAggregation.util.PictrueDownloaderUtil;
import com.tordalia.myyAggregation.widget.NoUIVideoView;
import com.tordalia.roadlens.RoadLensManager;
import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.CameraCmd;
import com.tordalia.roadlens.entity.Share;
import com.tordalia.roadlens.entity.ShareLocation;
import com.tordalia.roadlens.entity.UserResource;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.Arrays;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.GenericAdapter;

/**
 * 分享资源详情页：播放视频或展示图片，显示位置、天气、时速及热门分享
 */
public class MyyActivity extends ThreeShareActivity implements View.OnClickListener {

    /**
     * Intent extra key under which initData2 expects a Serializable Resource; it is read only when
     * the "isNewLauncher" extra is true.
     */
    public static final String INTENT_RES = "intent_res";

    private ImageView img_back;
    private TextView tv_addressOrll, tv_direction;
    private ImageView img_share;
    private NoUIVideoView myViewVideo;
    private ViewPager viewpager;
    private RelativeLayout viewpager_rela;
    private TextView viewpager_num;
    private String[] pictures;

    private ImageButton viewpager_download;
    private TextView info_address, info_time, info_speed, info_weather;
    private ImageButton info_map;
    private ListView hotclick_list;
    private GenericAdapter adapter;

    private String taskId = "myyDescTaskId";


    private MyyActivity mActivity;
    private Vehicle mvehicle;
    private ShareLocation msharelocation;
    private UserResource userResource;
    /**
     * Built by setShareTitle from province, city and district, and passed as "title" on every
     * launch of ShareVideoActivity.
     */
    String shareTitle;
    /**
     * Set only from a tapped ranked item; when non-empty, both share paths open the share screen
     * at once without a network request.
     */
    String shareUrl = null;


    private Handler handler = new Handler();

    /**
     * Toggle read by the address label click; it flips on each tap between the street text and a
     * two-line longitude/latitude view.
     */
    boolean showLoLa = false;
    String longitude;
    String latitude;
    String locationStreet;

    HotShareAdapter hotShareAdapter;
    private RoadLensManager roadLensManager;
    private CameraCmd cameraCmd;
    private String userId;
    /**
     * Resource id used for share lookups; in shareVehicle an empty value first sends a camera
     * command to obtain an id.
     */
    private String resourceFileId;
    /**
     * Video URL; onResume restarts playback only when it is non-empty and isPic is false.
     */
    private String mPlayUrl;
    private String deviceId;
    /**
     * Camera type argument passed to sendCameraCmd when no resource id is known.
     */
    private String cameraType = "2";

    /**
     * Set to true in initData2 only for resType "-1", or read from the "isMyy" extra in initData.
     */
    private boolean isMyy;

    /**
     * true:拍照
     */
    private boolean isPic;
    /**
     * When equal to "2", the share button goes through shareUser and its own request; any other
     * value, including null, uses shareVehicle.
     */
    String dataType;

    /**
     * Extra display data for the older intent layout; null when the "shareShowInfo" extra is
     * absent, in which case initData skips every info field.
     */
    ShareShowInfo oldShareData;

    /**
     * Views must be found and listeners attached before either init method runs, since both write
     * to the views and the ViewPager adapter created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myy2);
        mActivity = this;
        initView();
        initEvent();

        // Chooses the intent layout: true means a whole Resource under INTENT_RES, false or
        // missing means separate extras.
        boolean isNewLauncher = getIntent().getBooleanExtra("isNewLauncher", false);
        if (!isNewLauncher) {
            initData();
        } else {
            initData2();
        }

    }

    /**
     * Joins the non-empty parts with no separator, so province "P", empty city and district "D"
     * give "PD"; the date argument is not part of the title.
     */
    private void setShareTitle(String province, String city, String District, String date) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            builder.append(province);
        }

        if (!TextUtils.isEmpty(city)) {
            builder.append(city);
        }
        if (!TextUtils.isEmpty(District)) {
            builder.append(District);
        }

        shareTitle = builder.toString();
    }

    /**
     * Resumes only video content; pictures have nothing to play, and an empty URL means no source
     * was ever set on the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isPic && !TextUtils.isEmpty(mPlayUrl)) {
            if (!myViewVideo.isPlaying()) {
                myViewVideo.start();
            }
        }
    }

    /**
     * Pauses rather than stops so onResume can continue the same video.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (myViewVideo != null) {
            myViewVideo.pause();
        }
    }

    /**
     * Stops and hides the video; used both on destroy and when a ranked picture item replaces a
     * video.
     */
    private void stopVideoView() {
        if (myViewVideo != null) {
            myViewVideo.stop();
            myViewVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the reference to the RoadLensManager singleton; later share calls fetch it again
     * through getInstance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVideoView();
        if (roadLensManager != null) {
            roadLensManager = null;
        }
    }

    /**
     * Passing 0 and 0 to overridePendingTransition turns off the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * findView casts to whatever type the field expects, so each id must refer to a view of the
     * matching class.
     */
    private void initView() {
        img_back = findView(R.id.img_back);
        tv_addressOrll = findView(R.id.tv_addressOrll);
        tv_direction = findView(R.id.tv_direction);
        img_share = findView(R.id.img_share);

        myViewVideo = findView(R.id.video);

        viewpager = findView(R.id.viewpager);
        viewpager_rela = findView(R.id.viewpager_rela);
        viewpager_num = findView(R.id.viewpager_num);
        viewpager_download = findView(R.id.viewpager_download);

        info_address = findView(R.id.info_address);
        info_time = findView(R.id.info_time);
        info_speed = findView(R.id.info_speed);
        info_weather = findView(R.id.info_weather);
        info_map = findView(R.id.info_map);

        hotclick_list = findView(R.id.hotclick_list);

        // The ViewPager keeps this adapter for the whole activity; later code clears and refills
        // its data list and reads it back through getAdapter instead of holding a field.
        MyPictureAdapter mpAdapter = new MyPictureAdapter<>(this);
        viewpager.setAdapter(mpAdapter);
    }

    /**
     * Sets up the fixed click targets, the picture counter, the save-picture button and the
     * ranked-list tap that swaps the shown content.
     */
    private void initEvent() {
        img_back.setOnClickListener(this);
        tv_addressOrll.setOnClickListener(this);
        img_share.setOnClickListener(this);
        info_map.setOnClickListener(this);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Updates the "n/total" counter while swiping; position is the leftmost visible page,
            // so the label changes as soon as a new page is on screen, e.g. position 0 of 3
            // pictures shows "1/3".
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isPic) {
                    viewpager_num.setText((position + 1) + "/" + ((MyPictureAdapter) viewpager.getAdapter()).getData().size());
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Saves the current picture to the device, first loading the image through ImageLoader and
        // then writing it with PictrueDownloaderUtil.
        viewpager_download.setOnClickListener(new View.OnClickListener() {
            // Guards against starting a second save while one is running; it is set back to true
            // on load failure and after the save result.
            boolean enable = true;

            @Override
            public void onClick(View v) {
                if (!enable) return;
                enable = false;
                // Takes the URL of the visible page, so the adapter data must be non-empty when
                // the button is shown.
                String url = (String) ((MyPictureAdapter) viewpager.getAdapter()).getData().get(viewpager.getCurrentItem());

                ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Toast.makeText(MyyActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                        enable = true;
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        // No scheduler is set, so the save and the toast run on the thread that
                        // calls onLoadingComplete; a null bitmap counts as a failed save.
                        Flowable.just(loadedImage).map(new Function<Bitmap, Boolean>() {
                            @Override
                            public Boolean apply(Bitmap bitmap) throws Exception {
                                if (bitmap != null) {
                                    return PictrueDownloaderUtil.savePicture(MyyActivity.this, bitmap);
                                } else {
                                    return false;
                                }
                            }
                        }).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean saveSuccess) throws Exception {
                                enable = true;
                                if (saveSuccess) {
                                    Toast.makeText(MyyActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MyyActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        });

        // Replaces the shown resource with the tapped ranked item: media, id, coordinates, share
        // URL and title, then the same address, direction, weather, speed and time fields as the
        // init methods.
        hotclick_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoadlenResourceShareLocationRankListBean.Rank selectdItem = (RoadlenResourceShareLocationRankListBean.Rank) hotShareAdapter.getItem(position);
                resourceFileId = selectdItem.resId;

                //热门分享中资源的经纬度
                latitude = selectdItem.latitude;
                longitude = selectdItem.longitude;
                // Ranked items with resType "2" are shared through shareUser; every other type
                // uses shareVehicle.
                if ("2".equals(selectdItem.resType)) {
                    dataType = "2";
                } else {
                    dataType = "0";
                }
                // Taking the item's share URL, even an empty one, replaces any earlier URL, so
                // sharing after this tap matches the tapped item.
                shareUrl = selectdItem.shareUrl;
                setShareTitle(selectdItem.locationProvince, selectdItem.locationCity, selectdItem.locationDistrict, convertTime(selectdItem.lastUpdateTime));
                // With no play URLs the previous media stays on screen while the text fields still
                // change to the new item.
                if (selectdItem.playUrls != null && selectdItem.playUrls.size() > 0) {
                    // fileType 1 means pictures: the video is stopped and hidden and all play URLs
                    // become pager pages; any other value plays the first URL as video.
                    if (selectdItem.fileType == 1) {
                        isPic = true;
                        stopVideoView();
                        ((MyPictureAdapter) viewpager.getAdapter()).getData().clear();
                        ((MyPictureAdapter) viewpager.getAdapter()).getData().addAll(selectdItem.playUrls);
                        ((MyPictureAdapter) viewpager.getAdapter()).notifyDataSetChanged();
                        // Copied into an array because share intents carry pictures as a String
                        // array.
                        pictures = selectdItem.playUrls.toArray(new String[selectdItem.playUrls.size()]);
                        viewpager_rela.setVisibility(View.VISIBLE);
                        viewpager_num.setText("1/" + ((MyPictureAdapter) viewpager.getAdapter()).getData().size());
                    } else {
                        isPic = false;
                        viewpager_rela.setVisibility(View.GONE);
                        myViewVideo.setVisibility(View.VISIBLE);
                        // The video view is made visible here because stopVideoView may have
                        // hidden it for an earlier picture item.
                        myViewVideo.setVideoURI(Uri.parse(selectdItem.playUrls.get(0)));
                        mPlayUrl = selectdItem.playUrls.get(0);
                        myViewVideo.start();
                    }
                }
                // 地址
                tv_addressOrll.setMaxLines(1);
                // With no city name the address is resolved from the item's coordinates; these
                // must be numeric text, since Double.valueOf parses them.
                if (TextUtils.isEmpty(selectdItem.locationCity)) {
                    AddressUtils.getAddress(MyyActivity.this, new LatLonPoint(Double.valueOf(selectdItem.latitude), Double.valueOf(selectdItem.longitude)), new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) return;
                            locationStreet = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                            tv_addressOrll.setText(regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet());
                            info_address.setText(regeocodeResult.getRegeocodeAddress().getProvince() + "·" + regeocodeResult.getRegeocodeAddress().getCity() + "·" + regeocodeResult.getRegeocodeAddress().getDistrict());
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                } else {
                    // Prefers the street name and falls back to the general location text for the
                    // short label.
                    if (!TextUtils.isEmpty(selectdItem.locationStreet)) {
                        locationStreet = selectdItem.locationStreet;
                    } else {
                        locationStreet = selectdItem.location;
                    }
                    tv_addressOrll.setText(locationStreet);
                    info_address.setText(selectdItem.locationProvince + "·" + selectdItem.locationCity + "·" + selectdItem.locationDistrict);

                }
                // 方向
                if (!TextUtils.isEmpty(selectdItem.direction)) {
                    tv_direction.setText(DirectionUtils.analysisDirection(selectdItem.direction));
                }

                // 天气温度
                String wT = "";
                // Weather and temperature are joined, e.g. "Sunny" and "25" give "Sunny 25℃", and
                // only the temperature gives "25℃"; if both are empty, the unknown text is shown.
                if (!TextUtils.isEmpty(selectdItem.weather)) {
                    wT = selectdItem.weather + " ";
                }
                if (!TextUtils.isEmpty(selectdItem.airTemp)) {
                    wT += selectdItem.airTemp + "℃";
                }
                if (TextUtils.isEmpty(wT)) {
                    wT = getString(R.string.myy_unknow);
                }
                info_weather.setText(wT);

                // 时速
                if (TextUtils.isEmpty(selectdItem.speed)) {
                    info_speed.setText(getString(R.string.speed_unknow));
                } else if (Float.parseFloat(selectdItem.speed) <= 0) {
                    info_speed.setText(getString(R.string.car_static));
                } else {
                    float speed = Float.parseFloat(selectdItem.speed);
                    // Speeds are truncated to whole numbers, but any value between 0 and 1 shows
                    // as 1 so a moving car never reads as 0, e.g. "0.4" shows 1 and "35.8" shows
                    // 35; values at or below 0 show the stationary text, and a non-empty speed
                    // must parse as a float.
                    if (speed > 0 && speed < 1) speed = 1;// >0 和<1 ，都当1处理。
                    info_speed.setText(String.format(getString(R.string.car_speed_show), (int) speed + ""));
                }

                // 时间
                if (selectdItem.lastUpdateTime != null && selectdItem.lastUpdateTime.length() > 0) {
                    // Formatting is left to DateUtil.setTime2; the field stays unchanged when the
                    // time is empty.
                    info_time.setText(DateUtil.setTime2(selectdItem.lastUpdateTime));
                }
            }
        });
    }

    /**
     * Asks the server for the picture list of a user take-a-look resource; uiSuccess fills the
     * pager when the reply named "roadlenUserMobileTakealookEventInfo" arrives.
     */
    private void netUserTakePhoto(String rescouceId) {
        showProgressHUD("roadlenUserMobileTakealookEventInfo");
        String content = PackagePostData.roadlenUserMobileTakealookEventInfo(rescouceId);
        netPost("roadlenUserMobileTakealookEventInfo", content, RoadlenUserMobileTakealookEventInfoBean.class);
    }

    /**
     * isNewLauncher 为 true 时，由传入的 Resource 初始化数据
     */
    private void initData2() {
        // A missing Resource returns before any field or view is filled, leaving the screen blank.
        Resource res = (Resource) getIntent().getSerializableExtra(INTENT_RES);
        if (res == null) {
            return;//数据错误
        }
        // Stored so the geocoder callbacks and later code read the same object.
        resource = res;

        mPlayUrl = resource.playUrl;
        deviceId = resource.deviceId;
        resourceFileId = resource.id;
        isMyy = false;
        dataType = resource.resType;
        // The nested location object is dereferenced here and below, so initData2 needs a Resource
        // whose location is non-null.
        setShareTitle(resource.location.province, resource.location.city, resource.location.district, convertTime(resource.createTime));

        userId = ModuleManager.userId;
        if (roadLensManager == null) {
            roadLensManager = RoadLensManager.getInstance(this);
        }

        // 经纬度
        latitude = resource.posLatitude;
        longitude = resource.posLongitude;
        locationStreet = resource.location.street;

        // resType "4" hides the share button; that type matches none of the media branches below,
        // so no picture or video is loaded for it.
        if ("4".equals(resource.resType)) {
            img_share.setVisibility(View.GONE);
        }
        //1.获取热门分享
        String content = PackagePostData.roadlenResourceShareLocationRankList("1");
        // Requests the ranked list with argument "1"; uiSuccess builds a HotShareAdapter from the
        // reply.
        netPost("roadlenResourceShareLocationRankList", content, RoadlenResourceShareLocationRankListBean.class);

        //2.显示视频或图片
        if (("1".equals(resource.resType) || "3".equals(resource.resType))
                && "1".equals(resource.fileType)) {
            // 图片
            isPic = true;
            ((MyPictureAdapter) viewpager.getAdapter()).getData().clear();
            // A picture uses the play URL, or else the thumbnail; if both are empty a single null
            // entry is added to the pager.
            String pictureLocalPic = null;
            if (!TextUtils.isEmpty(resource.playUrl)) {
                pictureLocalPic = resource.playUrl;
            } else if (!TextUtils.isEmpty(resource.thumbUrl)) {
                pictureLocalPic = resource.thumbUrl;
            }
            ((MyPictureAdapter) viewpager.getAdapter()).getData().add(pictureLocalPic);
            ((MyPictureAdapter) viewpager.getAdapter()).notifyDataSetChanged();
            viewpager_rela.setVisibility(View.VISIBLE);
            viewpager_num.setText("1/" + ((MyPictureAdapter) viewpager.getAdapter()).getData().size());
            // Kept in step with the pager data so sharing sends the same single picture.
            pictures = new String[]{pictureLocalPic};
        } else if ("-1".equals(resource.resType) || "1".equals(resource.resType)
                || (("2".equals(resource.resType) || "3".equals(resource.resType))
                && "2".equals(resource.fileType))) {
            // 视频
            isPic = false;
            // The branches are checked in order, so resType "1" with fileType "1" was already
            // taken as a picture above, and "2" or "3" reach this video branch only with fileType
            // "2".
            if ("-1".equals(resource.resType)) {
                isMyy = true;
            }
            viewpager_rela.setVisibility(View.GONE);
            // An empty or null play URL leaves the video view without a source, and onResume will
            // not start it either.
            if (mPlayUrl != null && mPlayUrl.length() > 0) {
                myViewVideo.setVideoURI(Uri.parse(mPlayUrl));
                myViewVideo.start();
            }
        } else if ("2".equals(resource.resType)) {
            // fileType 为 1 时获取图片，否则播放视频
            if ("1".equals(resource.fileType)) {
                // Reached only for resType "2" when fileType is not "2"; with fileType "1" the
                // pictures are fetched from the server, so the pager stays empty until uiSuccess
                // fills it.
                isPic = true;
                netUserTakePhoto(resource.id);
            } else {
                isPic = false;
                viewpager_rela.setVisibility(View.GONE);
                if (mPlayUrl != null && mPlayUrl.length() > 0) {
                    myViewVideo.setVideoURI(Uri.parse(mPlayUrl));
                    myViewVideo.start();
                }
            }
        }

        // 地址
        tv_addressOrll.setMaxLines(1);
        // Only when city, district and street are all empty is the address resolved from the
        // coordinates, which must then parse as doubles.
        if (TextUtils.isEmpty(resource.location.city) && TextUtils.isEmpty(resource.location.district) && TextUtils.isEmpty(resource.location.street)) {//没有返回地址信息，需要自行解析
            AddressUtils.getAddress(MyyActivity.this, new LatLonPoint(Double.valueOf(resource.posLatitude), Double.valueOf(resource.posLongitude)), new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) return;
                    locationStreet = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                    if (!TextUtils.isEmpty(locationStreet)) {
                        tv_addressOrll.setText(locationStreet);
                    } else {
                        tv_addressOrll.setText("未知");
                    }
                    // The geocoded province, city and district rebuild the share title, replacing
                    // the one set earlier from the empty location fields.
                    setShareTitle(regeocodeResult.getRegeocodeAddress().getProvince(), regeocodeResult.getRegeocodeAddress().getCity(), regeocodeResult.getRegeocodeAddress().getDistrict(), null);
                    info_address.setText(regeocodeResult.getRegeocodeAddress().getProvince() + "·" + regeocodeResult.getRegeocodeAddress().getCity() + "·" + regeocodeResult.getRegeocodeAddress().getDistrict());
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
        } else {// 地址
            // The label uses the most specific name available: street, then township, then
            // district, then city.
            if (!TextUtils.isEmpty(resource.location.street)) {
                tv_addressOrll.setText(resource.location.street);
            } else if (!TextUtils.isEmpty(resource.location.township)) {
                tv_addressOrll.setText(resource.location.township);
            } else if (!TextUtils.isEmpty(resource.location.district)) {
                tv_addressOrll.setText(resource.location.district);
            } else {
                tv_addressOrll.setText(resource.location.city);
            }
            // The detail line always begins with "中国·" and then city and district, even when one
            // of them is empty.
            info_address.setText("中国·" + resource.location.city + "·" + resource.location.district);
        }
        // 方向
        if (!TextUtils.isEmpty(resource.posDirection)) {
            tv_direction.setText(DirectionUtils.analysisDirection(resource.posDirection));
        }

        // 天气温度
        String wT = "";
        if (!TextUtils.isEmpty(resource.weather)) {
            wT = resource.weather + " ";
        }
        if (!TextUtils.isEmpty(resource.airTemp)) {
            wT += resource.airTemp + "℃";
        }
        if (TextUtils.isEmpty(wT)) {
            wT = getString(R.string.myy_unknow);
        }
        info_weather.setText(wT);

        // 时速
        if (TextUtils.isEmpty(resource.speed)) {
            info_speed.setText(getString(R.string.speed_unknow));
        } else if (Float.parseFloat(resource.speed) <= 0) {
            info_speed.setText(getString(R.string.car_static));
        } else {
            float speed = Float.parseFloat(resource.speed);
            // Same rule as the ranked-item case: "0.5" shows as 1, "12.9" as 12.
            if (speed > 0 && speed < 1) speed = 1;// >0 和<1 ，都当1处理。
            String showSpeed = (int) speed + "";
            info_speed.setText(String.format(getString(R.string.car_speed_show), showSpeed));
        }

        // 时间
        if (resource.createTime != null && resource.createTime.length() > 0) {
            // Shows the creation time only when it is non-empty.
            info_time.setText(DateUtil.setTime2(resource.createTime));
        }

    }

    /**
     * isNewLauncher 为 false 时，由 intent 中的各项数据初始化
     */
    private void initData() {
        // Older intent layout: each value comes from its own extra, and a missing extra leaves the
        // field null or false.
        mPlayUrl = getIntent().getStringExtra("mPlayUrl");
        pictures = getIntent().getStringArrayExtra("pictures");
        deviceId = getIntent().getStringExtra("deviceId");
        resourceFileId = getIntent().getStringExtra("resourceFileId");
        isMyy = getIntent().getBooleanExtra("isMyy", false);
        // When isPic is true the "pictures" extra must be present, because Arrays.asList is given
        // the array below.
        isPic = getIntent().getBooleanExtra("isPic", false);

        //用于补充显示的数据
        oldShareData = (ShareShowInfo) getIntent().getSerializableExtra("shareShowInfo");
        // The type and address parts come from ShareShowInfo; without it dataType stays null and
        // sharing uses shareVehicle.
        if (oldShareData != null) {
            dataType = oldShareData.type;
            setShareTitle(oldShareData.address0, oldShareData.address1, oldShareData.address2, convertTime(oldShareData.fileTime));
        }

        // The user id is read from the ModuleManager static field at this moment, so it must
        // already be set.
        userId = ModuleManager.userId;
        if (roadLensManager == null) {
            roadLensManager = RoadLensManager.getInstance(this);
        }

        // 经纬度
        if (oldShareData != null) {
            latitude = oldShareData.posLatitude;
            longitude = oldShareData.posLongitude;
            locationStreet = oldShareData.address3;
        }

        // Pictures replace the pager data in one step; otherwise the pager is hidden and the video
        // starts if a URL was given.
        if (isPic) {
            ((MyPictureAdapter) viewpager.getAdapter()).getData().clear();
            ((MyPictureAdapter) viewpager.getAdapter()).getData().addAll(Arrays.asList(pictures));
            ((MyPictureAdapter) viewpager.getAdapter()).notifyDataSetChanged();
            viewpager_rela.setVisibility(View.VISIBLE);
            viewpager_num.setText("1/" + ((MyPictureAdapter) viewpager.getAdapter()).getData().size());
        } else {
            viewpager_rela.setVisibility(View.GONE);
            if (mPlayUrl != null && mPlayUrl.length() > 0) {
                myViewVideo.setVideoURI(Uri.parse(mPlayUrl));
                myViewVideo.start();
            }
        }

        // The ranked list is requested even when oldShareData is null, so the popular shares still
        // appear.
        String content = PackagePostData.roadlenResourceShareLocationRankList("1");
        netPost("roadlenResourceShareLocationRankList", content, RoadlenResourceShareLocationRankListBean.class);
        if (oldShareData != null) {
            // 地址
            tv_addressOrll.setMaxLines(1);
            // Same rule as initData2: the address is resolved from the coordinates only when city,
            // district and street are all empty.
            if (TextUtils.isEmpty(oldShareData.address1) && TextUtils.isEmpty(oldShareData.address2) && TextUtils.isEmpty(oldShareData.address3)) {//没有返回地址信息，需要自行解析
                AddressUtils.getAddress(MyyActivity.this, new LatLonPoint(Double.valueOf(oldShareData.posLatitude), Double.valueOf(oldShareData.posLongitude)), new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) return;
                        locationStreet = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                        tv_addressOrll.setText(locationStreet);
                        info_address.setText(regeocodeResult.getRegeocodeAddress().getProvince() + "·" + regeocodeResult.getRegeocodeAddress().getCity() + "·" + regeocodeResult.getRegeocodeAddress().getDistrict());
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
            } else {// 地址
                // address3 is taken as the street label; address1 and address2 form the detail
                // line after "中国·".
                tv_addressOrll.setText(oldShareData.address3);
                info_address.setText("中国·" + oldShareData.address1 + "·" + oldShareData.address2);
            }
            // 方向
            if (!TextUtils.isEmpty(oldShareData.direction)) {
                tv_direction.setText(DirectionUtils.analysisDirection(oldShareData.direction));
            }

            // 天气温度
            if (!TextUtils.isEmpty(oldShareData.weather)) {
                info_weather.setText(oldShareData.weather + " " + oldShareData.outsideAirTemp + "℃");
            }
            // 天气温度
            String wT = "";
            // Builds the final weather text, so the line just above is always replaced; e.g. empty
            // weather and "18" give "18℃".
            if (!TextUtils.isEmpty(oldShareData.weather)) {
                wT = oldShareData.weather + " ";
            }
            if (!TextUtils.isEmpty(oldShareData.outsideAirTemp)) {
                wT += oldShareData.outsideAirTemp + "℃";
            }
            if (TextUtils.isEmpty(wT)) {
                wT = getString(R.string.myy_unknow);
            }
            info_weather.setText(wT);

            // 时速
            if (TextUtils.isEmpty(oldShareData.speed)) {
                // This path uses fixed Chinese texts instead of the string resources used by the
                // other two data paths.
                info_speed.setText("时速--km");
            } else if (Float.parseFloat(oldShareData.speed) <= 0) {
                info_speed.setText("车辆静止");
            } else {
                float speed = Float.parseFloat(oldShareData.speed);
                if (speed > 0 && speed < 1) speed = 1;// >0 和<1 ，都当1处理。
                // Truncation plus the 0 to 1 clamp gives, for example, "0.3" as "时速 1km".
                info_speed.setText("时速 " + (int) speed + "km");
            }

            // 时间
            if (oldShareData.fileTime != null && oldShareData.fileTime.length() > 0) {
                info_time.setText(DateUtil.setTime2(oldShareData.fileTime));
            }
        }
    }

    /**
     * Handles back, share, the address toggle, the map button and the video id; any other view id
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.img_back) {
            finish();
        } else if (viewId == R.id.img_share) {
            // dataType "2" routes to the user share request; any other value, including null, uses
            // the vehicle share flow.
            if ("2".equals(dataType)) {
                shareUser(resourceFileId);
            } else {
                shareVehicle();
            }
        } else if (viewId == R.id.tv_addressOrll) {
            // The first tap sets the flag and shows the street on one line with the direction
            // visible; the next tap switches to longitude and latitude on two lines and hides the
            // direction.
            if (!showLoLa) {
                showLoLa = true;
                tv_addressOrll.setText(locationStreet);
                tv_addressOrll.setMaxLines(1);
                tv_direction.setVisibility(View.VISIBLE);
            } else {
                showLoLa = false;
                tv_addressOrll.setMaxLines(2);
                tv_addressOrll.setText(longitude + "\n" + latitude);
                tv_direction.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.info_map) {
            // Opens the map with the current coordinates as String extras and closes this screen.
            startActivity(new Intent(this, MyyMapActivity.class).putExtra("latitude", latitude).putExtra("longitude", longitude));
            finish();
        } else if (viewId == R.id.video) {
            finish();
        }
    }

    /**
     * Gets a share URL in one of three ways, then opens ShareVideoActivity with the URL, play URL,
     * title, pictures and isPic.
     */
    private void shareVehicle() {

        // A known share URL skips both RoadLensManager calls.
        if (!TextUtils.isEmpty(shareUrl)) {
            Intent intent = new Intent(this, ShareVideoActivity.class);
            intent.putExtra("url", shareUrl);
            intent.putExtra("playUrl", mPlayUrl);
            intent.putExtra("title", shareTitle);
            intent.putExtra("pictures", pictures);
            intent.putExtra("isPic", isPic);
            startActivity(intent);
        } else {
            // With no resource id, a camera command is sent first and its returned id is used to
            // ask for the share URL, two calls in sequence.
            if (TextUtils.isEmpty(resourceFileId)) {
                // The id returned in CameraCmd is stored only in cameraCmd, not in resourceFileId,
                // so a later share with no id sends the command again.
                RoadLensManager.getInstance(this).sendCameraCmd(userId, deviceId, cameraType, new RoadlensCmdCallBack() {

                    @Override
                    public void sendSuccess(Object object) {
                        cameraCmd = (CameraCmd) object;
                        // A success whose share URL is empty opens nothing and shows no message;
                        // only sendFailture shows the failure toast.
                        RoadLensManager.getInstance(MyyActivity.this).getShareUrl(cameraCmd.resourceFileId, new RoadlensCmdCallBack() {
                            @Override
                            public void sendSuccess(Object object) {
                                Share share = (Share) object;
                                if (!TextUtils.isEmpty(share.url)) {
                                    Intent intent = new Intent(MyyActivity.this, ShareVideoActivity.class);
                                    intent.putExtra("url", share.url);
                                    intent.putExtra("playUrl", mPlayUrl);
                                    intent.putExtra("title", shareTitle);
                                    intent.putExtra("pictures", pictures);
                                    intent.putExtra("isPic", isPic);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void sendFailture(String msg) {
                                ToastManager.showShort(MyyActivity.this, R.string.toast_share_msg_failture);
                            }
                        }, MyyActivity.this);
                    }

                    @Override
                    public void sendFailture(String msg) {
                        ToastManager.showShort(MyyActivity.this, R.string.toast_share_msg_failture);
                    }

                }, this);
            } else {
                // With a known id only the share URL lookup is needed.
                RoadLensManager.getInstance(this).getShareUrl(resourceFileId, new RoadlensCmdCallBack() {

                    @Override
                    public void sendSuccess(Object object) {
                        Share share = (Share) object;
                        if (!TextUtils.isEmpty(share.url)) {
                            Intent intent = new Intent(MyyActivity.this, ShareVideoActivity.class);
                            intent.putExtra("url", share.url);
                            intent.putExtra("playUrl", mPlayUrl);
                            intent.putExtra("title", shareTitle);
                            intent.putExtra("pictures", pictures);
                            intent.putExtra("isPic", isPic);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void sendFailture(String msg) {
                        ToastManager.showShort(MyyActivity.this, R.string.toast_share_msg_failture);
                    }

                }, this);
            }
        }
    }

    /**
     * Opens the share screen directly when shareUrl is known; otherwise the URL is requested and
     * uiSuccess opens the screen when the reply arrives.
     */
    private void shareUser(String rescouceId) {
        if (!TextUtils.isEmpty(shareUrl)) {
            Intent intent = new Intent(this, ShareVideoActivity.class);
            intent.putExtra("url", shareUrl);
            intent.putExtra("playUrl", mPlayUrl);
            intent.putExtra("title", shareTitle);
            intent.putExtra("pictures", pictures);
            intent.putExtra("isPic", isPic);
            startActivity(intent);
        } else {
            // The reply's URL is not written back to shareUrl, so each share without a cached URL
            // makes a new request.
            String content = PackagePostData.roadlenGetUserMobileTakealookEventShareURL(rescouceId);
            netPost("roadlenGetUserMobileTakealookEventShareURL", content, RoadlenGetUserMobileTakealookEventShareURLBean.class);
        }
    }

    private void showError() {

    }


    /**
     * Sends each reply to its handler by the name given to netPost; replies with other names are
     * ignored here.
     */
    @Override
    public void uiSuccess(NetMessageInfo msg) {
        if ("roadlenResourceShareLocationRankList".equals(msg.threadName)) {
            RoadlenResourceShareLocationRankListBean bean = (RoadlenResourceShareLocationRankListBean) msg.responsebean;
            // A new adapter is created for each ranked-list reply, and the item click handler
            // reads from this field.
            hotShareAdapter = new HotShareAdapter(this, bean.detail.ranks);
            hotclick_list.setAdapter(hotShareAdapter);
        } else if ("roadlenUserMobileTakealookEventInfo".equals(msg.threadName)) {
            // Replaces the pager pages with the returned pictures; the counter starts again at
            // "1/n".
            RoadlenUserMobileTakealookEventInfoBean bean = (RoadlenUserMobileTakealookEventInfoBean) msg.responsebean;
            ((MyPictureAdapter) viewpager.getAdapter()).getData().clear();
            ((MyPictureAdapter) viewpager.getAdapter()).getData().addAll(bean.detail.picList);
            ((MyPictureAdapter) viewpager.getAdapter()).notifyDataSetChanged();
            viewpager_rela.setVisibility(View.VISIBLE);
            viewpager_num.setText("1/" + ((MyPictureAdapter) viewpager.getAdapter()).getData().size());
            // Kept in step with the pager so a later share sends the same pictures.
            pictures = bean.detail.picList.toArray(new String[bean.detail.picList.size()]);
        } else if ("roadlenGetUserMobileTakealookEventShareURL".equals(msg.threadName)) {
            // Opens the share screen with the returned URL right away, sharing the same extras as
            // the other share paths.
            RoadlenGetUserMobileTakealookEventShareURLBean bean = (RoadlenGetUserMobileTakealookEventShareURLBean) msg.responsebean;
            Intent intent = new Intent(this, ShareVideoActivity.class);
            intent.putExtra("url", bean.detail.url);
            intent.putExtra("playUrl", mPlayUrl);
            intent.putExtra("title", shareTitle);
            intent.putExtra("pictures", pictures);
            intent.putExtra("isPic", isPic);
            startActivity(intent);
        }
    }

    /**
     * The base class handles the error first; only a failed share URL request adds the share
     * failure toast.
     */
    @Override
    public void uiError(NetMessageInfo msg) {
        super.uiError(msg);
        if ("roadlenGetUserMobileTakealookEventShareURL".equals(msg.threadName)) {
            ToastManager.showShort(this, R.string.toast_share_msg_failture);
        }
    }

    /**
     * Same split as uiError: the base class handles the failure and only the share URL request
     * shows the toast.
     */
    @Override
    public void uiFailure(NetMessageInfo msg) {
        super.uiFailure(msg);
        if ("roadlenGetUserMobileTakealookEventShareURL".equals(msg.threadName)) {
            ToastManager.showShort(this, R.string.toast_share_msg_failture);
        }
    }

    /**
     * Turns a 19-character "yyyy-MM-dd HH:mm:ss" value into its date part with slashes, as
     * "yyyy/MM/dd"; any other length, or empty text, gives "".
     */
    static String convertTime(String fileTime) {
        // The length check keeps split from running on other formats; a 19-character value with no
        // space returns the whole value with dashes replaced.
        if (!TextUtils.isEmpty(fileTime) && fileTime.length() == 19) {
            String[] temp = fileTime.split(" ");
            if (!TextUtils.isEmpty(temp[0])) {
                return temp[0].replace("-", "/");
            }
        }
        return "";
    }

    /**
     * The cast is unchecked, so a wrong view type fails with ClassCastException where the result
     * is assigned, not inside this method.
     */
    private <T extends View> T findView(int resid) {
        return (T) findViewById(resid);
    }

    /**
     * Serializable carrier passed under the "shareShowInfo" extra to initData; every field is
     * text, and coordinates and speed are parsed where they are used.
     */
    public static class ShareShowInfo implements Serializable {

        public String posLatitude;
        public String posLongitude;
        public String vehicleAltitude;
        public String speed;
        public String weather;
        public String outsideAirTemp;
        public String fileTime;
        /**
         * initData uses address0 to address2 as province, city and district for the title and
         * detail line, and address3 as the street label.
         */
        public String address0;
        public String address1;
        public String address2;
        public String address3;
        public String direction;
        /**
         * Copied into dataType, so "2" sends sharing through shareUser.
         */
        public String type;

        /**
         * Stores each argument as given; null or empty values are handled by the TextUtils checks
         * in initData.
         */
        public ShareShowInfo(String posLatitude, String posLongitude, String vehicleAltitude, String speed, String weather, String outsideAirTemp, String fileTime, String address0, String address1, String address2, String address3, String direction, String type) {
            this.posLatitude = posLatitude;
            this.posLongitude = posLongitude;
            this.vehicleAltitude = vehicleAltitude;
            this.speed = speed;
            this.weather = weather;
            this.outsideAirTemp = outsideAirTemp;
            this.fileTime = fileTime;
            this.address0 = address0;
            this.address1 = address1;
            this.address2 = address2;
            this.address3 = address3;
            this.direction = direction;
            this.type = type;
        }
    }

    /**
     * The Resource read in initData2.
     */
    private Resource resource;
}
