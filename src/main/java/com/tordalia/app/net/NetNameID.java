/*
 * Declares a flat table of public static String fields and nothing else: there are no methods,
 * constructors or instance state, so there is no call order to keep, and callers only read the
 * fields. Nearly every value repeats its field name exactly. The three chat fields instead hold an
 * underscore form with a chat_ prefix, so the Java name and the text it carries can differ. No two
 * fields share a value, so code that matches a string against these fields finds at most one
 * match. Most fields are final; the ones declared from AppCmsInfoTypeListBean onward are not.
 */
package com.tordalia.app.net;

/**
 * Holds only static members; the implicit public no-argument constructor still exists, so new
 * NetNameID() compiles but yields an object with no state. Final fields with literal values are
 * compile-time constants, and javac copies each value into every class that reads it. Editing a
 * value here therefore takes effect in those classes only after they are recompiled too.
 */
public class NetNameID {
	// 发送WeiBo
	public static final String weiboSend = "weiboSend";
	// 头像保存，请求签名的URL
	public static final String netSerialimage = "netSerialimage";
	// 注册
	public static final String register = "register";
	// 用户登录
	public static final String signin = "signin";
	// 修改手机号
	public static final String phoneChange = "phoneChange";
	// 修改密码
	public static final String passChange = "passChange";
	// 设置性别
	public static final String sexChange = "sexChange";
	// 设置生日
	public static final String birthdayChange = "birthdayChange";
	// 获取初始化页面的配置
	public static final String init = "init";
	// 获取手机验证码
	public static final String genMobileVerCode = "genMobileVerCode";
	// 获取车辆信息的接口
	public static final String getVehicleInfo = "getVehicleInfo";
	// 坐标转换
	public static final String coordinateChange = "coordinateChange";
	// 获取位置
	public static final String getPosition = "getPosition";
	// 保存文件到文件服务器
	public static final String saveFile = "saveFile";
	// 保存发票
	public static final String saveInvoice = "saveInvoice";
	// 分页获取消息列表
	public static final String msgListPage = "msgListPage";
	// 车主苑卡管理接口/安装蓝牙设备/绑定车电宝
	public static final String bindDeviceVehicle = "bindDeviceVehicle";
	// 车主苑卡管理接口/安装蓝牙设备/解绑设备
	public static final String unBindDeviceVehicle = "unBindDeviceVehicle";
	// 车主苑卡管理接口/安装蓝牙设备/检查车电宝是否绑定车卡
	public static final String checkDeviceBind = "checkDeviceBind";
	// 搜索车辆
	public static final String searchVehicle  = "searchVehicle";

	// 车主苑卡管理接口/安装蓝牙设备/验证车电宝合法性
	public static final String validateDevice = "validateDevice";
	// 车主苑卡管理接口/订阅/验证车牌
	public static final String carBind = "carBind";
	// 车主苑卡管理接口/订阅/删除车牌
	public static final String carDelete = "carDelete";
	// 获取车辆服务地址配置
	public static final String getVehServiceUrlConfig = "getVehServiceUrlConfig";
	/**
	 * Value is the literal gjqueryMultiSet, identical to the field name. As a final String with a
	 * literal initializer it is a constant expression, so it can serve as a case label in a switch
	 * on a String. Such a switch matches it by equals, case-sensitively.
	 */
	public static final String gjqueryMultiSet = "gjqueryMultiSet";
	// 获取顾问
	public static final String gjauthAdvisers = "gjauthAdvisers";
	// 违章查询
	public static final String peccquery = "peccquery";
	/**
	 * Holds peccquery_up with its underscore, a different key from peccquery just above.
	 * Comparison with equals treats the two as unrelated, so code matching one never matches the
	 * other, while a startsWith check on peccquery would match both.
	 */
	public static final String peccquery_up = "peccquery_up";
	//保存违章操作记录
	public static final String savePeccOperRecord  ="savePeccOperRecord";
	//查询违章操作记录
	public static final String queryPeccOperRecord  ="queryPeccOperRecord";
	// 获取品牌信息
	public static final String vehicleBrandInfo = "vehicleBrandInfo";
	//获取品牌信息V3
	public static final String vehicleBrandInfoV3 = "vehicleBrandInfoV3";
	// 车型信息
	public static final String vehicleStyleInfoV1 = "vehicleStyleInfoV1";
	//车型信息V3
	public static final String vehicleStyleInfoV3 = "vehicleStyleInfoV3";
	// 车型详细
	public static final String vehicleStyleDetail = "vehicleStyleDetail";
	/**
	 * Value vehicleProductInfoV2 differs from vehicleProductInfoV3 two lines below only in its
	 * final character. The version suffix is therefore the only thing that tells the two keys
	 * apart.
	 */
	public static final String vehicleProductInfoV2 = "vehicleProductInfoV2";
	//车型产品信息
	public static final String vehicleProductInfoV3 = "vehicleProductInfoV3";
	
