/*
 * Holds fixed app identifiers and the selected server environment. The static block picks BETA
 * when the class loads, and getDDSOSDebugModel turns on debug output for any environment except
 * RELEASE.
 */
package com.tordalia.vhr;

public class Constants {
	public static final String APPNAME = "xfinder4personal";
	public static final String DEMONAME = "demo";
	public static final String MAPTYPE = "google";
	/**
	 * 环境切换的选择标识
	 */
	public static AppEnvironment APP_ROADLENS_ENVIRONMENT;
	
	static {
       APP_ROADLENS_ENVIRONMENT = AppEnvironment.BETA;
	}
	
	/**
	 * 是否输出调试模式信息
	 *
	 * @return 是否DebugModel
	 */
	public static boolean getDDSOSDebugModel() {
		// With BETA selected at load this returns true; only RELEASE gives false.
		return APP_ROADLENS_ENVIRONMENT != AppEnvironment.RELEASE ? true : false;
	}
	
	public enum AppEnvironment {
		RELEASE("https://release.vendor.example/saasapi/saasapi"),  //正式版
		BETA("https://beta.vendor.example/saasapi/saasapi"),    //测试版
		DEV("http://192.168.1.230:9027/saasapi/saasapi");   //开发版
		
		/**
		 * Not final, so a setPlantRoot call changes the URL that every later getPlantRoot call on
		 * that constant returns.
		 */
		private String PLANT_ROOT = "";
		
		AppEnvironment(String PLANT_ROOT) {
			this.PLANT_ROOT = PLANT_ROOT;
		}
		
		public String getPlantRoot() {
			return (this.PLANT_ROOT);
		}

		
		/** Points this environment at another server (the app's one server setting). */
		
		public void setPlantRoot(String plantRoot) {
		
			this.PLANT_ROOT = plantRoot;
		
		}
	}
}
