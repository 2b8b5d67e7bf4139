/*
 * Shows a vehicle device's photo and video resources in two parallel sections. Each section shows
 * one large thumbnail when there is exactly one item, a grid for several, and an empty-state text
 * for none. initView seeds both sections from data last cached in the photo and video event
 * singletons. EventBus later delivers new events to the onEventMainThread overloads, which refill
 * photoList or videoList in place and notify the matching adapter. Tapping a thumbnail or grid
 * item flags that FileResource and opens VideoActivity with it. Either "more" link opens the
 * roadlens vertical activity for the current car's device.
 */
package com.tordalia.vhr.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.ApplicationCallBack;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.VideoActivity;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseFragment;
import com.tordalia.vhr.bean.RoadlenDeviceResourceListBean;
import com.tordalia.vhr.event.RoadlenDeviceResourcePhotoEvent;
import com.tordalia.vhr.event.RoadlenDeviceResourceVideoEvent;
import com.tordalia.vhr.ui.adapter.PhotoVideoAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollisionFragment extends BaseFragment {
    SharedPreferences sharedPreferences;
    private TextView photo_more;
    private TextView video_more;
    private ImageLoader imageLoader;
    public GridView photo_gridview;
    public GridView video_gridview;
    /**
     * Handed to the two adapters and only ever cleared and refilled, never reassigned, so the
     * adapters see every update.
     */
    List<FileResource> photoList = new ArrayList<>();
    List<FileResource> videoList = new ArrayList<>();

    /**
     * Static, so it is built once and shared by every instance of this fragment.
     */
    private static DisplayImageOptions options = ImageLoaderFactory.getImageOptions(R.drawable.default_pic, R.drawable.default_pic);

    private PhotoVideoAdapter photoAdapter;
    private PhotoVideoAdapter videoAdapter;
    private ImageView photo_image, video_image;
    private TextView photo_empty_text;
    private TextView video_empty_text;
    private RelativeLayout video_rl;
    private CarInfo mCurrentCarInfo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        imageLoader = ImageLoader.getInstance();
        // Snapshot of the current car taken at creation; the "more" click handlers read its
        // tachographDeviceId and objId, so it must be non-null by then.
        mCurrentCarInfo = ApplicationCallBack.getInstance().mCarInfo;
        // The "more" handlers read userId from these preferences when clicked.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    public CollisionFragment() {
    }

    public static CollisionFragment newInstance(String title, int position) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("position", position);

        CollisionFragment fragment = new CollisionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_collision, container, false);
        initView(view);
        // Must run after initView, because it attaches listeners to the views initView looked up.
        setListener();
        return view;
    }

    private void initView(View view) {
        photo_more = (TextView) view.findViewById(R.id.photo_more);
        video_more = (TextView) view.findViewById(R.id.video_more);
        photo_image = (ImageView) view.findViewById(R.id.photo_image);
        video_image = (ImageView) view.findViewById(R.id.video_image);
        photo_empty_text = (TextView) view.findViewById(R.id.photo_empty_text);
        video_empty_text = (TextView) view.findViewById(R.id.video_empty_text);
        video_rl = (RelativeLayout) view.findViewById(R.id.video_rl);

        photo_gridview = (GridView) view.findViewById(R.id.photo_gridview);
        video_gridview = (GridView) view.findViewById(R.id.video_gridview);
        RoadlenDeviceResourceListBean resourcePhotoBean = RoadlenDeviceResourcePhotoEvent.getInstance().getRoadlenDeviceResourcePhotoEvent();
        // Non-empty list: exactly one item shows the single thumbnail; two or more show the grid.
        // A null bean, null or empty list, or a fragment not yet added shows the empty text. A
        // non-null bean must have a non-null detail.
        if (resourcePhotoBean != null && resourcePhotoBean.detail.resources != null && resourcePhotoBean.detail.resources.size() != 0 && isAdded()) {
            if (resourcePhotoBean.detail.resources.size() == 1) {
                photo_image.setVisibility(View.VISIBLE);
                photo_gridview.setVisibility(View.GONE);
                photo_empty_text.setVisibility(View.GONE);
                // getInstance is static, so calling it through the field reaches the same
                // ImageLoader singleton.
                imageLoader.getInstance().displayImage(resourcePhotoBean.detail.resources.get(0).thumbImageUrl, photo_image, options);
            } else {
                photo_image.setVisibility(View.GONE);
                photo_gridview.setVisibility(View.VISIBLE);
                photo_empty_text.setVisibility(View.GONE);
            }
            // The list is filled in the single-item case too, so the photo_image click can take
            // photoList.get(0).
            photoList.clear();
            photoList.addAll(resourcePhotoBean.detail.resources);
            // Every item gets the whole set in fullFileResources. That list is emptied first, so
            // it holds the set exactly once.
            for (FileResource info : photoList) {
                info.fullFileResources.clear();
                info.fullFileResources.addAll(resourcePhotoBean.detail.resources);
            }

        } else {
            photo_image.setVisibility(View.GONE);
            photo_gridview.setVisibility(View.GONE);
            photo_empty_text.setVisibility(View.VISIBLE);
        }
        // The adapter is created in every branch, so changeDataPhoto can later notify it even if
        // the section started empty.
        photoAdapter = new PhotoVideoAdapter(getActivity(), photoList);
        photo_gridview.setAdapter(photoAdapter);

        // The video section follows the same three-way rule, with video_rl wrapping the single
        // thumbnail.
        RoadlenDeviceResourceListBean resourceVideoBean = RoadlenDeviceResourceVideoEvent.getInstance().getRoadlenDeviceResourceVideoEvent();
        if (resourceVideoBean != null && resourceVideoBean.detail.resources != null && resourceVideoBean.detail.resources.size() != 0 && isAdded()) {
            if (resourceVideoBean.detail.resources.size() == 1) {
                video_rl.setVisibility(View.VISIBLE);
                video_gridview.setVisibility(View.GONE);
                video_empty_text.setVisibility(View.GONE);
                imageLoader.getInstance().displayImage(resourceVideoBean.detail.resources.get(0).thumbImageUrl, video_image, options);
            } else {
                video_rl.setVisibility(View.GONE);
                video_gridview.setVisibility(View.VISIBLE);
                video_empty_text.setVisibility(View.GONE);
            }
            videoList.clear();
            videoList.addAll(resourceVideoBean.detail.resources);
            // As with photos, each item's fullFileResources is emptied before the whole set is
            // added.
            for (FileResource info : videoList) {
                info.fullFileResources.clear();
                info.fullFileResources.addAll(resourceVideoBean.detail.resources);
            }
        } else {
            video_rl.setVisibility(View.GONE);
            video_gridview.setVisibility(View.GONE);
            video_empty_text.setVisibility(View.VISIBLE);
        }
        videoAdapter = new PhotoVideoAdapter(getActivity(), videoList);
        video_gridview.setAdapter(videoAdapter);
    }

    private void setListener() {
        // Both "more" links build a CarUnit from the stored userId and the car's device id and
        // objId, then start the vertical activity with TYPE_FRAGMENT_PHOTO and the picture title.
        photo_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarUnit carUnit = new CarUnit();
                carUnit.userId = sharedPreferences.getString("userId", "");
                carUnit.deviceId = mCurrentCarInfo.tachographDeviceId;
                carUnit.objId = mCurrentCarInfo.objId;
                com.tordalia.roadlens.fragment.BaseFragment.startVerticalActivity(getActivity(), getString(R.string.vhr_action_bar_picture_title), Constants.TYPE_FRAGMENT_PHOTO, carUnit);
            }
        });
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarUnit carUnit = new CarUnit();
                carUnit.userId = sharedPreferences.getString("userId", "");
                carUnit.deviceId = mCurrentCarInfo.tachographDeviceId;
                carUnit.objId = mCurrentCarInfo.objId;
                com.tordalia.roadlens.fragment.BaseFragment.startVerticalActivity(getActivity(), getString(R.string.vhr_action_bar_picture_title), Constants.TYPE_FRAGMENT_PHOTO, carUnit);
            }
        });

        photo_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photo_image is visible only when the section holds exactly one item, so index 0
                // is that item.
                FileResource fileResource = photoList.get(0);
                // Sets the same three field values that every open path here sets, on the shared
                // object, before it goes into the intent.
                fileResource.isfake = true;
                fileResource.eventType = "1";
                fileResource.isshot = true;
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("TITLE", fileResource.location);
                if (fileResource != null) {
                    intent.putExtra("DATA", fileResource);
                }
                // FLAG_ACTIVITY_NEW_TASK is added on every open path here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
        video_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // video_rl, which holds video_image, is shown only when the video section holds
                // exactly one item.
                FileResource videoResource = videoList.get(0);
                videoResource.isfake = true;
                videoResource.eventType = "1";
                videoResource.isshot = true;
                Intent intent1 = new Intent(getActivity(), VideoActivity.class);
                intent1.putExtra("TITLE", videoResource.location);
                if (videoResource != null) {
                    intent1.putExtra("DATA", videoResource);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent1);
            }
        });

        photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the item from the grid's adapter at the tapped position and casts it to
                // FileResource.
                FileResource fileResource = (FileResource) parent.getAdapter().getItem(position);
                fileResource.isfake = true;
                fileResource.eventType = "1";
                fileResource.isshot = true;
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("TITLE", fileResource.location);
                if (fileResource != null) {
                    intent.putExtra("DATA", fileResource);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });

        video_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same open path as the photo grid, using the video grid's adapter.
                FileResource fileResource = (FileResource) parent.getAdapter().getItem(position);
                fileResource.isfake = true;
                fileResource.eventType = "1";
                fileResource.isshot = true;
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("TITLE", fileResource.location);
                if (fileResource != null) {
                    intent.putExtra("DATA", fileResource);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });

    }

    /**
     * Clears and refills photoList and applies the same visibility rule as initView. The adapter
     * must exist, so this runs only after initView.
     */
    private void changeDataPhoto(List<FileResource> list) {
        if (photoList != null) {
            photoList.clear();
        }
        // list is non-empty here, because the only caller checks size != 0 first.
        if (list.size() == 1) {
            photo_image.setVisibility(View.VISIBLE);
            photo_gridview.setVisibility(View.GONE);
            photo_empty_text.setVisibility(View.GONE);
            imageLoader.getInstance().displayImage(list.get(0).thumbImageUrl, photo_image, options);
        } else {
            photo_image.setVisibility(View.GONE);
            photo_gridview.setVisibility(View.VISIBLE);
            photo_empty_text.setVisibility(View.GONE);
        }
        photoList.addAll(list);
        for (FileResource info : photoList) {
            // Appends the new list to each item's fullFileResources.
            info.fullFileResources.addAll(list);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Video counterpart of changeDataPhoto, toggling video_rl instead of photo_image.
     */
    private void changeDataVideo(List<FileResource> list) {
        if (videoList != null) {
            videoList.clear();
        }
        if (list.size() == 1) {
            video_rl.setVisibility(View.VISIBLE);
            video_gridview.setVisibility(View.GONE);
            video_empty_text.setVisibility(View.GONE);
            imageLoader.getInstance().displayImage(list.get(0).thumbImageUrl, video_image, options);
        } else {
            video_rl.setVisibility(View.GONE);
            video_gridview.setVisibility(View.VISIBLE);
            video_empty_text.setVisibility(View.GONE);
        }
        videoList.addAll(list);
        for (FileResource info : videoList) {
            info.fullFileResources.addAll(list);
        }

        videoAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(RoadlenDeviceResourcePhotoEvent event) {
        RoadlenDeviceResourceListBean photoBean = event.getRoadlenDeviceResourcePhotoEvent();
        // If the list is missing or empty, or the fragment is not added, only the empty text is
        // shown; photoList keeps its old contents.
        if (photoBean != null && photoBean.detail.resources != null && photoBean.detail.resources.size() != 0 && isAdded()) {
            changeDataPhoto(photoBean.detail.resources);
        } else {
            photo_image.setVisibility(View.GONE);
            photo_gridview.setVisibility(View.GONE);
            photo_empty_text.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(RoadlenDeviceResourceVideoEvent event) {
        RoadlenDeviceResourceListBean videoBean = event.getRoadlenDeviceResourceVideoEvent();
        // Same rule for video events; the fallback shows only video_empty_text.
        if (videoBean != null && videoBean.detail.resources != null && videoBean.detail.resources.size() != 0 && isAdded()) {
            changeDataVideo(videoBean.detail.resources);
        } else {
            video_rl.setVisibility(View.GONE);
            video_gridview.setVisibility(View.GONE);
            video_empty_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
