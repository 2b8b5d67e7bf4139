/*
 * Holds app-wide settings and lookup tables: page sizes, a selectable server environment with its
 * base URL, a mutable app name, environment and file URL, and enums that pair string type ids from
 * data with Android string and drawable resource ids. The TYPE_FRAGMENT_* strings are the keys
 * that GenericActivity and GenericVerticalActivity compare with the TYPE intent extra to choose
 * which fragment to show. The environment roots and the static String fields are not final, so a
 * write from anywhere changes what every later reader in the process sees.
 */
package com.tordalia.roadlens;

public class Constants {
    /**
     * A static final int with a constant initializer is inlined by the Java compiler into the
     * classes that use it, so changing it requires recompiling those classes.
     */
    public static final int PAGE_SIZE = 50;
    public static final int PAGE_SIZE_FLUX = 10;
    /**
     * Each constant carries its own base URL. Enum constants are single shared instances, so
     * PLANT_ROOT is process-wide state, and the root in use is the one on the constant stored in
     * APP_ROADLENS_ENVIRONMENT.
     */
    public enum AppEnvironment {
        RELEASE("https://iov.vendor.example/saasapi/saasapi"), BETA("http://203.0.113.61:19080/saasapi/saasapi"), DEV("http://192.168.1.98:8080/saasapi/saasapi");

        private String PLANT_ROOT;

        private AppEnvironment(String plantRoot) {
            PLANT_ROOT = plantRoot;
        }

        public String getPlantRoot() {
            return PLANT_ROOT;
        }


        /** Points this environment at another server (the app's one server setting). */

        public void setPlantRoot(String plantRoot) {

        
// Only this constant's root is overwritten, and the change is held in memory on the enum instance.
// Other constants keep their own value from getPlantRoot.
this.PLANT_ROOT = plantRoot;

        }

    }

    public static String APP_NAME = "xfinder4personal";
    /**
     * Defaults to RELEASE. Because it is a non-final static, reassigning it moves every later
     * reader to another constant's root.
     */
    public static AppEnvironment APP_ROADLENS_ENVIRONMENT = AppEnvironment.RELEASE;
    public static String FILE_URL = "https://m.vendor.example/fileserver/roadlens";

    public enum StorageCardEnum {
        //0:手机 1:蓝牙设备 2：OBD设备 3:行车记录仪 4:停车拍摄 5:紧急拍摄 6:报警拍摄
        TYPE_SHOT_PHONE(
                "0", R.string.shot_phone, R.drawable.shot_phone),
        TYPE_SHOT_BLUETOOTH(
                "1", R.string.shot_bluetooth, R.drawable.shot_bluetooth),
        TYPE_SHOT_OBD(
                "2", R.string.shot_obd, R.drawable.shot_obd),
        TYPE_SHOT_RECORDED(
                "3", R.string.shot_recorded, R.drawable.shot_recorded),
        TYPE_SHOT_PARKING(
                "4", R.string.shot_parking, R.drawable.shot_parking),
        TYPE_SHOT_EMERGENCY(
                "5", R.string.shot_emergency, R.drawable.shot_emergency),
        TYPE_SHOT_ALARM(
                "6", R.string.shot_alarm, R.drawable.shot_alarm);

        /**
         * Holds the string codes listed above. They are matched with String.equals, so "3" matches
         * but " 3" does not.
         */
        private String typeId;
        private int name;
        private int drawableResc;

        private StorageCardEnum(String typeId, int name, int drawableResc) {
            this.typeId = typeId;
            this.name = name;
            this.drawableResc = drawableResc;
        }

        public String getId() {
            return typeId;
        }

        public int getName() {
            return name;
        }

        public int getDrawableResc() {
            return drawableResc;
        }

        /**
         * Scans all seven constants and returns the name resource of the first one whose typeId
         * equals the argument, otherwise R.string.shot_phone. For example, "5" gives
         * R.string.shot_emergency, while "9" or null gives shot_phone, because equals(null)
         * returns false instead of throwing.
         */
        public static int getTypeString(String typeId) {
            int name = R.string.shot_phone;
            for (StorageCardEnum msg : values())
                if (msg.typeId.equals(typeId)) {
                    name = msg.name;
                    break;
                }
            return name;

        }

        /**
         * Uses the same scan as getTypeString but returns icons. The fallback is
         * R.drawable.downloaded_picture rather than the phone icon: "0" gives
         * R.drawable.shot_phone, but an unknown id such as "9" gives the generic picture icon.
         */
        public static int getRescString(String typeId) {
            int drawableResc = R.drawable.downloaded_picture;
            for (StorageCardEnum msg : values())
                if (msg.typeId.equals(typeId)) {
                    drawableResc = msg.drawableResc;
                    break;
                }
            return drawableResc;

        }
    }

    public enum BtnCategory {
        BTN_LINK, BTN_SETTING, BTN_PHOTO_MANAGER, BTN_CAMERCA, BTN_SHOT
    }

