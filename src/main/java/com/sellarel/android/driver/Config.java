package com.sellarel.android.driver;

import android.os.Build;

/**
 * Static configuration of the build: which dispatch server it talks to, the server URL sets, the
 * React document pages, and the values the web page and the app set while running.
 */
public class Config {

    /**
     * UNIVERSAL builds take their URLs from the company the driver picks; company builds (DIAL7)
     * have fixed URL sets.
     */
    public enum ServerUrl {
        UNIVERSAL, DIAL7
    }

    public static ServerUrl SERVER = ServerUrl.UNIVERSAL;

    public static final String APP_VERSION = "1";
    public static final String DEVICE_TYPE = "ANDROID";
    public static String newVerNum = "";

    public static boolean IS_DEBUG = false;
    public static boolean DEBUG_GPS = false;
    public static boolean ALWAYS_ALLOW_CHANGE_PHONE = false;
    public static boolean showPref_Aff = false;
    public static boolean showPref_Nav = true;
    public static boolean forceWaze = false;
    public static boolean logException = false;

    public static int LOC_VALID_MAX_SEC = 120;
    public static int LOC_VALID_MAX_ACC = 100;

    public static final int colorRgbGreen = 0xFF00A000;
    public static final int colorRgbRed = 0xFFD00000;
    public static final int colorRgbGray = 0xFF808080;

    public static int debugGpsSetting = 0;
    public static double debugGpsLat;
    public static double debugGpsLng;
    public static final double debugGpsLat_205_3rdAve = 40.74;
    public static final double debugGpsLng_205_3rdAve = -73.98;
    public static final double debugGpsLat_924_2ndAve = 40.75;
    public static final double debugGpsLng_924_2ndAve = -73.97;
    public static final double debugGpsLat_550_Sylvan_EnglewoodCliffs = 40.88;
    public static final double debugGpsLng_550_Sylvan_EnglewoodCliffs = -73.95;
    public static final double debugGpsLat_711_Lima_BuenosAires = -34.61;
    public static final double debugGpsLng_711_Lima_BuenosAires = -58.38;
    public static final double debugGpsLat_527_East117St = 40.80;
    public static final double debugGpsLng_527_East117St = -73.94;

    // Directions / ETA settings pushed by the page (JsSetGoogleApiParams) and the key provider.
    public static boolean useGoogleApiKey = false;
    public static boolean useGoogleTraffic = false;
    public static boolean useGoogleOneYearHack = false;
    public static boolean useSellarelUtils = false;
    public static String GOOGLE_API_KEY = "";
    public static String GOOGLE_API_CLIENT_ID = "";
    public static String GOOGLE_API_CHANNEL = "";
    public static String GOOGLE_API_KEY_JS = "";
    public static String googleTrafficModel = "";
    public static String etaFormatString = "";
    public static Credentials credentials = new Credentials("");

    /**
     * Base of the app's REST API (Retrofit's relative paths: campaigns, ETA reports, test GPS).
     */
    public static final String REST_API_BASE_URL = "http://api.example:8091/api/";

    // React document web app (login, company list, registration, driver documents).
    public static final String REACT_JS_LOGIN_PROD_URL = "http://docs.example:8091/react/login?deviceid=";
    public static final String REACT_JS_BASE_LIST_PROD_URL = "http://docs.example:8091/react/baselist?deviceid=";
    public static final String REACT_JS_REGISTER_PROD_URL = "http://docs.example:8091/react/register?hasPhone=";
    public static final String REACT_JS_BASE_DOCUMENT_PAGE_PROD_URL = "http://docs.example:8091/react/managedoc?comp=";
    public static final String REACT_JS_LOGIN_BETA_URL = "http://docs-beta.example:8091/react/login?deviceid=";
    public static final String REACT_JS_BASE_LIST_BETA_URL = "http://docs-beta.example:8091/react/baselist?deviceid=";
    public static final String REACT_JS_REGISTER_BETA_URL = "http://docs-beta.example:8091/react/register?hasPhone=";
    public static final String REACT_JS_BASE_DOCUMENT_PAGE_BETA_URL = "http://docs-beta.example:8091/react/managedoc?comp=";
    public static final String REACT_JS_LOGIN_BETA_URL_V4 = "http://docs-beta.example:8091/react/v4/login?deviceid=";

    /**
     * One set of server URLs; a company has a main set and may have a backup set.
     */
    public static class ServerUrls {
        public String SERVER_MAIN_URL;
        public String SERVER_BASE_URL;
        public String SERVER_RPC_URL;
        public String SERVER_BASE_URL_GPS;
        public String SERVER_RPC_GPS_URL;
        public String SERVER_RPC_VOUCHER_URL;
        public String SERVER_RPC_BASE_PAYMENT_RECEIPT_URL;
        public String SERVER_APK_URL;
        public String COMP_NAME;
    }

    public static ServerUrls mainServerUrls;
    public static ServerUrls backupServerUrls;
    public static boolean isUsingBackupUrl = false;

    /**
     * Keys the app receives with the company credentials.
     */
    public static class Credentials {
        private final String sellarelGeoApiKey;

        public Credentials(String sellarelGeoApiKey) {
            this.sellarelGeoApiKey = sellarelGeoApiKey;
        }

        public String getSellarelGeoApiKey() {
            return sellarelGeoApiKey;
        }
    }

    /**
     * Company builds get their fixed URL sets; a universal build keeps the sets made from the
     * chosen company (CompUrlConfiguration).
     */
    public static void initUrls(ServerUrl server) {
        SERVER = server;
        if (server == ServerUrl.DIAL7) {
            mainServerUrls = buildUrls("dispatch.example", "gps.example", "DIAL7");
            backupServerUrls = buildUrls("dispatch-backup.example", "gps-backup.example", "DIAL7");
        }
    }

    private static ServerUrls buildUrls(String host, String gpsHost, String compName) {
        ServerUrls urls = new ServerUrls();
        urls.SERVER_BASE_URL = "http://" + host + ":8091/";
        urls.SERVER_MAIN_URL = urls.SERVER_BASE_URL + "driver/index.html";
        urls.SERVER_RPC_URL = urls.SERVER_BASE_URL + "jsonrpc";
        urls.SERVER_BASE_URL_GPS = "http://" + gpsHost + ":8091/";
        urls.SERVER_RPC_GPS_URL = urls.SERVER_BASE_URL_GPS + "jsonrpc";
        urls.SERVER_RPC_VOUCHER_URL = "http://" + host + ":8091";
        urls.SERVER_RPC_BASE_PAYMENT_RECEIPT_URL = urls.SERVER_BASE_URL + "receipt";
        urls.SERVER_APK_URL = urls.SERVER_BASE_URL + "apk/driver.apk";
        urls.COMP_NAME = compName;
        return urls;
    }

    /**
     * The set in use: the backup set while isUsingBackupUrl is on. Null until URLs are known.
     */
    public static ServerUrls getServerUrls() {
        return isUsingBackupUrl ? backupServerUrls : mainServerUrls;
    }

    public static boolean isUniversal() {
        return SERVER == ServerUrl.UNIVERSAL;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * Android log tags are limited to 23 characters.
     */
    public static String makeLogTag(Class<?> cls) {
        String tag = "LSN_" + cls.getSimpleName();
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }
}
