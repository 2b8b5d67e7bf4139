/*
 * Runs the refund request screen for one order. handlerIntent reads orderId and price, and
 * initView shows the price and builds a single-choice reason list from a JSON array stored in
 * preferences under "refund_reason". Commit posts the order id, the trimmed note and the 1-based
 * number of the chosen reason. A reply with result 0 opens the success screen and closes this one.
 */
package com.tordalia.app.ui.activity.shake;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.RefundItemAdapter;
import com.tordalia.app.bean.RefundReasonBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.activity.RefundSuccessActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.ListViewForScrollView;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailActivity extends BaseActivtiy{
    private String orderId;
    private RefundItemAdapter adapter;
    private ListViewForScrollView listView;
    /** 提交按钮 */
    private Button btnCommit;
    private EditText etForget;
    /** 退款价格 */
    private TextView tvPrice;
    /**
     * The adapter is given these same objects, so changing isChecked here changes what the list
     * draws.
     */
    private List<RefundReasonBean> reasonBeens = new ArrayList<>();
	private String refundReasons;
	/** 退款原因 */
	private String reason;
	/** 价格 */
	private String price;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        // Must run before initView, which displays price.
        handlerIntent();
        initView();
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an order id, commit does nothing at all.
                if(orderId==null)
                    return;

                if(CheckUtil.isStringEmpty(reason)){//如果原因为空，提示“至少选择一个项目”
                	Toast.makeText(RefundDetailActivity.this, getString(R.string.select_leat_item), Toast.LENGTH_LONG).show();
                }else{
                	String note = etForget.getText().toString().trim();	
                	applyRefund(orderId,note,reason);
                }
                
            }
        });
    }

    private void handlerIntent() {
        Intent intent = getIntent();
        if(intent!=null){
            orderId = intent.getStringExtra("orderId");
            price = intent.getStringExtra("price");
        }
    }

    private void initView() {
        setTitles(getString(R.string.apply_for_refund));
        btnCommit = (Button) findViewById(R.id.btn_commit);
        listView = (ListViewForScrollView) findViewById(com.tordalia.vhr.R.id.listview);
        etForget = (EditText) findViewById(R.id.et_forget);
        
        tvPrice = (TextView) findViewById(R.id.tv_price);
        // A null price shows nothing; otherwise the yuan sign is prefixed, so "25" shows "¥25".
        tvPrice.setText(price == null ? "" : "¥"+price);
        
        refundReasons = InitPrefenrence.getSharedPreferences(this).getString("refund_reason", "");
		// An empty stored value leaves the reason list empty.
		if (!refundReasons.equals("")) {
			JSONArray jsonArray;
			try {
				// Each element must be an object with "name" and "desc"; a missing key throws
				// JSONException, which ends the loop and keeps the reasons parsed up to that
				// point.
				jsonArray = new JSONArray(refundReasons);
				for (int i=0;i<jsonArray.length();i++) {
					JSONObject temp = (JSONObject) jsonArray.get(i);
					String name = temp.getString("name");
					String desc = temp.getString("desc");
					RefundReasonBean bean = new RefundReasonBean(desc, false, name);
					reasonBeens.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
        
        adapter = new RefundItemAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnCheckListener(new RefundItemAdapter.onCheckListener() {
			
			@Override
			public void checkListener(RefundReasonBean bean, int position) {
				// Clicking the row that is already checked does nothing, so a choice can be moved
				// to another row but never cleared.
				if (!bean.isChecked) {//保证只能有一项
					for (RefundReasonBean refundReasonBean : reasonBeens) {
						if (refundReasonBean.isChecked)
							refundReasonBean.isChecked = false;
					}
					bean.isChecked = true;
					// Stored 1-based, so the first row sends "1".
					reason = (position+1)+"";
					adapter.notifyDataSetChanged();
				}
			}
		});
        // Rows are added after the listener is attached, then the list is redrawn.
        adapter.getData().addAll(reasonBeens);
        adapter.notifyDataSetChanged();
    }


    private void applyRefund(String orderId,String memo,String reason){
        String post = PackagePostData.applyRefund(orderId, memo, reason);
        // The name "applyRefund" tags the request so uiSuccess can recognise its reply.
        showProgressHUD("", "applyRefund");
        netPost("applyRefund",post,OFBaseBean.class);
    }

    
    @Override
    public void uiSuccess(OFNetMessage msg) {
        if("applyRefund".equals(msg.threadName)){
            OFBaseBean baseBean = (OFBaseBean) msg.responsebean;
            // Only result 0 moves on; any other result leaves the user on this screen.
            if(baseBean.result==0){
                startActivity(new Intent(RefundDetailActivity.this, RefundSuccessActivity.class));
                finish();
            }
        }

    }

}
