/*
 * onCreate uses mModify to choose the editor: the text box for the nickname and the signature, or
 * radio buttons built at runtime for the sex and the car, filled from mCard. save checks the
 * input, writes it into mCard, and posts only the edited field as a modUser request. The card is
 * stored and returned as the result only in uiSuccess, so the screen stays open until the server
 * has accepted the change.
 */
package com.tordalia.client.ui.chat;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.service.XMPPService;
import com.tordalia.network.OFNetMessage;

/**
 * Edits one field of the chat card handed over as "card": extra "modifty" 1 the nickname, 2 the
 * sex, 3 the signature, 4 the car shown first. Saving sends the changed card to the chat server,
 * keeps it through MyCardManager once the server took it, and returns it as "card".
 */
public class ModiftyNickNameActivity extends BaseActivtiy {

	public static final int MODIFY_NICKNAME = 1;
	public static final int MODIFY_SEX = 2;
	public static final int MODIFY_SIGNATURE = 3;
	public static final int MODIFY_CAR = 4;

	private static final int NICKNAME_MAX = 16;
	private static final int SIGNATURE_MAX = 60;

	private Card mCard;
	private int mModify;
	private EditText mEdit;
	private RadioGroup mChoices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_modify_card);
		// Any value other than 2, 3 or 4, and a missing extra, ends in the default branch, which
		// switches mModify to nickname.
		mModify = getIntent().getIntExtra("modifty", MODIFY_NICKNAME);
		mCard = (Card) getIntent().getSerializableExtra("card");
		if (mCard == null) {
			mCard = new Card();
		}
		mEdit = (EditText) findViewById(R.id.modify_edit);
		mChoices = (RadioGroup) findViewById(R.id.modify_choices);
		Button save = (Button) findViewById(R.id.modify_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		switch (mModify) {
		case MODIFY_SEX:
			setTitles(R.string.chat_modify_sex);
			// Gender 1 checks the first button and gender 2 the second; any other or null value
			// checks none. For example, gender 2 gives index 1 and so button id 2.
			showChoices(new String[] { getString(R.string.boy), getString(R.string.girl) },
					mCard.getGender() != null && mCard.getGender() == 2 ? 1 : (mCard.getGender() != null && mCard.getGender() == 1 ? 0 : -1));
			break;
		case MODIFY_SIGNATURE:
			setTitles(R.string.chat_modify_signature);
			showEdit(mCard.getSignature());
			break;
		case MODIFY_CAR:
			setTitles(R.string.chat_modify_car);
			List<Card.Vehicle> cars = mCard.getVehicleList();
			// A null vehicle list gives no buttons and nothing checked.
			String[] plates = new String[cars == null ? 0 : cars.size()];
			for (int i = 0; i < plates.length; i++) {
				plates[i] = cars.get(i).getLpno();
			}
			showChoices(plates, plates.length > 0 ? 0 : -1);
			break;
		default:
			mModify = MODIFY_NICKNAME;
			setTitles(R.string.chat_modify_nickname);
			showEdit(mCard.getNickName());
			break;
		}
	}

	private void showEdit(String text) {
		mChoices.setVisibility(View.GONE);
		mEdit.setVisibility(View.VISIBLE);
		mEdit.setText(text == null ? "" : text);
		mEdit.setSelection(mEdit.getText().length());
	}

	private void showChoices(String[] labels, int checked) {
		mEdit.setVisibility(View.GONE);
		mChoices.setVisibility(View.VISIBLE);
		mChoices.removeAllViews();
		for (int i = 0; i < labels.length; i++) {
			RadioButton rb = new RadioButton(this);
			// Ids start at 1, so for the sex editor the id equals the gender code (1 boy, 2 girl),
			// and for the car editor id - 1 is the index in the list.
			rb.setId(i + 1);
			rb.setText(labels[i]);
			mChoices.addView(rb);
		}
		// A value of -1 leaves all buttons unchecked.
		if (checked >= 0) {
			mChoices.check(checked + 1);
		}
	}

	private void save() {
		switch (mModify) {
		case MODIFY_NICKNAME: {
			String nick = mEdit.getText().toString().trim();
			if (TextUtils.isEmpty(nick)) {
				Toast.makeText(this, R.string.chat_nickname_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			// The length is counted in chars after trimming: a 17-char nickname is refused.
			if (nick.length() > NICKNAME_MAX) {
				Toast.makeText(this, getString(R.string.chat_text_too_long, NICKNAME_MAX), Toast.LENGTH_SHORT).show();
				return;
			}
			mCard.setNickName(nick);
			break;
		}
		case MODIFY_SIGNATURE: {
			String sign = mEdit.getText().toString().trim();
			// An empty signature is allowed, which clears it.
			if (sign.length() > SIGNATURE_MAX) {
				Toast.makeText(this, getString(R.string.chat_text_too_long, SIGNATURE_MAX), Toast.LENGTH_SHORT).show();
				return;
			}
			mCard.setSignature(sign);
			break;
		}
		case MODIFY_SEX: {
			int id = mChoices.getCheckedRadioButtonId();
			// getCheckedRadioButtonId gives -1 when nothing is checked, and the gender is then
			// left as it was.
			if (id > 0) {
				mCard.setGender(id);
			}
			break;
		}
		case MODIFY_CAR: {
			int id = mChoices.getCheckedRadioButtonId();
			List<Card.Vehicle> cars = mCard.getVehicleList();
			// The reordering works on a copy. With cars [A, B, C] and id 3, C is removed and put
			// first, giving [C, A, B].
			if (id > 0 && cars != null && id - 1 < cars.size()) {
				// The chosen car goes first: the card shows its first car.
				List<Card.Vehicle> list = new ArrayList<Card.Vehicle>(cars);
				Card.Vehicle chosen = list.remove(id - 1);
				list.add(0, chosen);
				mCard.setVehicleList(list);
			}
			break;
		}
		}
		// the changed field goes to the chat server
		JSONObject p = new JSONObject();
		try {
			List<Card.Vehicle> cars = mCard.getVehicleList();
			// Only the field being edited is sent. putOpt drops null values, so an unset gender or
			// an empty car list adds no key.
			if (mModify == MODIFY_NICKNAME) p.put("nickName", mCard.getNickName());
			if (mModify == MODIFY_SIGNATURE) p.put("signature", mCard.getSignature());
			if (mModify == MODIFY_SEX) p.putOpt("sex", mCard.getGender() == null ? null : String.valueOf(mCard.getGender()));
			if (mModify == MODIFY_CAR) p.putOpt("cardCar", cars == null || cars.isEmpty() ? null : cars.get(0).getId());
		} catch (JSONException e) {
			return;
		}
		showProgressHUD("", "modUser");
		netPost("modUser", MyApplication.CHAT_URL, XMPPService.request("modUser", p), null);
	}

	/**
	 * The only request this screen posts is modUser, so any success means the card was accepted.
	 */
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		MyCardManager.getInstance().writeCard(this, mCard);
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("card", mCard);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}
}
