// Stand-in for the Umeng share SDK (not served by any registry): bean.SHARE_MEDIA, the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, QQ, QZONE, SMS, EMAIL
}
