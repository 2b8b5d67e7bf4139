/*
 * Stores chat messages in one SQLite table and serves it through the ContentResolver under two URI
 * shapes: the whole table and a single row by pid. Every query cursor watches the request URI, and
 * every insert, update and delete notifies its URI, so lists built on these cursors reload after
 * changes. The database helper is created in onCreate and opens the file lazily on the first read
 * or write.
 */
package com.tordalia.client.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Keeps the chat messages on the phone. One row per message: the signed-in account ("user"),
 * the other party ("jid"), its display name, whether it was sent by this account ("from_me"),
 * whether it was read, the text and the time. Selection arguments are passed to SQLite as
 * parameters.
 */
public class ChatProvider extends ContentProvider {

	public static final String AUTHORITY = "com.tordalia.client.provider.Chats";
	public static final String TABLE_NAME = "chats";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

	private static final int MESSAGES = 1;
	private static final int MESSAGE_ID = 2;
	/**
	 * "chats" matches MESSAGES and "chats/" followed by digits matches MESSAGE_ID; any other path
	 * makes every method throw IllegalArgumentException.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(AUTHORITY, TABLE_NAME, MESSAGES);
		URI_MATCHER.addURI(AUTHORITY, TABLE_NAME + "/#", MESSAGE_ID);
	}

	/** Column names of the message table. */
	public static final class ChatConstants implements BaseColumns {
		/**
		 * Primary key of the table; the _ID constant from BaseColumns names no column of it.
		 */
		public static final String PID = "pid";
		public static final String USER = "user";
		public static final String JID = "jid";
		public static final String NAME = "name";
		public static final String FROM_ME = "from_me";
		public static final String READ = "read";
		public static final String MESSAGE = "message";
		public static final String DATE = "date";
		/** 0 kept only on this phone (not delivered), 1 sent: the chat server took it. */
		public static final String DELIVERY_STATUS = "delivery_status";

		/**
		 * Values of FROM_ME.
		 */
		public static final int OUTGOING = 1;
		public static final int INCOMING = 0;
		/**
		 * Values of DELIVERY_STATUS; new rows get DS_NEW from the column default.
		 */
		public static final int DS_NEW = 0;
		public static final int DS_SENT = 1;

		/**
		 * Oldest message first.
		 */
		public static final String DEFAULT_SORT_ORDER = DATE + " ASC";
	}

	private static class ChatDatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "chat.db";
		private static final int DATABASE_VERSION = 1;

		ChatDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + ChatConstants.PID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ChatConstants.USER + " TEXT, "
					+ ChatConstants.JID + " TEXT, " + ChatConstants.NAME + " TEXT, " + ChatConstants.FROM_ME + " INTEGER, " + ChatConstants.READ
					+ " INTEGER DEFAULT 0, " + ChatConstants.MESSAGE + " TEXT, " + ChatConstants.DATE + " INTEGER, " + ChatConstants.DELIVERY_STATUS
					+ " INTEGER DEFAULT 0);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, so every stored message is lost on upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new ChatDatabaseHelper(getContext());
		// True tells the platform the provider loaded; no database file is opened here.
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			return "vnd.android.cursor.dir/vnd.tordalia.chat";
		case MESSAGE_ID:
			return "vnd.android.cursor.item/vnd.tordalia.chat";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			break;
		case MESSAGE_ID:
			// The id comes from the matched path, e.g. chats/42 adds pid=42, which
			// SQLiteQueryBuilder ANDs with the caller's selection.
			qb.appendWhere(ChatConstants.PID + "=" + Long.parseLong(uri.getLastPathSegment()));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Cursor c = qb.query(mOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		if (c != null) {
			// Lets the cursor hear notifyChange on this URI and on the URIs below it, such as a
			// row inserted at chats/42.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (URI_MATCHER.match(uri) != MESSAGES) {
			throw new IllegalArgumentException("Cannot insert into URI " + uri);
		}
		// Copied so that filling in DATE never changes the caller's values.
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		if (!v.containsKey(ChatConstants.DATE)) {
			v.put(ChatConstants.DATE, System.currentTimeMillis());
		}
		// MESSAGE is the null column hack, letting empty values still insert a row; insert()
		// returns -1 on failure.
		long rowId = mOpenHelper.getWritableDatabase().insert(TABLE_NAME, ChatConstants.MESSAGE, v);
		if (rowId < 0) {
			return null;
		}
		Uri noteUri = Uri.withAppendedPath(CONTENT_URI, String.valueOf(rowId));
		getContext().getContentResolver().notifyChange(noteUri, null);
		return noteUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			// The caller's selection is used as given; a null selection deletes every message.
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case MESSAGE_ID:
			// The id is bound as a parameter, not spliced into the SQL.
			count = db.delete(TABLE_NAME, ChatConstants.PID + " = ?", new String[] { uri.getLastPathSegment() });
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URI " + uri);
		}
		// Notifies even when no row matched.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			// As in delete, a null selection updates every row.
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case MESSAGE_ID:
			count = db.update(TABLE_NAME, values, ChatConstants.PID + " = ?", new String[] { uri.getLastPathSegment() });
			break;
		default:
			throw new IllegalArgumentException("Cannot update URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
