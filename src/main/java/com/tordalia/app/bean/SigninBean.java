/*
 * Holds the signed-in user's profile under detail as strings. This covers ids and names for corp,
 * department, province, city and operator, plus location, privileges, feature settings, VIP level
 * and a login token.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class SigninBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String userId;
		public String mobile;
		public String birthday;
		public String nickName;
		public String realName;
		public String email;
		public String userType;
		public String corpId;
		public String corpName;
		public String deptId;
		public String deptName;
		public String provinceId;
		public String provinceName;
		public String cityId;
		public String cityName;
		public String longitude;
		public String latitude;
		public String defaultPrivObjId;
		public String privLpno;
		public String privIdName;
		public String operatorDeptId;
		public String operatorDeptName;
		public String operatorCorpId;
		public String vspId;
		public String authId;
		public String isBind;
		public String openAccessorySet;
		public String openResuceSet;
		public String openSendDangerSet;
		/**
		 * Every flag here, including hasDailyAttendence and isBind, is a string rather than a
		 * boolean.
		 */
		public String hasDailyAttendence;
		public String vipLevel;
		public String sex;
		public String loginToken;
		public String userName;
		public String mobileVerified;
	}
}
