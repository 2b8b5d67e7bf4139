/*
 * Shows the saved login accounts from the local user database in a list and lets the user switch
 * to one by tapping it or remove one by long-pressing it. A tap stops photo transfers, clears the
 * stored car list and default car, then posts a "signin" request built from that account's stored
 * credentials. The reply arrives in uiSuccess, which stores the login, clears unread counts,
 * finishes all tracked activities and opens MainTabActivity; uiError and uiFailure open
 * NewLoginActivity instead. The click handler, the delete dialog and these callbacks share
 * selectedUserInfo, so each callback acts on whichever account was touched last.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.db.LoginUserInfo;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.roadlens.service.PhotoDownloadService;

import java.util.ArrayList;

public class LogoutActivity extends BaseActivtiy{
    /**
     * The adapter is built on this same list instance, so removing an entry here shows on screen
     * after notifyDataSetChanged.
     */
    private ArrayList<LoginUserInfo> users;
    private ListView userList;
    private UserListAdapter listAdapter;
    /**
     * Set by every tap or long press and read later by the delete dialog and by uiSuccess.
     */
    private LoginUserInfo selectedUserInfo;
    /**
     * Opened and closed around each use rather than held open for the activity's lifetime.
     */
    private LoginUserDBHelper dbHelper;
    private OFAlertDialog deleteDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout);
		setTitles(getString(R.string.accountmag));
		setRightBtn(R.string.add_count, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding an account clears unread counts, opens the login screen with isBack true
				// and then closes this screen.
				MyApplication.messageCounts.clear();
				startLogin(true);
				onBackPressed();
			}
		});
		userList = (ListView) findViewById(R.id.userlist);
		
		dbHelper = new LoginUserDBHelper();
		dbHelper.open(this);
		// The account list is read once here, so later database changes appear only through edits
		// made to users.
		users = dbHelper.getAllUsers();
		dbHelper.close();
		listAdapter = new UserListAdapter(users);
		userList.setAdapter(listAdapter);
		
	    userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            //清空首页的相关视图
	        	PhotoDownloadService.stopAllDownloadAndUpload();
	        	// Removes the previous account's stored car list and default car before the new
	        	// sign-in starts.
	        	SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(LogoutActivity.this);
            	SharedPreferences.Editor editor = sharepre.edit();
            	editor.putString("mycars", "");
            	editor.commit();
            	MyApplication.setDefaultCar(null);
	            //开启登录操作
	            selectedUserInfo = (LoginUserInfo) listAdapter.getItem(position);
				String uid = selectedUserInfo.getUsername();
				String pwd = selectedUserInfo.getPassword();
				String token = selectedUserInfo.getLogintoken();
				String thirdPlatform = selectedUserInfo.getThirdPlatform();
				String openId = selectedUserInfo.getOpenId();
				String accessToken = selectedUserInfo.getAccessToken();
				
				showProgressHUD("", "signin");
				String       param;
				// The "demo" account sends only username and password. An empty stored password
				// sends the stored login token along with the platform fields. Any other account
				// sends the platform fields with an empty token.
				if (uid.equals("demo")) {
					param = PackagePostData.appUserSignin(uid, pwd, "", "", "","", "");
				} else {
					if ("".equals(pwd))
					{
						param = PackagePostData.appUserSignin(uid, pwd, "", thirdPlatform, openId,accessToken, token);

					}
					else
					{
						param = PackagePostData.appUserSignin(uid, pwd, "", thirdPlatform, openId,accessToken, "");
					}
				}
				// The thread name "signin" is how the uiSuccess, uiError and uiFailure callbacks
				// recognise this reply.
				netPost("signin", param, SigninBean.class);
	        }
	        
	    });
		
	    userList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedUserInfo = (LoginUserInfo) listAdapter.getItem(position);
                showDeleteDialog();
                // Returning true consumes the long press, so the item click that would start a
                // sign-in does not also fire.
                return true;
            }
	    });
	}
	public void showDeleteDialog()
	{
	    // The dialog is built once and reused. Its listener reads selectedUserInfo when pressed,
	    // so it deletes the account that was long-pressed most recently.
	    if (deleteDialog == null) {
            deleteDialog=new OFAlertDialog(this);
            deleteDialog.setTitles(R.string.remind);
            deleteDialog.setMessage(R.string.isdelaccount);
            deleteDialog.setPositiveButtonListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    deleteDialog.dismiss();
                    // The object came from this list through the adapter, so remove finds it.
                    users.remove(selectedUserInfo);
                    dbHelper.open(LogoutActivity.this);
                    dbHelper.deleteUser(selectedUserInfo.getUsername());
                    dbHelper.close();
                    
                    // If the deleted account is the one logged in (usernames compared ignoring
                    // case), the login screen opens with isBack false and this screen closes.
                    // Otherwise the list only redraws.
                    if (selectedUserInfo.getUsername().equalsIgnoreCase(MyApplication.getPref().username)) {
                        startLogin(false);
                        onBackPressed();
                    }else {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        deleteDialog.show();
	}
	@Override
	public void onBackPressed()
	{
		// Back only finishes this screen; the add and delete paths call it to close the screen
		// after starting the login screen.
		finish();
	}
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if(netMessage.threadName.equals("signin")){
			SigninBean beans = (SigninBean) netMessage.responsebean;
			// The login token comes from the server reply, while every other field comes from the
			// stored account that was tapped.
			handlerLoginInfo(beans, selectedUserInfo.getUsername(), selectedUserInfo.getPassword(), beans.detail.loginToken,selectedUserInfo.getThirdPlatform(), selectedUserInfo.getOpenId(), selectedUserInfo.getAccessToken());
			listAdapter.notifyDataSetChanged();
			// 清除未读消息数据
            MyApplication.messageCounts.clear();
            ChatConfiguration.saveUserPreferences(getBaseContext(), selectedUserInfo.getUsername());
            // Finishes every tracked activity before starting MainTabActivity with CLEAR_TOP, so
            // the main screen starts afresh for the new account.
            ActivityStack.getActivityManager().finishAllActivity();
			Intent intent = new Intent(LogoutActivity.this, MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else if (netMessage.threadName.equals("syncPushId")) {
           
        }
	}
	@Override
	public void uiError(OFNetMessage netMessage) {
		// Runs the base error handling first, then opens the login screen so the user can sign in
		// by hand; uiFailure skips the base call.
		super.uiError(netMessage);
		if (netMessage.threadName.equals("signin")) {
			Intent intent = new Intent(this, NewLoginActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public void uiFailure(OFNetMessage netMessage) {
		if(netMessage.threadName.equals("signin")){
			Intent intent = new Intent(this, NewLoginActivity.class);
			startActivity(intent);
		}
	}
	
	public void syncPushId(String device_token){
		// Sends the current user id and the given device token to APP_URL under the thread name
		// "syncPushId".
		String param = PackagePostData.syncPushId(MyApplication.getPref().userId,device_token, 0);
		netPost("syncPushId", MyApplication.APP_URL, param, null, null);
	}
	
	private void startLogin(boolean isBack){
		Intent intent = new Intent(this, NewLoginActivity.class);
		// isBack is true when the user is adding an account and false after the logged-in account
		// is deleted.
		intent.putExtra("isBack", isBack);
		startActivity(intent);
	}
	
	class UserListAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		ArrayList<LoginUserInfo> list = null;

		public UserListAdapter(ArrayList<LoginUserInfo> list) {
			this.list = list;
			mInflater = LayoutInflater.from(LogoutActivity.this);
		}
		
		/**
		 * Replaces the backing list but does not redraw the view; the caller must call
		 * notifyDataSetChanged.
		 */
		public void setData(ArrayList<LoginUserInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, because the accounts have no separate numeric key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViews itemViews;
			// A row view is inflated only once; its child views are cached in the tag so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.logoutitem, null);
				itemViews = new ItemViews();
				itemViews.tv = (TextView) convertView.findViewById(R.id.username);
				itemViews.currentuser_img = (ImageView) convertView.findViewById(R.id.currentuser_img);
				itemViews.currentuser = (CheckBox) convertView.findViewById(R.id.currentuser);
				convertView.setTag(itemViews);
			} else {
				itemViews = (ItemViews) convertView.getTag();
			}
			String username = list.get(position).getUsername();
			
			itemViews.tv.setText(username);
			
			// Both branches set the checkbox and the marker image, because a recycled row still
			// carries the state from the account it showed before.
			if (username.equalsIgnoreCase(MyApplication.getPref().username)) {
				itemViews.currentuser.setChecked(true);
				itemViews.currentuser_img.setVisibility(View.VISIBLE);
			}else {
				itemViews.currentuser.setChecked(false);
				itemViews.currentuser_img.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		
		class ItemViews {
			TextView tv;
			ImageView currentuser_img;
			CheckBox currentuser;
		}
		
	}
}
