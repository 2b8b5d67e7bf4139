/*
 * Searches news by title and shows the results in a paged list. Submitting a non-empty word with
 * the keyboard's search action stores it and starts a refresh. The refresh listener then calls
 * search for the requested page, and the callback fills dataList, the same list the adapter reads.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.NewsListAdapter;
import com.tordalia.app.bean.NewsListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.view.RecycleHeadItemDecoration;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.loadmore.SwipeMoreCallBack;
import com.tordalia.network.loadmore.SwipeRefreshMoreView;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchActivity extends BaseActivtiy implements TextView.OnEditorActionListener{

	EditText vEdittext;
	SwipeRefreshMoreView vRefreshView;
	NewsListAdapter adapter;
	/**
	 * The adapter is given this same list, so changes here show after notifyDataSetChanged.
	 */
	List<NewsListBean.DetailBean> dataList=new ArrayList<>();
	/**
	 * Last submitted word; later pages reuse it even if the text box has changed since.
	 */
	String searchWord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_search);
		setTitles(R.string.search_news);
		vEdittext=(EditText)findViewById(R.id.editText);
		vRefreshView=(SwipeRefreshMoreView)findViewById(R.id.plvc);
		adapter=new NewsListAdapter(this, dataList);
		vRefreshView.setItemDecoration(new RecycleHeadItemDecoration(getResources().getDimensionPixelOffset(com.tordalia.vhr.R.dimen.dimen_5)));
		vRefreshView.setAdapter(adapter);
		vRefreshView.setRefrenshMoreListener(new SwipeRefreshMoreView.RefrenshMoreListener() {

			@Override
			public void onRefresh(int currentPageno) {
				search(searchWord, currentPageno);
			}
		});
		// Pulling stays off until a word is submitted, so a pull cannot send an empty query.
		vRefreshView.getSwipeRefreshLayout().setEnabled(false);

		vEdittext.setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true only when a search was started, so other actions and empty text fall
		// through to default handling.
		boolean rst=false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchWord=vEdittext.getText().toString();
			if(!TextUtils.isEmpty(searchWord)){
				vRefreshView.getSwipeRefreshLayout().setEnabled(true);
				vRefreshView.manualRefresh();
				AndroidUtils.hideSoftKeyboard(v);
				rst=true;
			}
		}
		return rst;
	}

	private void search(String title, int pageNo) {
		// The request is built from the title, an empty second field and the page number.
		String trimedSignature = PackagePostData.cmsInformationPage(title, "", pageNo);
		NetWorkHelp netWork = new NetWorkHelp(NewsSearchActivity.this,
				new SwipeMoreCallBack<NewsListBean>(vRefreshView) {

					@Override
					public void CallBackUiError() {
						super.CallBackUiError();
					}

					@Override
					public void CallBackUiSuccess(OFBaseBean response) {
						super.CallBackUiSuccess(response);
						NewsListBean newsListBean = (NewsListBean) response;
						// The first page replaces old results, so a new word does not mix with the
						// previous one's.
						if (vRefreshView != null & vRefreshView.isFirstPage()) {
							dataList.clear();
						}
						if (response.pageNo < response.pages) {  
							dataList.addAll(newsListBean.detail.dataList);
						} else {
							vRefreshView.setErrortxt(getString(R.string.noData));
						}
						adapter.notifyDataSetChanged();
					}

				});
		netWork.netPost(TAG, "accessoryCorpList", MyApplication.APP_URL, trimedSignature, NewsListBean.class);

	}
}