	// 4S店推荐
	public static final String foursFeed = "foursFeed";
	// 车主推荐
	public static final String carFeed = "carFeed";
	// 车主苑卡管理接口
	public static final String carAddBind = "carAddBind";
	// 车主苑卡管理接口
	public static final String carRemoveBind = "carRemoveBind";
	// 坐标转换（增强）
	public static final String coordinateChangeEnhance = "coordinateChangeEnhance";
	// 读取车辆动态信息
	public static final String vehicleDynamicInfo = "vehicleDynamicInfo";
	// 口令密码的重置
	public static final String passReset = "passReset";
	// 根据关健字搜索
	public static final String chatUserSearch = "chat_userSearch";
	// 获取附近的人
	public static final String chatUserNearby = "chat_userNearby";
	// 获取地图上附近的人
	public static final String chatUserMapNearby = "chat_userMapNearby";
	// 管理机构列表
	public static final String accessoryCorpList = "accessoryCorpList";
	// 搜索车
	public static final String searchVehicle4xfinder4personal = "searchVehicle4xfinder4personal";
	// 添加新车
	public static final String addVehicle = "addVehicle";
	// 取消订单
	public static final String cancelOrder = "cancelOrder";
	// 校验是否存在未完成的订单
	public static final String isExistIncompleteOrder = "isExistIncompleteOrder";
	// 获取同业上牌服务列表
	public static final String findBusinessList = "findBusinessList";
	// 同业车辆服务录入接口
	public static final String addVehicleBusinessHis = "addVehicleBusinessHis";
	// 车辆服务删除接口
	public static final String delVehicleBusinessHis = "delVehicleBusinessHis";
	// 获取同业车辆服务历史记录
	public static final String vehicleBusinessHisList = "vehicleBusinessHisList";  
	// 获取车辆服务流程项
	public static final String vehicleBusinessItemList = "vehicleBusinessItemList";  
	// 读取车辆保养信息
	public static final String getMaintainInfo = "getMaintainInfo";
	// 车辆保养引导信息
	public static final String getMaintainGuide = "getMaintainGuide";
	// 读取车辆的洗车和天气信息
	public static final String getWeatherAndWashIndex = "getWeatherAndWashIndex";
	// 获取车型选择列表所需的信息
	public static final String getVehicleStyleList = "getVehicleStyleList";
	// 获取当前用户的车辆服务核销列表
	public static final String getVehicleProductList = "getVehicleProductList";
	// 记录功能点击
	public static final String addFunctionClick = "addFunctionClick";
	// 登录后获取小气泡的信息
	public static final String getMsgRemind = "getMsgRemind";
	// 切换小气泡的开关
	public static final String switchMsgRemind = "switchMsgRemind";  
	// 获取车辆的品牌
	public static final String getVehicleBrandList = "getVehicleBrandList";
	// 查询车辆UBI评分
	public static final String getVehicleUBIScore = "getVehicleUBIScore";
	// 查询驾乘信息折线图
	public static final String UBIChart = "UBIChart";
	// 按距离搜索POI
	public static final String POISearchDistance = "POISearchDistance";
	// 清空所有消息
	public static final String cleanAllMsg = "cleanAllMsg";
	// 删除消息
	public static final String deleteMsgList = "deleteMsgList";
	// 分享轨迹
	public static final String shareTrack = "shareTrack";
	// 获取最近一次车辆体检
	public static final String getLastVehicleExamV1 = "getLastVehicleExamV1";
	// 用户救援订单
	public static final String userRescueOrder = "userRescueOrder";
	// 救援机构列表
	public static final String resuceOrgList = "resuceOrgList";
	// 支付服务
	public static final String startPayment = "startPayment";
	// 上报救援
	public static final String reportRescue = "reportRescue";
	// 获取动态显示栏目
	public static final String dynamicDisplayColumn = "dynamicDisplayColumn";
	// 获取车辆的二手车车源
	public static final String getSecondhandVehicleList ="getSecondhandVehicleList";
	// 查询历史车辆
	public static final String queryHisVehicles = "queryHisVehicles";
	// 修改车辆属性
	public static final String modVehicleProperty = "modVehicleProperty";
	// 查看二手车车源详情
	public static final String getSecondhandVehicleDetail ="getSecondhandVehicleDetail";
	// 二手车卖录入二手车信息
	public static final String saleSecondhandVehicle ="saleSecondhandVehicle";
	// 首页数据接口
	public static final String firstPageData ="firstPageData";
	// 车辆服务类别
	public static final String vehicleServiceTypeList = "vehicleServiceTypeList";
	// 车辆属性
	public static final String vehicleProperty = "vehicleProperty";
	// 删除历史车辆
	public static final String delHisVehicle = "delHisVehicle";
	
