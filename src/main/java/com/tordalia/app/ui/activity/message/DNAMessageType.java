/*
 * Lists message categories. Each has a message type code, a service id, a title string and an
 * icon, plus an unread count and a push switch flag that can change. Enum constants are single
 * shared instances, so setUnread and setSwitchflag change state seen by every list that holds
 * them. HeaderViewOne and HeaderViewTwo have type 0 and no icon, and they sit at ordinals 0 and 9.
 * Those are the positions the message adapters draw as section headers when given the constants in
 * declaration order.
 */
package com.tordalia.app.ui.activity.message;

import com.apai.napeiCarcouplet.R;

public enum DNAMessageType {
    HeaderViewOne(0,0,R.string.car_ignition_msg,0),
    DIANHUO(17, 9006, R.string.car_ignition_msg, R.drawable.cxz_info_icon_fire),
    GUZHANG(1, 1000, R.string.car_trouble_msg, R.drawable.cxz_info_icon_fault),
    PENGZHANG(7, 5000, R.string.car_crash_msg, R.drawable.cxz_info_icon_collision),
    BAOYANG(2, 3000, R.string.car_service_msg, R.drawable.cxz_info_icon_maintain),
    CHAOSU(12, 9000, R.string.car_outspeed_msg, R.drawable.cxz_info_icon_hypervelocity),
    BEITUODIAO(10, 8000, R.string.car_ispull_msg, R.drawable.cxz_info_icon_trail_car),
    DIDIANYA(8, 6000, R.string.low_voltage_msg, R.drawable.cxz_info_icon_low_voltage),
    DUANDIAN(9, 7000, R.string.offline_msg, R.drawable.cxz_info_icon_offline),
    HeaderViewTwo(0, 0, R.string.car_ignition_msg, 0),
    MONTHREPORT(55, 55, R.string.car_monty_report, R.drawable.cxz_info_icon_yuebao),
    DIDIREPORT(57, 57, R.string.didirescue_txt, R.drawable.cxz_info_icon_ddjy),
    BAOXIAN(16, 9003, R.string.car_insure_msg, R.drawable.cxz_info_icon_insurance),
    HUODONGZIXUN(18, 9005, R.string.news_msg, R.drawable.cxz_info_icon_activities_advisory),
    WARMREMID(19, 19, R.string.warm_msg, R.drawable.szy_message_heart),
    YAOYAONAVIGATION(50, 50, R.string.yaoyao_navigation, R.drawable.szy_message_pick_me);
    
    private int type;//消息类型
    private int serviceId;//服务id
    private int unread;//未读消息数
    /**
     * Starts as "0". The adapters check a toggle only for the exact string "1", so any other value
     * shows as off.
     */
    private String switchflag="0";//消息推送开关
    private int stringId;
    private int drawId;

    DNAMessageType(int type,int serviceId, int stringId, int drawId) {
        this.type = type;
        this.serviceId=serviceId;
        this.stringId = stringId;
        this.drawId= drawId;
    }

    public int getType() {
		return type;
	}
    
    public int getServiceId() {
		return serviceId;
	}

	public int getStringId() {
        return stringId;
    }
	
    public int getDrawId() {
        return drawId;
    }
    
    public int getUnread() {
		return unread;
	}
    
    public void setUnread(int unread) {
		this.unread = unread;
	}
    
    public String getSwitchflag() {
		return switchflag;
	}
    
    public void setSwitchflag(String switchflag) {
		this.switchflag = switchflag;
	}
    
    /**
     * Copies the type codes in declaration order. Both header constants contribute 0, so the array
     * holds 0 twice.
     */
    public static Integer[] getTypes() {
        Integer[] types = new Integer[values().length];
        for (int i = 0; i < types.length; i++) {
            types[i] = values()[i].type;
        }
        return types;
    }
    
    /**
     * Linear search that returns the first match in declaration order. Type 0 hits HeaderViewOne
     * and gives car_ignition_msg. A code matching no constant, such as 99, keeps the messagealert
     * default.
     */
    public static int getTypeString(int type) {
        int stringid = R.string.messagealert;
        DNAMessageType[] msgs = DNAMessageType.values();
        for (DNAMessageType msg : msgs) {
            if (msg.type == type) {
            	stringid = msg.stringId;
                break;
            }
        }
        return stringid;
    }
}
