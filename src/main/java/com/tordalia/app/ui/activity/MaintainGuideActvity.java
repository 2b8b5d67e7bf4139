/*
 * Fetches the maintenance guide for the default car's authId and productId and shows it as a
 * sectioned list, where each guide entry becomes a header with its name followed by its items.
 * uiSuccess turns every entry's item strings into MaintainGuideInfo rows and wraps them in a
 * MaintainGuideListItemAdapter. That adapter is added as one section of the shared
 * SectionedAdapter, which is attached to the ListView once all sections are in.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MaintainGuideListItemAdapter;
import com.tordalia.app.bean.MaintainGuideBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.view.SectionedAdapter;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;

public class MaintainGuideActvity extends BaseActivtiy {
	private ListView maintainGuideListView;
	
	SectionedAdapter adapter = new SectionedAdapter() {
		@Override
		protected View getHeaderView(String caption, int index, View convertView,
				ViewGroup parent) {
			ViewHolder holder = new ViewHolder();

			View view = getLayoutInflater().inflate(
					R.layout.maintainguide_listitem, null);
			holder.headerText = (TextView) view
					.findViewById(R.id.maintainguide_name);
			holder.headerText.setText(caption);
			return view;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintainguide_list);
		
		setTitles(R.string.guide_title);
		maintainGuideListView = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
		
		getMaintainGuide();
	}
	
	public void getMaintainGuide() {
		showProgressHUD("", "getMaintainGuide");
		String postData = "";
		// Without a default car, both ids are sent as empty strings.
		postData = PackagePostData.getMaintainGuide( MyApplication.getDefaultCar()==null ? "" : MyApplication.getDefaultCar().authId , MyApplication.getDefaultCar()==null ? "" : MyApplication.getDefaultCar().productId);
		netPost("getMaintainGuide", postData, MaintainGuideBean.class);		
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		MaintainGuideBean activityInfoBean = (MaintainGuideBean) msg.responsebean;
		ArrayList<MaintainGuideBean.MaintainGuide> resultlist = activityInfoBean.detail.guideList;
		// With a null guideList no adapter is set, and the list stays empty.
		if (resultlist != null) {
			// headerCount is the 0-based section index and itemCount the 1-based position inside a
			// section. Example: an entry A with two items and an entry B with one item give A
			// (0,1), A (0,2) and B (1,1).
			int headerCount = 0, itemCount = 1;
			int temp = 0;
			for (MaintainGuideBean.MaintainGuide info : resultlist) {
				ArrayList<MaintainGuideInfo> maintainGuideCarList = new ArrayList<MaintainGuideActvity.MaintainGuideInfo>();
				for (String item : info.item) {
					MaintainGuideInfo maintainGuideInfo = new MaintainGuideInfo();
					maintainGuideInfo.name = info.name;
					maintainGuideInfo.item = item;
					maintainGuideInfo.headerCount = headerCount;
					maintainGuideInfo.itemCount = itemCount;
					temp = headerCount;
					itemCount ++ ;
					maintainGuideCarList.add(maintainGuideInfo);
				}
				headerCount ++ ;
				// headerCount has just moved past temp, so itemCount restarts at 1 for the next
				// section.
				if(temp != headerCount)
					itemCount = 1;
				
				adapter.addSection(info.name, new MaintainGuideListItemAdapter(this,maintainGuideCarList));
			}
			maintainGuideListView.setAdapter(adapter);
		}
		
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		
	}

	@Override
	public void uiError(OFNetMessage msg) {
		
	}
	
	
	class ViewHolder {
		TextView headerText;
	}
	
	public class MaintainGuideInfo{
		public String name;
		public String item;
		public int headerCount;
		public int itemCount;
	}
}