	// 切换默认的车辆
	public static final String changeDefaultVehicle = "changeDefaultVehicle";
	// 修改销售属性
	public static final String modSalesProperty = "modSalesProperty";
	// 编辑历史车辆
	public static final String editHisVehicles = "editHisVehicles";
	// 切换城市
	public static final String cityChange = "cityChange";
	//获取救援类列表
	public static final String getRescueItemList = "getRescueItemList";
	// 显示栏目服务
	public static final String displayColumnService = "displayColumnService";
	// 保险公司列表
	public static final String insuranceCorpList = "insuranceCorpList";
	// 保险购买续保试算
	public static final String renewalCalculation = "renewalCalculation";
	// 获取最近一次车辆价格评估
	public static final String getLastVehiclePriceAssess = "getLastVehiclePriceAssess";
	// 维修保养列表
	public static final String repairMaintainList = "repairMaintainList";
	// 新增保养信息
	public static final String addRepairMaintain = "addRepairMaintain";
	// 获取热门品牌信息
	public static final String getHotBrandInfo = "getHotBrandInfo";
	// 查询新车型列表
	public static final String vehicleStyleNewList = "vehicleStyleNewList";
	// 获取服务网点详情
	public static final String serviceDeptDetail = "serviceDeptDetail";
	// 预约试驾
	public static final String addBookTestdrive = "addBookTestdrive";
	// 在线预约
	public static final String onlineBooking = "onlineBooking";
	// 在线预约历史记录
	public static final String onlineBookingHist = "onlineBookingHist";
	//获取紧急救援手机列表
	public static final String getRescueMobilePhoneList = "getRescueMobilePhoneList";
	//设置救援客服紧急联系人
	public static final String setRescueMobilePhone = "setRescueMobilePhone";
	//增加救援客服紧急联系人
	public static final String addRescueMobilePhone = "addRescueMobilePhone";
	//删除救援客服紧急联系人
	public static final String delRescueMobilePhone = "delRescueMobilePhone";
	//修改客服紧急联系人
	public static final String modRescueMobilePhone = "modRescueMobilePhone";
	//生成短信验证码
	public static final String  genMobileVerifyCode = "genMobileVerifyCode";
	//校验短信验证码
	public static final String checkeMobileValidatePass = "checkeMobileValidatePass";
	//  校验手机验证码
	public static final String mobileValidate = "mobileValidate";
	//  校验手机验证码V2
	public static final String mobileValidateV2 = "mobileValidateV2";
	
