/*
 * Lists the messages kept in ChatProvider between the signed-in account and one address, and lets
 * the user write a text or attach a trip. While the screen is resumed, a content observer queries
 * the list again on each change of the provider, the chat service is bound, and the unread
 * incoming messages of this conversation are marked read. sendText passes the text to
 * XMPPService.saveOutgoingMessage and clears the input. The adapter reads its columns by position,
 * so the projection in refresh and bindView must keep the same order.
 */
package com.tordalia.client.ui.chat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.aidl.MessageWrapper;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.data.ChatProvider.ChatConstants;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.service.XMPPService;
import com.tordalia.client.util.XMPPHelper;

/**
 * The conversation with one user (the intent's data is the user's address, the extra
 * INTENT_EXTRA_USERNAME the name shown). The messages are those kept on the phone; a message
 * written here is kept as new (not delivered) until the chat service, bound while this screen
 * shows, has handed it to the chat server. A trip can be attached from the trip history.
 */
public class ChatActivity extends BaseActivtiy {

	public static final String INTENT_EXTRA_USERNAME = ChatActivity.class.getName() + ".username";
	public static final String INTENT_EXTRA_CARD = "card";
	/** Where photos taken for the chat and the profile are stored. */
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

	private static final int REQUEST_TRACK = 300;

	private String mWithJid;
	private String mUserName;
	private String mAccount;
	private ListView mListView;
	private EditText mInput;
	private MessageAdapter mAdapter;
	/**
	 * Both callbacks do nothing; with BIND_AUTO_CREATE, the binding itself creates the service and
	 * keeps it alive between onResume and onPause.
	 */
	private final android.content.ServiceConnection mService = new android.content.ServiceConnection() {
		@Override
		public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
		}

		@Override
		public void onServiceDisconnected(android.content.ComponentName name) {
		}
	};
	/**
	 * The Handler is built on the main thread with the activity, so onChange, and with it refresh,
	 * runs there and may touch the list.
	 */
	private final ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		Uri data = getIntent().getData();
		mWithJid = data == null ? "" : data.toString();
		mUserName = getIntent().getStringExtra(INTENT_EXTRA_USERNAME);
		Card card = (Card) getIntent().getSerializableExtra(INTENT_EXTRA_CARD);
		// The title falls back in order: the extra name, then the card's nickname, then the user
		// part of the address.
		if (TextUtils.isEmpty(mUserName) && card != null) {
			mUserName = card.getNickName();
		}
		if (TextUtils.isEmpty(mUserName)) {
			mUserName = XMPPHelper.getUserFromJid(mWithJid);
		}
		// The account name is used, together with mWithJid, to filter the rows in both refresh and
		// markAsRead.
		mAccount = new ChatConfiguration(android.preference.PreferenceManager.getDefaultSharedPreferences(this)).userName;
		setTitles(mUserName);

		TextView signView = (TextView) findViewById(R.id.chat_sign);
		if (card != null && !TextUtils.isEmpty(card.getSignature())) {
			signView.setVisibility(View.VISIBLE);
			signView.setText(card.getSignature());
		} else {
			signView.setVisibility(View.GONE);
		}

		mListView = (ListView) findViewById(R.id.chat_list);
		mInput = (EditText) findViewById(R.id.chat_input);
		Button send = (Button) findViewById(R.id.chat_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(mInput.getText().toString().trim());
			}
		});
		findViewById(R.id.chat_track).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatActivity.this, CarHistoryListActivity.class);
				intent.putExtra("ChatActivity", "ChatActivity");
				startActivityForResult(intent, REQUEST_TRACK);
			}
		});
		mAdapter = new MessageAdapter(this, null);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passing true also reports changes to URIs below CONTENT_URI.
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, mObserver);
		bindService(new Intent(this, XMPPService.class), mService, BIND_AUTO_CREATE);
		markAsRead();
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(mObserver);
		unbindService(mService);
	}

	@Override
	protected void onDestroy() {
		// Passing null makes CursorAdapter close the last cursor that refresh handed to it.
		mAdapter.changeCursor(null);
		super.onDestroy();
	}

	private void refresh() {
		// PID is renamed to _id because CursorAdapter needs a column of that name. The remaining
		// columns sit at indices 1 to 4, which bindView reads by number.
		Cursor c = getContentResolver().query(ChatProvider.CONTENT_URI, new String[] { ChatConstants.PID + " AS _id", ChatConstants.FROM_ME, ChatConstants.MESSAGE,
				ChatConstants.DATE, ChatConstants.DELIVERY_STATUS }, ChatConstants.USER + " = ? AND " + ChatConstants.JID + " = ?", new String[] { mAccount, mWithJid },
				ChatConstants.DEFAULT_SORT_ORDER);
		mAdapter.changeCursor(c);
		// Jumps to the last row, so the newest message shows after each query.
		if (mAdapter.getCount() > 0) {
			mListView.setSelection(mAdapter.getCount() - 1);
		}
	}

	private void markAsRead() {
		ContentValues values = new ContentValues();
		values.put(ChatConstants.READ, 1);
		// Only incoming rows (FROM_ME = 0) that are still unread are changed.
		getContentResolver().update(ChatProvider.CONTENT_URI, values,
				ChatConstants.USER + " = ? AND " + ChatConstants.JID + " = ? AND " + ChatConstants.FROM_ME + " = 0 AND " + ChatConstants.READ + " = 0",
				new String[] { mAccount, mWithJid });
	}

	private void sendText(String text) {
		// The input has already been trimmed, so text made only of spaces is not sent and stays in
		// the input box.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		XMPPService.saveOutgoingMessage(this, mAccount, mWithJid, mUserName, text);
		mInput.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A trip chosen in the history list arrives as a MessageWrapper, and its start and end
		// times are formatted into an ordinary text message.
		if (requestCode == REQUEST_TRACK && resultCode == RESULT_OK && data != null) {
			MessageWrapper wrapper = data.getParcelableExtra("messageWrapper");
			if (wrapper != null) {
				sendText(getString(R.string.chat_track_message, wrapper.getStartTime(), wrapper.getEndTime()));
			}
		}
	}

	private static class MessageAdapter extends CursorAdapter {
		private final LayoutInflater inflater;
		private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

		MessageAdapter(Context context, Cursor c) {
			super(context, c, 0);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return inflater.inflate(R.layout.chat_message_item, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Column 1 is FROM_ME and column 4 is DELIVERY_STATUS, as in the projection of
			// refresh.
			boolean fromMe = cursor.getInt(1) == ChatConstants.OUTGOING;
			TextView msg = (TextView) view.findViewById(R.id.chat_message_text);
			TextView info = (TextView) view.findViewById(R.id.chat_message_info);
			msg.setText(cursor.getString(2));
			String time = format.format(new Date(cursor.getLong(3)));
			if (fromMe) {
				// Only outgoing messages show a state: DS_NEW reads as not delivered, and every
				// other status reads as sent.
				time = time + " " + context.getString(cursor.getInt(4) == ChatConstants.DS_NEW ? R.string.chat_not_delivered : R.string.chat_sent);
			}
			info.setText(time);
			// The cast requires the root of chat_message_item to be a LinearLayout; outgoing
			// messages go to the end side.
			int gravity = fromMe ? android.view.Gravity.END : android.view.Gravity.START;
			((android.widget.LinearLayout) view).setGravity(gravity);
		}
	}
}
