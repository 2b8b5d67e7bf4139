package com.tordalia.client.ui.activity;

import java.util.HashMap;
import java.util.Locale;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ChatMapUserNearbyBean;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.network.OFNetMessage;

/**
 * Map screen of car owners' cars. Subclasses set their layout in onCreate; once it is set the map
 * is prepared (initMap), then initScreen and initMapStatus run. The popup of a car shows its owner's
 * chat card; with setNeedRequest(true) a card not known yet is asked from the chat backend, and
 * every card found is kept (getCacheCard) for the popup's click.
 */
public class BaseChatPoiMapActivity extends BasePoiMapActivity {

	private static final String NET_CARD = "chat_userMapNearby";

	private final HashMap<String, Card> mCardCache = new HashMap<String, Card>();
	private boolean mNeedRequest = false;
	private boolean mInited = false;
	private String mShownOwner;
	private DisplayImageOptions avatarOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		avatarOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_chat_userimg_d).showImageForEmptyUri(R.drawable.cxz_chat_userimg_d)
				.cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer()).build();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!mInited && !isFinishing() && findViewById(R.id.mapFragment) != null) {
			mInited = true;
			initMap();
			initScreen();
			initMapStatus();
		}
	}

	/** Sets up the title bar and the buttons of the screen. */
	protected void initScreen() {
	}

	/** Sets up the map's listeners. */
	protected void initMapStatus() {
	}

	/** Whether owners' cards not known yet are asked from the chat backend. */
	public void setNeedRequest(boolean needRequest) {
		mNeedRequest = needRequest;
	}

	public boolean isNeedRequest() {
		return mNeedRequest;
	}

	/** The card kept for a user (case does not matter), or null. */
	public Card getCacheCard(String userName) {
		if (userName == null) {
			return null;
		}
		return mCardCache.get(userName.toLowerCase(Locale.getDefault()));
	}

	public void putCacheCard(String userName, Card card) {
		if (userName != null && card != null) {
			mCardCache.put(userName.toLowerCase(Locale.getDefault()), card);
		}
	}

	/** The owner's user name of a car on the map, or null. */
	protected String getOwnerName(Object data) {
		if (data instanceof VehicleListBean.Vehicle) {
			return ((VehicleListBean.Vehicle) data).userName;
		} else if (data instanceof NavigateTaskMapVehicle.DetailEntity.VehicleListEntity) {
			return ((NavigateTaskMapVehicle.DetailEntity.VehicleListEntity) data).ownerName;
		}
		return null;
	}

	@Override
	protected View initPopView() {
		return LayoutInflater.from(this).inflate(R.layout.poup_chat_map_vehicle, null);
	}

	@Override
	protected void onPrepareInfoWindow(Mark mark) {
		Object data = mark.getData();
		String owner = getOwnerName(data);
		mShownOwner = owner;
		ImageView avatarView = (ImageView) popupController.findViewById(R.id.avatarImgView);
		TextView nickNameView = (TextView) popupController.findViewById(R.id.nicknameView);
		TextView signView = (TextView) popupController.findViewById(R.id.signView);
		TextView lpnoView = (TextView) popupController.findViewById(R.id.lpnoView);
		avatarView.setImageResource(R.drawable.cxz_chat_userimg_d);
		nickNameView.setText(owner == null ? "" : owner);
		signView.setText("");
		lpnoView.setText(mark.getTitle());
		Card card = getCacheCard(owner);
		if (card != null) {
			fillCard(card);
		} else if (mNeedRequest && !TextUtils.isEmpty(owner)) {
			cancelNet(NET_CARD);
			netPost(NET_CARD, MyApplication.CHAT_URL, PackagePostData.getMapNearbyParams(owner), ChatMapUserNearbyBean.class);
		}
	}

	private void fillCard(Card card) {
		if (popupController == null || card == null) {
			return;
		}
		TextView nickNameView = (TextView) popupController.findViewById(R.id.nicknameView);
		TextView signView = (TextView) popupController.findViewById(R.id.signView);
		ImageView avatarView = (ImageView) popupController.findViewById(R.id.avatarImgView);
		if (!TextUtils.isEmpty(card.getNickName())) {
			nickNameView.setText(card.getNickName());
		}
		signView.setText(card.getSignature());
		String s = card.getAvatar() == null ? null : card.getAvatar().thumbnail;
		ImageLoader.getInstance().displayImage(s, avatarView, avatarOptions);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_CARD.equals(msg.threadName)) {
			ChatMapUserNearbyBean bean = (ChatMapUserNearbyBean) msg.responsebean;
			if (bean != null && bean.detail != null) {
				Card card = bean.detail.getCard();
				putCacheCard(bean.detail.userName, card);
				if (mShownOwner != null && mShownOwner.equalsIgnoreCase(bean.detail.userName)) {
					fillCard(card);
				}
			}
		}
	}
}