	//用户密码重置V2
	public static final String userPasswordResetV2  = "userPasswordResetV2";
	// 初始化车辆服务定义
	public static final String initVehicleServiceDef="initVehicleServiceDef";
	// 修改保险属性
	public static final String modInsurProperty="modInsurProperty";
	// 获取商户列表
	public static final String getMerchantList = "getMerchantList";
	// 获取商户详细信息
	public static final String getMerchantDetail = "getMerchantDetail";
	// 获取商户的所有商品列表
	public static final String getAllGoodsListByMerchant = "getAllGoodsListByMerchant";
	// 获取商品详细信息
	public static final String getGoodsDetail = "getGoodsDetail";
	// 新建订单
	public static final String newOrder = "newOrder";
	// 获取该商品类型下所有商品列表
	public static final String getGoodsTypeList = "getGoodsTypeList";
	// 车辆报危详情
	public static final String vehicleDangerDetail = "vehicleDangerDetail";
	// 车辆报危
	public static final String vehicleReportDanger = "vehicleReportDanger";
	// 获取当前服务周期
	public static final String getCurrentServicePeriod = "getCurrentServicePeriod";
	// 获取车辆体检事件
	public static final String getVehicleExamEvent ="getVehicleExamEvent";
	// 保险公司列表
	public static final String appInsuranceCompanyList = "appInsuranceCompanyList";
	// 获取报警视频地址
	public static final String getAlarmVideoUrl = "getAlarmVideoUrl";
	// 车辆租赁列表
	public static final String vehicleRentList = "vehicleRentList";
	// 车辆租赁详情
	public static final String vehicleRentDetail = "vehicleRentDetail";
	// 获取设备ID
	public static final String getDeviceId = "getDeviceId";
	//品牌介绍
	public static final String getBrandInfoV2 = "getBrandInfoV2";
	// POI类型列表
	public static final String carrierPoiTypeList = "carrierPoiTypeList";
	// POI检索
	public static final String cxzPoiDetail = "cxzPoiDetail";
	// POI检索支持按距离范围搜索
	public static final String cxzPoiDetailDistance = "cxzPoiDetailDistance";
	/**
	 * Holds getVehicleRest, spelled exactly like the field. Referencing code is compiled against
	 * the constant value rather than the field. Renaming this field alone leaves already-built
	 * callers using the old text, and changing the literal needs those callers rebuilt before they
	 * see it.
	 */
	public static final String getVehicleRest = "getVehicleRest";
	// 卡券订单
	public static final String myGoodsOrders = "myGoodsOrders";
	// 订单详情
	public static final String orderDetail = "orderDetail";
	// 开启WiFi免密
	public static final String openWifiFreePassword = "openWifiFreePassword";
	// 修改WiFi信息
	public static final String modifyWifiInfo = "modifyWifiInfo";
	// 重置WiFi信息
	public static final String resetWifiInfo = "resetWifiInfo";
	// 获取wifi信息
	public static final String getWifiInfo = "getWifiInfo";
	// 车辆每日油耗分析
	public static final String vehicleFuelAna4day = "vehicleFuelAna4day";
	// 车辆每周信息
	public static final String vehicleInfo4Week = "vehicleInfo4Week";
	// 车辆每日信息
	public static final String vehicleInfo4Day = "vehicleInfo4Day";
	// 保险公司列表
	public static final String insureCorpList= "insureCorpList";
	// 获取省列表和省到市列表
	public static final String cityList= "cityList";
	// 查询待办事件
	public static final String taskList= "taskList";
	// 获取积分和任务数
	public static final String getPointAndTaskNumber= "getPointAndTaskNumber";
	// 分段轨迹数据
	public static final String segTrackData = "segTrackData";
	// 查询车辆救援详情
	public static final String vehicleRescueDetail= "vehicleRescueDetail";
	// 查询位置和轨迹信息
	public static final String serviceObjsRealTrack= "serviceObjsRealTrack";
	// 切换默认服务对象
	public static final String setDefaultServiceObj= "setDefaultServiceObj";
	// 可用服务对象列表
	public static final String availableObjList= "availableObjList";
	/**
	 * Holds segTrackPressData, which shares the segTrack prefix with segTrackData above. The two
	 * are separate keys, because string equality compares the whole text and gives the shared
	 * prefix no meaning.
	 */
	public static final String segTrackPressData= "segTrackPressData";
	// 停车事件照片
	public static final String roadlenTrackSegmentParkEventPhotos= "roadlenTrackSegmentParkEventPhotos";
	// 轨迹段用户资源列表
	public static final String roadlenTrackSegmentUserResourceList= "roadlenTrackSegmentUserResourceList";
	// 获取用户横幅图片
	public static final String getUserBannerImgs= "getUserBannerImgs";
	// 保存用户横幅图片
	public static final String saveOrUpdateUserBannerImgs= "saveOrUpdateUserBannerImgs";
	// 获取用户背景图片
	public static final String getUserBackgroundImg= "getUserBackgroundImg";
	// 保存用户背景图片
	public static final String saveOrUpdateUserBackgroundImg= "saveOrUpdateUserBackgroundImg";
	// 判断是否支持贵州的服务
	public static final String isSupportGuiZhouService= "isSupportGuiZhouService";
	// 检查驾驶行为条件
	public static final String checkDrivingBehaviorCond = "checkDrivingBehaviorCond";
	// 用户积分任务信息
	public static final String pointsTaskForUserInfo ="pointsTaskForUserInfo";
	// 开启车辆导航任务
	public static final String startVehicleNavigateTask ="startVehicleNavigateTask";
	// 关闭导航任务
	public static final String closeNavigateTask ="closeNavigateTask";
	// 关闭导航任务组
	public static final String closeNavigateTaskGroup ="closeNavigateTaskGroup";
	// 获取导航任务详情
	public static final String navigateTaskDetail ="navigateTaskDetail";
	// 获取导航任务组详情
	public static final String navigateTaskGroupDetail ="navigateTaskGroupDetail";
	// 更新导航任务状态
	public static final String navigateTaskUpdateStatus ="navigateTaskUpdateStatus";
	// 响应导航任务开始
	public static final String respondNavigateTaskStart ="respondNavigateTaskStart";
	// 检查导航任务车辆有效性
	public static final String navigateTaskCheckVehicleValidity ="navigateTaskCheckVehicleValidity";
	// 导航详情
	public static final String navigateDetail ="navigateDetail";
	// 车辆导航
	public static final String navigateVehicle ="navigateVehicle";
	// 绑定第三方平台
	public static final String bindingThirdAccount ="bindingThirdAccount";
	// 解绑第三方平台
	public static final String unbindingThirdAccount ="unbindingThirdAccount";
	// 获取已绑定的第三方账号列表
	public static final String thirdAccountList ="thirdAccountList";
	
