package com.tordalia.client.data;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import com.tordalia.app.event.MyLocUpdateEvent;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.service.XMPPService;
import com.tordalia.oxygen.bean.CarInfo;

/**
 * Holds the signed-in user's own card. The card is kept per account on the phone (as vCard XML)
 * and read back on the next start; the cars on it follow the account's private cars. A phone that
 * keeps no card for the account fills it from the chat server. The last own position is kept too,
 * for the nearby searches.
 */
public class MyCardManager {

	private static final String PREF_NAME = "chat_my_card";
	private static final String KEY_CARD = "card_";
	private static final String KEY_LAT = "lat";
	private static final String KEY_LON = "lon";

	private static MyCardManager mInstance;
	/** Account whose card is handled; set at sign-in. */
	private static String mCardFlag = "";

	private Card mCard;
	private String mCardOwner;

	public static synchronized MyCardManager getInstance() {
		if (mInstance == null) {
			mInstance = new MyCardManager();
		}
		return mInstance;
	}

	/** Selects the account whose card is read and written from now on; it is read again from the phone. */
	public static synchronized void setMyCardFlag(String userName) {
		mCardFlag = userName == null ? "" : userName;
		if (mInstance != null) {
			mInstance.mCard = null;
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The card of the current account; a new empty card when none was kept yet.
	 */
	public synchronized Card getCard(Context context) {
		if (mCard != null && mCardFlag.equals(mCardOwner)) {
			return mCard;
		}
		mCardOwner = mCardFlag;
		String xml = prefs(context).getString(KEY_CARD + mCardFlag, "");
		mCard = TextUtils.isEmpty(xml) ? null : Card.create(xml);
		if (mCard == null) {
			mCard = new Card();
			fill(context.getApplicationContext(), mCardFlag, mCard);
		}
		return mCard;
	}

	/** Takes nickname, sex and signature of the account's card on the chat server for the fields still empty. */
	private void fill(final Context context, final String owner, final Card card) {
		if (TextUtils.isEmpty(owner)) {
			return;
		}
		new Thread(() -> {
			try {
				JSONObject r = XMPPService.post(XMPPService.request("getUser", new JSONObject().put("userName", owner)));
				final Card server = Card.create(r.getJSONObject("detail").getString("vCard"));
				new Handler(Looper.getMainLooper()).post(() -> {
					synchronized (MyCardManager.this) {
						if (server == null || card != mCard) {
							return;
						}
						if (TextUtils.isEmpty(card.getNickName())) card.setNickName(server.getNickName());
						if (card.getGender() == null) card.setGender(server.getGender());
						if (TextUtils.isEmpty(card.getSignature())) card.setSignature(server.getSignature());
						writeCard(context, card);
					}
				});
			} catch (Exception e) {
				Log.i("MyCardManager", "card not read from the chat server: " + e);
			}
		}).start();
	}

	/** Keeps the edited card of the current account. */
	public synchronized void writeCard(Context context, Card card) {
		if (card == null) {
			return;
		}
		mCard = card;
		mCardOwner = mCardFlag;
		prefs(context).edit().putString(KEY_CARD + mCardFlag, card.toXML()).commit();
	}

	/**
	 * Puts the account's cars on the card (plate, id and brand icon). A null or empty list clears
	 * them.
	 */
	public synchronized void putCarInfo(Context context, List<CarInfo> cars) {
		Card card = getCard(context);
		List<Card.Vehicle> list = new ArrayList<Card.Vehicle>();
		if (cars != null) {
			for (CarInfo info : cars) {
				if (info != null) {
					list.add(new Card.Vehicle(info.objId, info.lpno, info.picture));
				}
			}
		}
		card.setVehicleList(list);
		writeCard(context, card);
	}

	/** Keeps the last own position. */
	public synchronized void putMyLocEvent(Context context, MyLocUpdateEvent event) {
		if (context == null || event == null) {
			return;
		}
		prefs(context).edit().putString(KEY_LAT, String.valueOf(event.getLat())).putString(KEY_LON, String.valueOf(event.getLon())).commit();
	}

	/** The last own position kept, or null. */
	public synchronized MyLocUpdateEvent getMyLocEvent(Context context) {
		SharedPreferences sp = prefs(context);
		String lat = sp.getString(KEY_LAT, null);
		String lon = sp.getString(KEY_LON, null);
		if (lat == null || lon == null) {
			return null;
		}
		try {
			return new MyLocUpdateEvent(Double.parseDouble(lat), Double.parseDouble(lon));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
