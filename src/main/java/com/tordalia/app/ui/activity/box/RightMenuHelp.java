/*
 * Static catalog of menu entries. Each entry pairs a string resource, a drawable and the activity
 * class it opens, and the entries are grouped into arrays a screen can pass to BoxMenuAdapter. The
 * vehicle tools come as three arrays: all five entries, the set without repair, and the set
 * without insurance and repair. The store services form one array of eight. Each array's order
 * becomes the row order in the adapter.
 */
package com.tordalia.app.ui.activity.box;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.BrandsNewsAcitvity;
import com.tordalia.app.ui.activity.CardriverActivity;
import com.tordalia.app.ui.activity.ComplaintActivity;
import com.tordalia.app.ui.activity.MaintainActivity;
import com.tordalia.app.ui.activity.MarketingActivity;
import com.tordalia.app.ui.activity.OnlineBooking;
import com.tordalia.app.ui.activity.PeccQueryActivity;
import com.tordalia.app.ui.activity.RenewalCalculationActivity;
import com.tordalia.app.ui.activity.RentCarActivity;
import com.tordalia.app.ui.activity.SecondHandCarActivity;
import com.tordalia.app.ui.activity.VehicleTypeListActivity;

public class RightMenuHelp {
	//车联网菜单
	public static BoxMenuItem RECC=new BoxMenuItem(R.string.peccquery,R.drawable.cxz_tools_menu_query_violation,PeccQueryActivity.class);
	
	public static BoxMenuItem INSURE=new BoxMenuItem(R.string.online_insurance,R.drawable.cxz_tools_menu_insure,OnlineInsureActivity.class);
	
	public static BoxMenuItem RENEWAL=new BoxMenuItem(R.string.renewal_title,R.drawable.cxz_tools_menu_insurance_computing,RenewalCalculationActivity.class);
	
	public static BoxMenuItem CARDRIVER=new BoxMenuItem(R.string.designated_driver,R.drawable.cxz_tools_menu_drive,CardriverActivity.class);
	
	public static BoxMenuItem REPAIR=new BoxMenuItem(R.string.repair_vehicle,R.drawable.cxz_tools_menu_repair,RepairActivity.class);
	
	/**
	 * NAVI opens InsureWebActivity, which reads title and url extras from its intent. NAVI is not
	 * placed in any array here.
	 */
	public static BoxMenuItem NAVI=new BoxMenuItem(R.string.navi,R.drawable.cxz_tools_menu_navi,InsureWebActivity.class);

	/**
	 * Full tool set. Position 0 is the violation query and position 4 is repair.
	 */
	public static BoxMenuItem[] BOXLISTS={RECC,INSURE,RENEWAL,CARDRIVER,REPAIR};
	/**
	 * Same order as BOXLISTS with the last entry, REPAIR, left out, so it has four rows.
	 */
	public static BoxMenuItem[] BOXLISTS_REMOVE_REPAIR={RECC,INSURE,RENEWAL,CARDRIVER};
    /**
     * Keeps the relative order of the remaining three entries. INSURE is removed from between RECC
     * and RENEWAL, and REPAIR is removed from the end.
     */
    public static BoxMenuItem[] BOXLISTS_REMOVE_INSUREANDREPAIR={RECC,RENEWAL,CARDRIVER};	
	
	//汽车零售商店
	public static BoxMenuItem BRANDNEWS=new BoxMenuItem(R.string.brandsnews_title,R.drawable.cxz_4s_menu_info,BrandsNewsAcitvity.class);
	
	public static BoxMenuItem MARKETS=new BoxMenuItem(R.string.marketing_title,R.drawable.cxz_4s_menu_activity,MarketingActivity.class);
	
	public static BoxMenuItem VEHICLESALE=new BoxMenuItem(R.string.salemodels_4s,R.drawable.cxz_4s_menu_models,VehicleTypeListActivity.class);
	
	public static BoxMenuItem SERVICEBOOK=new BoxMenuItem(R.string.serviceorder,R.drawable.cxz_4s_menu_reservation,OnlineBooking.class);
	
	public static BoxMenuItem VEHICLEMAIN=new BoxMenuItem(R.string.maintain_title,R.drawable.cxz_4s_menu_maintain,MaintainActivity.class);
	
	public static BoxMenuItem VEHILCERENT=new BoxMenuItem(R.string.carrental,R.drawable.cxz_4s_menu_rental,RentCarActivity.class);
	
	public static BoxMenuItem VEHILCESECOND=new BoxMenuItem(R.string.secondcard_title,R.drawable.cxz_4s_menu_used,SecondHandCarActivity.class);
	
	public static BoxMenuItem COMPLAIT=new BoxMenuItem(R.string.complaintSuggest,R.drawable.cxz_4s_menu_complaints,ComplaintActivity.class);
	
	/**
	 * Eight store service entries in display order, starting with brand news and ending with
	 * complaints.
	 */
	public static BoxMenuItem[] STORELISTS={BRANDNEWS,MARKETS,VEHICLESALE,SERVICEBOOK,VEHICLEMAIN,VEHILCERENT,VEHILCESECOND,COMPLAIT};
}