	// 获取已授权的车辆列表
	public static final String getGrantedVehicleList ="getGrantedVehicleList";
	// 获取授权给我的车辆列表
	public static final String grantToMeVehicleList ="grantToMeVehicleList";
	// 获取导航任务位置
	public static final String hxcNavigateTaskPosition ="hxcNavigateTaskPosition";
	// 按坐标查找路镜服务车辆列表
	public static final String hxcRoadLensFindServiceVehicleListByPoint ="hxcRoadLensFindServiceVehicleListByPoint";
	
	/***支付服务 开始**/
	public static final String validatePayAddServiceContract ="validatePayAddServiceContract";
	public static final String checkLoadingConfigNeedUpdate ="checkLoadingConfigNeedUpdate";
	/**
	 * Value getSelectMobilePhone equals the field name. Reading a constant variable like this one
	 * does not by itself trigger initialization of NetNameID, because its value is inlined at the
	 * reading site.
	 */
	public static final String getSelectMobilePhone ="getSelectMobilePhone";
	/**
	 * Distinct from getOrderPaymentList and getOrderPaymentInfo further down in this group. The
	 * three share the getOrderPayment prefix but are compared as whole strings, so each names a
	 * separate key.
	 */
	public static final String getOrderPaymentPackageList ="getOrderPaymentPackageList";
	/**
	 * A separate key from register near the top of the class. The values appUserRegister and
	 * register are unequal strings, so a lookup for one never returns the other.
	 */
	public static final String appUserRegister ="appUserRegister";
	/**
	 * Differs from startPayment declared earlier by the Order infix. Both are final and coexist as
	 * distinct keys, so neither equals the other or matches the other's case label in a switch.
	 */
	public static final String startOrderPayment ="startOrderPayment";
	/**
	 * Holds appSubmitOrderPayment; it and appUpdateOrderPayment below differ only in their verb.
	 * Because both are constant expressions, using both as labels in one String switch compiles,
	 * whereas two fields with equal values would be rejected as duplicate case labels.
	 */
	public static final String appSubmitOrderPayment ="appSubmitOrderPayment";
	/**
	 * The value contains the digit 4 exactly as the field name does. Java identifiers allow digits
	 * after the first character, so the field and its value stay spelled the same.
	 */
	public static final String pay4callingRescue ="pay4callingRescue";
	/**
	 * Paired by name with checkLoadingConfigNeedUpdate earlier in this group, yet the two values
	 * are independent strings. Nothing in this class links them or orders their use.
	 */
	public static final String getLoadingConfigListForApp ="getLoadingConfigListForApp";
	/**
	 * Holds queryOrderRemainSec verbatim. The class itself offers no method that maps a value back
	 * to its field, so resolving text to a field means comparing it against the constants one by
	 * one.
	 */
	public static final String queryOrderRemainSec ="queryOrderRemainSec";
	/**
	 * Differs from appSubmitOrderPayment only in Update versus Submit. Both are plain strings with
	 * no type that tells them apart, so keeping them apart depends on callers choosing the right
	 * field.
	 */
	public static final String appUpdateOrderPayment ="appUpdateOrderPayment";
	/**
	 * Holds getOrderPaymentList. As with every final field here, assigning to it elsewhere fails
	 * to compile, so this key cannot change at run time.
	 */
	public static final String getOrderPaymentList ="getOrderPaymentList";
	/**
	 * Value getOrderPaymentInfo is the only getOrderPayment field in this group ending in Info.
	 * String comparison is case-sensitive, so getorderpaymentinfo would not match it.
	 */
	public static final String getOrderPaymentInfo ="getOrderPaymentInfo";
	/**
	 * Holds getUserPoints. It is distinct from getPointAndTaskNumber and pointsTaskForUserInfo
	 * declared earlier, which also mention points; each is its own key.
	 */
	public static final String getUserPoints ="getUserPoints";
	/**
	 * Last field inside the payment block, holding queryAllCity. It differs from cityList and
	 * corpCityList elsewhere in the class, and only its place between the bracketing comments
	 * groups it with the payment fields.
	 */
	public static final String queryAllCity ="queryAllCity";
	/***支付服务结束**/
	
