/*
 * Shows the current vehicle's common properties in a grid, together with its plate number and
 * picture. When the view is built, it reads the last property list cached by the
 * VehiclePropertyEvent singleton. If there is none, it builds nine labelled placeholder rows
 * instead, then hands the fragment's own mCarInfo list to a CarInfoAdapter. The fragment listens
 * on EventBus from onCreate to onDestroy, so later VehiclePropertyEvent posts refill that same
 * list in place and notify the adapter.
 */
package com.tordalia.vhr.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.ApplicationCallBack;
import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseFragment;
import com.tordalia.vhr.bean.CarInfoBean;
import com.tordalia.vhr.bean.VehiclePropertyDataList;
import com.tordalia.vhr.event.VehiclePropertyEvent;
import com.tordalia.vhr.ui.adapter.CarInfoAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarCommonInfoFragment extends BaseFragment {
    private GridView gvCarInfo;
    /**
     * Owned by the fragment and shared with the adapter: initView and changeData clear and refill
     * it rather than reassigning it, so the adapter always holds the same instance.
     */
    private List<CarInfoBean> mCarInfo = new ArrayList<>();
    private CarInfoAdapter adapter;
    private TextView tvCar;
    private ImageView imgCar;
    /**
     * Shows the default car logo while loading and when the URI is empty, caching the result in
     * memory and on disc.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default).showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().build();

    public CarCommonInfoFragment() {
    }

    /**
     * Stores "title" and "position" in the arguments Bundle; this class does not read them back
     * itself.
     */
    public static CarCommonInfoFragment newInstance(String title, int position) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("position", position);

        CarCommonInfoFragment fragment = new CarCommonInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so it survives view recreation; posted events
        // arrive in onEventMainThread.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_common_info, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        gvCarInfo = (GridView) view.findViewById(R.id.gv_car_info);
        imgCar = (ImageView) view.findViewById(R.id.img_car);
        tvCar = (TextView) view.findViewById(R.id.tv_car);
        // Reads what the event singleton last held, so a view built after the event was posted
        // still shows that data.
        VehiclePropertyDataList vehiclePropertyDataList = VehiclePropertyEvent.getInstance().getVehiclePropertyDataList();
        mCarInfo.clear();
        // Placeholder path: the LinkedHashMap keeps insertion order, so the grid lists brand,
        // model and so on in this order. Every value is "--" except the insurance company, which
        // gets the vhr_picc string.
        if (vehiclePropertyDataList == null || vehiclePropertyDataList.carInfoBeanList == null) {
            Map<String, String> carInfo = new LinkedHashMap<>();
            carInfo.put(getString(R.string.vhr_brand), "--");
            carInfo.put(getString(R.string.vhr_Models), "--");
            carInfo.put(getString(R.string.vhr_car), "--");
            carInfo.put(getString(R.string.vhr_frame_number), "--");
            carInfo.put(getString(R.string.vhr_engine_number), "--");
            carInfo.put(getString(R.string.vhr_date_on_board), "--");
            carInfo.put(getString(R.string.vhr_current_mileage), "--");
            carInfo.put(getString(R.string.vhr_insurance_company), getString(R.string.vhr_picc));
            carInfo.put(getString(R.string.vhr_policy_number), "--");
            Iterator iterator = carInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                CarInfoBean carInfoBean = new CarInfoBean();
                carInfoBean.name = entry.getKey();
                carInfoBean.value = entry.getValue();
                mCarInfo.add(carInfoBean);
            }
        } else {
            // Copies the elements into mCarInfo rather than adopting the event's list, keeping the
            // adapter's list under this fragment's control.
            mCarInfo.addAll(vehiclePropertyDataList.carInfoBeanList);
        }
        adapter = new CarInfoAdapter(getActivity(), mCarInfo);
        gvCarInfo.setAdapter(adapter);

        // The global current car must be non-null here, since its fields are read directly.
        CarInfo car = ApplicationCallBack.getInstance().mCarInfo;
        // A null or empty plate number shows "--".
        tvCar.setText(TextUtils.isEmpty(car.lpno) ? "--" : car.lpno);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("initpre", 0);
        // The URL is the "vehicle_picUrl" prefix from the "initpre" preferences followed by
        // car.picture. For example, "base/" and "a.jpg" give "base/a.jpg"; with no stored prefix,
        // only car.picture is used.
        ImageLoader.getInstance().displayImage(sharedPreferences.getString("vehicle_picUrl", "") + car.picture, imgCar, options);
    }

    /**
     * Refills the shared list in place and notifies the adapter, so it must only run after
     * initView has created the adapter.
     */
    private void changeData(List<CarInfoBean> list) {
        if (mCarInfo != null) {
            mCarInfo.clear();
        }
        mCarInfo.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(VehiclePropertyEvent event) {
        VehiclePropertyDataList vehiclePropertyDataList = event.getVehiclePropertyDataList();
        // Events with no list, or arriving while the fragment is not added, are ignored and the
        // current rows stay.
        if (vehiclePropertyDataList != null && vehiclePropertyDataList.carInfoBeanList != null && isAdded()) {
            changeData(vehiclePropertyDataList.carInfoBeanList);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