    /**
     * Exposes a category as a string id plus a string resource id. DownloadedCategoryEnum
     * implements it; StorageCardEnum has the same getters but does not declare the interface.
     */
    public interface CategoryInterface {
        String getId();

        int getName();
    }

    public enum PayCategory {
        PAY_TYPE_GLANCE_PKG, PAY_TYPE_FLOW_PKG
    }

    public enum CareyeVolumeType {
        SILENT(
                "silent", R.string.roadlens_careyes_silent), LOW("low", R.string.roadlens_careyes_low), MEDIUM(
                "medium", R.string.roadlens_careyes_medium), HIGH("high", R.string.roadlens_careyes_high);

        /**
         * type is the lowercase key string and content is the string resource id of its label.
         */
        private String type;
        private int content;

        private CareyeVolumeType(String type, int content) {
            this.type = type;
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public int getContent() {
            return content;
        }
    }

    /**
     * Each value equals its own field name. The generic activities match these values with equals
     * against the TYPE extra, and because the fields are not final, reassigning one changes which
     * fragment that key opens.
     */
    public static String TYPE_FRAGMENT_VIDEO = "TYPE_FRAGMENT_VIDEO";
    public static String TYPE_FRAGMENT_SURFACEVIEW = "TYPE_FRAGMENT_SURFACEVIEW";
    public static String TYPE_FRAGMENT_PHOTO = "TYPE_FRAGMENT_PHOTO";
    public static String TYPE_FRAGMENT_DOWN = "TYPE_FRAGMENT_DOWN";
    public static String TYPE_FRAGMENT_DOWNLOADEDLIST = "TYPE_FRAGMENT_DOWNLOADEDLIST";
    public static String TYPE_FRAGMENT_UPLOAD = "TYPE_FRAGMENT_UPLOAD";
    public static String TYPE_FRAGMENT_RECORDED = "TYPE_FRAGMENT_RECORDED";
    public static String TYPE_FRAGMENT_SETTING = "TYPE_FRAGMENT_SETTING";
    public static String TYPE_FRAGMENT_CHANGEPASSWORD = "TYPE_FRAGMENT_CHANGEPASSWORD";
    public static String TYPE_FRAGMENT_FLUX_BUY_RECORD = "TYPE_FRAGMENT_FLUX_BUY_RECORD";
    public static String TYPE_FRAGMENT_FLUX_BUY_LIST = "TYPE_FRAGMENT_FLUX_BUY_LIST";
    public static String TYPE_FRAGMENT_FLUX_RECORD = "TYPE_FRAGMENT_FLUX_RECORD";
    public static String TYPE_FRAGMENT_DAY_FLUX_RECORD = "TYPE_FRAGMENT_DAY_FLUX_RECORD";
    public static String TYPE_FRAGMENT_PAY = "TYPE_FRAGMENT_PAY";
    public static String TYPE_FRAGMENT_GLANCE_PKG = "TYPE_FRAGMENT_GLANCE_PKG";
    public static String TYPE_FRAGMENT_GLANCE_PKG_RECORD = "TYPE_FRAGMENT_GLANCE_PKG_RECORD";
    public static String TYPE_FRAGMENT_CAREYES_VOLUME = "TYPE_FRAGMENT_CAREYES_VOLUME";
    public static String TYPE_FRAGMENT_SHORT_PUSH = "TYPE_FRAGMENT_SHORT_PUSH";
    public static String TYPE_FRAGMENT_TEST_CONFIG = "TYPE_FRAGMENT_TEST_CONFIG";

    public enum UrlCategory {
        TYPE_IMAGE_URL, TYPE_VIDEO_URL
    }

    /**
     * Ids here run from "1" to "6", whereas StorageCardEnum uses "0" to "6". This enum declares no
     * static lookup method, so finding a constant by id means scanning values().
     */
    public enum DownloadedCategoryEnum implements CategoryInterface {
        TYPE_IMAGE(
                "1", R.string.downloaded_image, R.drawable.downloaded_picture), TYPE_SMALL_VIDEO(
                "2", R.string.downloaded_small_video, R.drawable.downloaded_video), TYPE_VIDEO(
                "3", R.string.downloaded_cycle_video, R.drawable.downloaded_video), TYPE_SHORT_VIDEO(
                "4", R.string.downloaded_stop_image, R.drawable.downloaded_video), TYPE_STOP_SHOT(
                "5", R.string.downloaded_stop_shot, R.drawable.downloaded_picture), TYPE_ALARM_SHOT("6", R.string.shot_alarm, R.drawable.downloaded_picture);

        private String typeId;
        private int name;
        private int drawableResc;

        private DownloadedCategoryEnum(String typeId, int name, int drawableResc) {
            this.typeId = typeId;
            this.name = name;
            this.drawableResc = drawableResc;
        }

        @Override
        public String getId() {
            return typeId;
        }

        @Override
        public int getName() {
            return name;
        }

        public int getDrawableResc() {
            return drawableResc;
        }
    }
}