	//清空接车信息
	public static final String cleanPickMeUp ="cleanPickMeUp";
	//扫一扫
	public static final String scanTwoBarCode ="scanTwoBarCode";
	//扫描二维码
	public static final String scanQRCode ="scanQRCode";
	//接车
	public static final String pickMeUp ="pickMeUp";
	//接车返回
	public static final String echoPickMeUp ="echoPickMeUp";
	//接车详情
	public static final String pickMeUpDetail ="pickMeUpDetail";
	//接车列表
	public static final String pickMeUpList ="pickMeUpList";
	//确认收货
	public static final String confirmReceipt ="confirmReceipt";
	//同步推送ID
	public static final String syncPushId ="syncPushId";
	// 获取救援动态信息
	public static final String resuceDynamicInfo = "resuceDynamicInfo";
	// 查询商户基本信息
	public static final String queryWxbMerchantBasic = "queryWxbMerchantBasic";
	
	/**
	 * Holds netgroupId with a lower-case g. String equality is exact per character, so a
	 * netGroupId spelling would not match it.
	 */
	public static final String netgroupId = "netgroupId";
	//获取活动信息列表
	public static final String getActivityInfoList = "getActivityInfoList";
	//参加活动
	public static final String participateActivities = "participateActivities";
	//按坐标查找车辆列表
	public static final String  findVehicleListByPoint ="findVehicleListByPoint";
	//查找车辆列表
	public static final String  findVehicleList ="findVehicleList";
	//更换行车记录仪
	public static final String  roadlenExchangeTachograph ="roadlenExchangeTachograph";
	/**
	 * Holds vehicleFourEmerSummary exactly. Java string literals are interned, so comparing these
	 * constants with == against another literal of the same text happens to succeed. Values built
	 * at run time, such as parsed input, need equals.
	 */
	public static final String vehicleFourEmerSummary = "vehicleFourEmerSummary";
	//实时诊断的接口
	public static final String realTimeDetect ="realTimeDetect";
	//按坐标查找路镜车辆位置
	public static final String findRoadLensVehicleLocationByPoint = "findRoadLensVehicleLocationByPoint";
	//按坐标查找路镜车辆列表
	public static final String findRoadLensVehicleListByPoint = "findRoadLensVehicleListByPoint";
	//带时间的轨迹段列表
	public static final String TrackSegmentListWithTime = "TrackSegmentListWithTime";
	//查询历史目的地
	public static final String queryHisDestination = "queryHisDestination";
	//获取行车记录开关
	public static final String getDrivingRecordSwitch = "getDrivingRecordSwitch";
	//车辆行为详情
	public static final String vehicleBehaviorDetail = "vehicleBehaviorDetail";
	//车辆故障码历史
	public static final String vehicleTroubleCodeHis = "vehicleTroubleCodeHis";
	//车辆排量列表
	public static final String vehicleDisplacementList = "vehicleDisplacementList";
	//车辆PK
	public static final String vehiclePK = "vehiclePK";
	//车型产品图片
	public static final String vehicleProductPic = "vehicleProductPic";
	//根据VIN获取车辆信息
	public static final String getCarInfoFromVin = "getCarInfoFromVin";
	//油耗统计
	public static final String fuelStatistics = "fuelStatistics";
	//获取统计图表
	public static final String getStatisticChart = "getStatisticChart";
	//切换车辆隐身状态
	public static final String transformVehicleInvisibleState = "transformVehicleInvisibleState";
	//切换车辆公开状态
	public static final String transformVehiclePublicState = "transformVehiclePublicState";
	//撤销查看隐私
	public static final String revokeViewPrivacy = "revokeViewPrivacy";
	//搜索用户或车辆
	public static final String searchUserOrVeh = "searchUserOrVeh";
	//搜索车辆资源
	public static final String searchVehResources = "searchVehResources";
	//新增POI信息
	public static final String generalAddPoiInfo = "generalAddPoiInfo";
	//获取新消息数量
	public static final String getNewMsgCount = "getNewMsgCount";
	//跑马灯信息
	public static final String marqueeInfo = "marqueeInfo";
	//意见反馈
	public static final String feedBack = "feedBack";
	//点击统计
	public static final String clickStatistics = "clickStatistics";
	//每日签到
	public static final String dailyAttendence = "dailyAttendence";
	//每日签到是否可用
	public static final String dailyAttendenceAvaiable = "dailyAttendenceAvaiable";
	//积分记录
	public static final String webPointsRecord = "webPointsRecord";
	//每日价格
	public static final String dailyPrice = "dailyPrice";
	//全款购买
	public static final String paidInFull = "paidInFull";
	//贷款购买
	public static final String paidInLoan = "paidInLoan";
	//机构城市列表
	public static final String corpCityList = "corpCityList";
	//机构详情
	public static final String departmentDetail = "departmentDetail";
	//SOS机构列表
	public static final String getSOSDeptList = "getSOSDeptList";
	//SOS机构列表
	public static final String sosDeptList = "sosDeptList";
	//服务联系人是否过期
	public static final String isSerContactOutOfDate = "isSerContactOutOfDate";
	//用户取消救援订单
	public static final String cancelRescueOrderByUser = "cancelRescueOrderByUser";
	//查询救援订单详情
	public static final String queryRescueOrderDetail = "queryRescueOrderDetail";
	//CMS机构范围
	public static final String cmsDeptScope = "cmsDeptScope";
	//CMS首页
	public static final String cmsHomePage4zt = "cmsHomePage4zt";
	//CMS信息
	public static final String cmsInfo4zt = "cmsInfo4zt";
	//CMS横幅列表
	public static final String cmsInfoBannerList = "cmsInfoBannerList";
	//CMS信息详情
	public static final String cmsInfoDetail = "cmsInfoDetail";
	//获取城市门店
	public static final String getCityStore = "getCityStore";
	//更新用户所属门店
	public static final String updateUserOwnStore = "updateUserOwnStore";
	//获取购物链接
	public static final String getShoppingLink = "getShoppingLink";
	//代理商品列表
	public static final String wxbAgentGoodsList = "wxbAgentGoodsList";
	//热门商品列表
	public static final String wxbHotGoodsList = "wxbHotGoodsList";
	//校验订单
	public static final String vaildOrder = "vaildOrder";
	//删除订单
	public static final String delOrder = "delOrder";
	//申请退款
	public static final String applyRefund = "applyRefund";
	//获取收货地址列表
	public static final String getDeliveryAddressList = "getDeliveryAddressList";
	//新建收货地址
	public static final String createDeliveryAddress = "createDeliveryAddress";
	//更新收货地址
	public static final String updateDeliveryAddress = "updateDeliveryAddress";
	//删除收货地址
	public static final String deleteDeliveryAddress = "deleteDeliveryAddress";
	//设置默认地址
	public static final String setDefaultAddress = "setDefaultAddress";
	//查询违章费用
	public static final String queryVoilationFee = "queryVoilationFee";
	//违章创建订单
	public static final String violationCreateOrder = "violationCreateOrder";
	//违章关闭订单
	public static final String violationCloseOrder = "violationCloseOrder";
	//违章删除订单
	public static final String violationDeleteOrder = "violationDeleteOrder";
	//违章订单列表
	public static final String violationQueryOrderList = "violationQueryOrderList";
	//CMS信息类型列表
	public static String  AppCmsInfoTypeListBean = "AppCmsInfoTypeListBean"; 
	//人员登录乐车点获取 token
	public static String  appGetLecshopToken = "appGetLecshopToken"; 
	//判断APP版本是否需要升级
	public static String checkUpdate = "checkUpdate";
	//保存投诉或建议
	public static String  saveComplaintOrAdvice = "saveComplaintOrAdvice"; 
	//查询视频播放时间限制
	public static String  queryRoadlanVideo = "queryRoadlanVideo";
	//保存商务合作
	public static String  saveBusinessCooperation = "saveBusinessCooperation";
	//应用市场列表
	public static String  appMarketList = "appMarketList";
	//应用市场地址
	public static String  marketurl = "marketurl";
	//请求路镜设备资源
	public static String  roadlenDeviceResourceRequest = "roadlenDeviceResourceRequest";
	/**
	 * Declared static but not final, like every field from AppCmsInfoTypeListBean to the end, so
	 * it is not a constant expression. Callers read the field at run time and see any value
	 * assigned to it, and it cannot be a case label in a String switch. Its starting value is
	 * queryActiveMerchantUrlLecshop.
	 */
	public static String  queryActiveMerchantUrlLecshop = "queryActiveMerchantUrlLecshop";
	//获取流量H5地址
	public static String getMobileTrafficH5Url = "getMobileTrafficH5Url";
	/**
	 * Also a non-final static field, set to getCheDangDangUrl when the class is initialized.
	 * Reading it is a real field access rather than an inlined constant, so the first read from
	 * another class triggers initialization of NetNameID.
	 */
	public static String getCheDangDangUrl = "getCheDangDangUrl";
	//设置消息免打扰
	public static String userVoicePushSetting ="userVoicePushSetting";
	//查询消息免打扰设置
	public static String queryUserVoicePushSetting ="queryUserVoicePushSetting";
	
}
