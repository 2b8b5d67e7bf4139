/*
 * Shows the user's third-party accounts and lets them bind or unbind WeChat and Weibo. On creation
 * it posts a list request, and the adapter reports each tap on a row's state control through
 * StateOnclickListenter. An unbound row starts a UMShareAPI authorization whose onComplete
 * callback posts a bind request. A bound row shows a confirm dialog before posting an unbind
 * request. Replies arrive in uiSuccess, matched by threadName, and a successful bind or unbind
 * changes the matching row's bindingStatus in place rather than loading the list again.
 */
package com.tordalia.app.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ManageThirdAdapter;
import com.tordalia.app.bean.ThirdAccountListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.DialogUtils;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

public class ManageThirdActivity extends BaseActivtiy {
	private ListView thirdList;
	private ManageThirdAdapter adapter;
	/**
	 * Both dialogs are held in fields because their own button listeners dismiss them through
	 * these references.
	 */
	private Dialog unbindDialog;
	private Dialog weixinDialog;
	/**
	 * Filled by the authorization callbacks and shared by the WeChat and Weibo flows, so a value
	 * stays from the last authorization until it is overwritten.
	 */
	public String access_token = "", openid = "";
	/**
	 * Set to "wechat" or "weibo" just before a bind request is built from it.
	 */
	public String thirdPlatform = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_third_activity);
		setTitles(getString(R.string.third_party_account_management));
		// Order matters here: setListener uses the adapter that initData creates, so calling it
		// first would dereference a null adapter.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		thirdList = (ListView) findViewById(R.id.third_list);
	}

	private void initData() {
		adapter = new ManageThirdAdapter(this);
		thirdList.setAdapter(adapter);
		// The request is sent after the adapter is attached, so the reply in uiSuccess always
		// finds an adapter to fill.
		thirdAccountList();
	}
	
	private void setListener() {
		thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
			
		});
		
		// Receives the row whose state control was tapped and branches on guest status, then
		// platform, then bindingStatus.
		adapter.setStateOnclickListenter(new ManageThirdAdapter.StateOnclickListenter() {
			
			
			@Override
			public void stateOnclick(final ThirdAccountListBean.AccountItem item) {
				
				// 不是游客
				if ( !"demo".equalsIgnoreCase(MyApplication.getPref().username)) {

					// QQ登录的状态
					if (item.thirdPlatform.equals("qq")) {
						// 功能未开放
						Toast.makeText(ManageThirdActivity.this, getString(R.string.function_not_open), Toast.LENGTH_SHORT).show();
						return;
					}

					// 微信登录的状态
					if (item.thirdPlatform.equals("wechat")) {

						// 查看是否已安装微信
						if (isWXAppInstalled()) {
							// 判断是否已经绑定微信
							if (item.bindingStatus.equals("0")) {
								// 未绑定
								loginWeiChat(item);
							} else {
								// 已绑定
								
								View contentView = getLayoutInflater().inflate(R.layout.dialog_content_account_verification, null);
								TextView text = (TextView) contentView.findViewById(com.tordalia.vhr.R.id.tv_message);
								text.setText(getString(R.string.resolve_third_account));
								// The arguments are the cancel label and listener, the confirm
								// label and listener, then 1, false and a view listener that
								// dismisses the dialog only if it is showing.
								unbindDialog = DialogUtils.showCustomDialogContent(ManageThirdActivity.this, contentView, getResources().getString(R.string.cancle),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												unbindDialog.dismiss();
											}
										}, getString(R.string.define), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												// The request is sent before the dialog is
												// dismissed. The row only changes when uiSuccess
												// handles the "unbindingThirdAccount" reply.
												unbindingThirdAccount(item.thirdPlatform, "android");
												unbindDialog.dismiss();
											}
										}, 1, false, new View.OnClickListener() {
										

											@Override
											public void onClick(View v) {
												if (unbindDialog != null && unbindDialog.isShowing()) {
													unbindDialog.dismiss();
												}
											}
										});

								if (unbindDialog != null && unbindDialog.isShowing()) {
									unbindDialog.dismiss();
								}

								// The dialog can't be cancelled with Back, so it closes only
								// through its buttons or the extra view listener.
								unbindDialog.setCancelable(false);
								unbindDialog.show();
							}

							// 未安装
						} else {
							View contentView = getLayoutInflater().inflate(R.layout.dialog_content_account_verification, null);
							TextView text = (TextView) contentView.findViewById(com.tordalia.vhr.R.id.tv_message);
							text.setText(getString(R.string.not_installed_WeChat));
							weixinDialog = DialogUtils.showCustomDialogContent(ManageThirdActivity.this, contentView, getString(R.string.shaohou_zaishuo),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											weixinDialog.dismiss();
										}
									}, getString(R.string.download_now), new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Opens the WeChat download page in whatever app
											// handles ACTION_VIEW for the link, usually a browser.
											Uri uri = Uri.parse("http://weixin.qq.com/");
											Intent intent = new Intent(Intent.ACTION_VIEW, uri);
											startActivity(intent);
											weixinDialog.dismiss();
										}
									}, 1, false, new View.OnClickListener() {
									

										@Override
										public void onClick(View v) {
											if (weixinDialog != null && weixinDialog.isShowing()) {
												weixinDialog.dismiss();
											}
										}
									});

							if (weixinDialog != null && weixinDialog.isShowing()) {
								weixinDialog.dismiss();
							}

							weixinDialog.setCancelable(false);
							weixinDialog.show();
						}

						// 微博登录的状态
					} else if (item.thirdPlatform.equals("weibo")) {
						// 判断是否已经绑定微博
						if (item.bindingStatus.equals("0")) {
							// 未绑定
							loginWeiBo(item);
						} else {
							// 已绑定
							View contentView = getLayoutInflater().inflate(R.layout.dialog_content_account_verification, null);
							TextView text = (TextView) contentView.findViewById(com.tordalia.vhr.R.id.tv_message);
							text.setText(getString(R.string.resolve_third_account));
							unbindDialog = DialogUtils.showCustomDialogContent(ManageThirdActivity.this, contentView, getString(R.string.cancle),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											unbindDialog.dismiss();
										}
									}, getString(R.string.define), new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											unbindingThirdAccount(item.thirdPlatform, "android");
											unbindDialog.dismiss();
										}
									}, 1, false, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (unbindDialog != null && unbindDialog.isShowing()) {
												unbindDialog.dismiss();
											}
										}
									});

							if (unbindDialog != null && unbindDialog.isShowing()) {
								unbindDialog.dismiss();
							}

							unbindDialog.setCancelable(false);
							unbindDialog.show();
						}
					}

				} else {
					// Guest accounts can't bind. The positive button sends them to
					// NewLoginActivity instead.
					OFAlertDialog dialog = new OFAlertDialog(ManageThirdActivity.this);
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.register_your_account));
					dialog.setPositiveButtonListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ManageThirdActivity.this, NewLoginActivity.class);
							startActivity(intent);
							// Finishing means that coming back from the login screen doesn't
							// return to this list.
							finish();
						}
					});
					dialog.show();
				}
				
				
				
				
			}
		});
	}

	/**
	 * 查询第三方列表
	 */
	private void thirdAccountList() {
		String postData = PackagePostData.thirdAccountList();
		showProgressHUD("", "thirdAccountList");
		// The tag "thirdAccountList" is the threadName that uiSuccess matches to route the reply.
		netPost("thirdAccountList", postData, ThirdAccountListBean.class);
	}

	/**
	 * 绑定第三方
	 * 
	 * @param thirdPlatform
	 * @param openId
	 * @param accessToken
	 * @param platformType
	 */
	private void bindingThirdAccount(String thirdPlatform, String openId, String accessToken, String platformType) {
		String postData = PackagePostData.bindingThirdAccount(thirdPlatform, openId, accessToken, platformType);
		showProgressHUD("", "bindingThirdAccount");
		// thirdPlatform travels with the request and is read back in uiSuccess as msg.object to
		// find which row to mark bound.
		netPost("bindingThirdAccount", postData, OFBaseBean.class, thirdPlatform);
	}

	/**
	 * 解绑
	 * 
	 * @param thirdPlatform
	 * @param platformType
	 */
	private void unbindingThirdAccount(String thirdPlatform, String platformType) {
		String postData = PackagePostData.unbindingThirdAccount(thirdPlatform, platformType);
		showProgressHUD("", "unbindingThirdAccount");
		netPost("unbindingThirdAccount", postData, OFBaseBean.class, thirdPlatform);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("thirdAccountList".equals(msg.threadName)) { // 第三方登录列表查询
			ThirdAccountListBean responseBean = (ThirdAccountListBean) msg.responsebean;
			// A reply without detail leaves the current list unchanged.
			if (responseBean.detail != null) {
				adapter.setData(responseBean.detail.accountList );
				adapter.notifyDataSetChanged();
			}
		}
		
		// Each reply matches at most one of these independent threadName checks.
		if("bindingThirdAccount".equals(msg.threadName)) { //绑定第三方登录
			Toast.makeText(ManageThirdActivity.this, getString(R.string.bindSuss), Toast.LENGTH_SHORT).show();
			String tag = (String)msg.object;
			List<ThirdAccountListBean.AccountItem> accountItemList = adapter.getData();
			// Every row whose platform equals the tag is updated. For example, tag "weibo" sets
			// the Weibo row to "1" with no new list request.
			for (ThirdAccountListBean.AccountItem item : accountItemList) {
				if (item.thirdPlatform.equals(tag)) {
					item.bindingStatus = "1";
				}
			}
			adapter.notifyDataSetChanged();
		}
		
		if("unbindingThirdAccount".equals(msg.threadName)) { //解绑第三方登录
			Toast.makeText(ManageThirdActivity.this, getString(R.string.unbindsuccess), Toast.LENGTH_SHORT).show();
			String tag = (String)msg.object;
			List<ThirdAccountListBean.AccountItem> accountItemList = adapter.getData();
			for (ThirdAccountListBean.AccountItem item : accountItemList) {
				// This mirrors the bind case but sets "0", which turns the row back to unbound for
				// the next tap.
				if (item.thirdPlatform.equals(tag)) {
					item.bindingStatus = "0";
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
 
	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	/**
	 * 检测是否安装微信
	 * 
	 * @return
	 */
	public final boolean isWXAppInstalled() {
		boolean bWeChatInstalled = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so the catch
			// is what yields false.
			PackageInfo packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				bWeChatInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			bWeChatInstalled = false;
		}
		return bWeChatInstalled;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to UMShareAPI so the SDK receives what the authorization screen
		// returned.
		UMShareAPI.get(ManageThirdActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	private void loginWeiChat(ThirdAccountListBean.AccountItem item) {
		UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				// 获取相关授权信息
				for (String key : data.keySet()) {
					if (key.equals("access_token")) {
						access_token = data.get(key);
					}
					if (key.equals("openid")) {
						openid = data.get(key);
					}
				}
				
				thirdPlatform = "wechat";
				bindingThirdAccount(thirdPlatform, openid, access_token, "android"); //授权成功后去绑定
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				// Error and cancel show the same toast and send no bind request.
				Toast.makeText(ManageThirdActivity.this, getString(R.string.unknow_wating), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				Toast.makeText(ManageThirdActivity.this, getString(R.string.unknow_wating), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void loginWeiBo(ThirdAccountListBean.AccountItem item) {
		UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {

			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				// 获取相关授权信息
				for (String key : data.keySet()) {
					// Either spelling of the token key is accepted, and Weibo's "uid" is sent as
					// the open id.
					if (key.equals("access_token")||key.equals("accessToken")) {
						access_token = data.get(key);
					}
					if (key.equals("uid")) {
						openid = data.get(key);
					}
				}
				
				thirdPlatform = "weibo";
				bindingThirdAccount(thirdPlatform, openid, access_token, "android"); //授权成功后去绑定
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Toast.makeText(ManageThirdActivity.this, getString(R.string.unknow_wating), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				Toast.makeText(ManageThirdActivity.this, getString(R.string.unknow_wating), Toast.LENGTH_SHORT).show();
			}
		});

	}
}
