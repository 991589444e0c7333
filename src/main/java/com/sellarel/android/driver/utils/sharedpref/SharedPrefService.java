/*
 * Persists the app's settings, tokens and cached objects in Android SharedPreferences. One main
 * file holds everything that is written. Two other files are read only to migrate the selected
 * company, and removeDataFromOldPref clears keys from them. The three preference handles are
 * static and set only by buildSharedPrefService, which is reached through getInstance, so
 * getInstance must run before any instance is used, including one made through the injected
 * constructor. Getters return a fixed default when a key is absent, and objects are stored as Gson
 * JSON strings. Writes use apply(), so they are visible in memory at once and saved to disk in the
 * background. Only setDisableOrientation calls the registered listener.
 */
package com.sellarel.android.driver.utils.sharedpref;

import IDTech.MSR.XMLManager.StructConfigParameters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

import javax.inject.Inject;

public class SharedPrefService implements ISharedPrefService {

    /**
     * Lazily created by getInstance; volatile so the double-checked locking there publishes a
     * fully built object to other threads.
     */
    private static volatile SharedPrefService instance;

    private static final String IS_NIGHT_MODE_ON = "is_night_mode";
    private static final String GPS_RES_BODY = "gps_res_body";
    private static final String IS_DEBUG_ACTIVATED = "is_debug_activated";
    private static final String APP_REMOVED_RECENT_TAB = "app_removed_from_recent_tab";
    private static final String UNI_MAG_CONFIG_PROFILE = "uni_mag_config_profile";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REACT_JS_TOKEN_NEXT_UPDATE_DTM = "react_js_token_next_update_dtm";
    private static final String ACTIVATION_ID_TOKEN = "activation_id_token";
    private static final String VERIFICATION = "verification";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String DEEPLINK_REF = "deep_link_ref";

    /**
     * Single slot, so registering replaces any earlier listener. It is not attached to the
     * preference file itself, so it hears only what setDisableOrientation reports.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener;
    /**
     * Main preference file; static and assigned only in buildSharedPrefService, so every instance
     * shares it.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences oldPreferences;
    private static SharedPreferences oldDefaultPreferences;

    @Inject
    public SharedPrefService() {

    }

    /**
     * Returns the one shared instance, building it and opening the preference files on the first
     * call; the context passed on later calls is ignored.
     */
    public static SharedPrefService getInstance(Context context){

        if (instance == null) {
            synchronized (SharedPrefService.class) {
                if (instance == null) {
                    instance = buildSharedPrefService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Treats a null value as a delete, so a later getString returns its default; for example
     * setDeviceId(null) removes "deviceId" and getDeviceId then returns an empty string.
     */
    private void setKey(String key, String value) {

       if (value == null) {
         sharedPreferences.edit().remove(key).apply();
       } else {
            sharedPreferences.edit().putString(key, value).apply();
       }
    }

    private static SharedPrefService buildSharedPrefService(Context context) {

        // All data written by this class goes to this private file; the two opened below are read
        // only for migration and cleanup.
        sharedPreferences = context.getSharedPreferences("com.google.android.c2dm",Context.MODE_PRIVATE);

        oldPreferences = context.getSharedPreferences("jlimo", Context.MODE_PRIVATE);
        oldDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new SharedPrefService();
    }


    @Override
    public void registerSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener) {
        this.listener = preferenceChangeListener;
    }

    @Override
    public void unRegisterSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener) {
        this.listener = null;
    }

    @Override
    public String getGpsResBody() {
        return sharedPreferences.getString(GPS_RES_BODY, "");
    }

    @Override
    public String getRefreshToken() {
        return sharedPreferences.getString(REFRESH_TOKEN, "");
    }

    @Override
    public void setRefreshToken(String refreshToken){
        sharedPreferences.edit().putString(REFRESH_TOKEN, refreshToken).apply();
    }

    @Override
    public void setGpsResBody(String resBodyGson) {
        sharedPreferences.edit().putString(GPS_RES_BODY, resBodyGson).apply();
    }

    @Override
    public void setScreenMode(boolean isNightMode) {
        sharedPreferences.edit().putBoolean(IS_NIGHT_MODE_ON,isNightMode).apply();
    }

    @Override
    public boolean getIsNightModeOn() {
        return sharedPreferences.getBoolean(IS_NIGHT_MODE_ON,false);
    }

    @Override
    public void toggleNightMode() {

        // Reads the current value, treating a missing key as false, and stores its negation, so
        // the first toggle with nothing stored turns night mode on.
        sharedPreferences.edit().putBoolean(IS_NIGHT_MODE_ON,!sharedPreferences.getBoolean(IS_NIGHT_MODE_ON,false)).apply();

    }

    @Override
    public void removeData(String key) {
        sharedPreferences.edit().remove(key).apply();

    }

    @Override
    public void removeDataFromOldPref(String key) {

        // Clears the key from both older files only; removeData is the call that deletes from the
        // main file.
        oldPreferences.edit().remove(key).apply();
        oldDefaultPreferences.edit().remove(key).apply();
    }

    @Override
    public void setLastGpsUploadTime(long lastGpsUploadDate) {

        sharedPreferences.edit().putLong("last_gps_update_time",lastGpsUploadDate).apply();

    }

    @Override
    public long getLastGpsUploadTime() {
        return sharedPreferences.getLong("last_gps_update_time", 0);
    }

    @Override
    public void setDisableOrientation(boolean isChecked) {
        // Notifies after apply(), whose in-memory update is already visible, so a listener reading
        // the preferences sees the new value.
        sharedPreferences.edit().putBoolean("disable_orientation", isChecked).apply();
        if (listener != null) {
            listener.onSharedPreferenceChanged(sharedPreferences, "disable_orientation");
        }
    }

    @Override
    public boolean getOrientationDisabled() {
        // Defaults to true, so orientation counts as disabled until setDisableOrientation stores
        // false.
        return sharedPreferences.getBoolean("disable_orientation", true);
    }

    @Override
    public String getDeviceId() {
        return sharedPreferences.getString("deviceId", "");
    }

    @Override
    public void setVerification(String verification, String sysCompName) {
        String key = getKey(sysCompName);
        setKey(key, verification);
    }

    @Override
    public void setDeviceId(String deviceId) {

        setKey("deviceId", deviceId);
    }

    @Override
    public String getVerification(String sysCompName) {

        // Looks up the per-company key first and falls back to the shared "verification" key when
        // that is absent or empty; for sysCompName "A" it reads "verification:A", then
        // "verification".
        String key = getKey(sysCompName);
        String value = sharedPreferences.getString(key, "");
        if (value.isEmpty()) {
            value = sharedPreferences.getString(VERIFICATION, "");
        }
        return value;
    }

    private static String getKey(String sysCompName) {
        // A null name yields "verification:null" through string concatenation.
        return VERIFICATION + ":" + sysCompName;
    }

    @Override
    public void setDeviceToken(String key, String token) {
        // Stores under the caller's key, and a null token deletes it; getDeviceToken reads only
        // "device_token".
        setKey(key, token);
    }

    @Override
    public String getDeviceToken() {
        return sharedPreferences.getString("device_token", "");
    }


    @Override
    public void setSelectedCompanyObj(CompInfoObj companyObjJson) {
        // Saved as Gson JSON under "CompInfoObj", the same key getSelectedCompanyObj reads and
        // migrates into.
        setKey("CompInfoObj", new Gson().toJson(companyObjJson));
    }

    @Override
    public String getSelectedCompanyCd() {

        // Returns null when no company is stored or its JSON cannot be parsed.
        CompInfoObj obj = getSelectedCompanyObj();
        if (obj == null)
            return null;
        return obj.getSystem_comp();
    }

    @Override
    public void setIsDebugModeActivated(boolean isActivated) {
        sharedPreferences.edit().putBoolean(IS_DEBUG_ACTIVATED,isActivated).apply();
    }

    @Override
    public boolean getIsDebugModeActivated() {
        return sharedPreferences.getBoolean(IS_DEBUG_ACTIVATED,false);
    }

    @Override
    public boolean getIsDebugEnabled() {
        return sharedPreferences.getBoolean("enableDebug", false);
    }

    @Override
    public CompInfoObj getSelectedCompanyObj() {

        String jsonObjStr = sharedPreferences.getString("CompInfoObj", "");
        // Migrate the stored company from the older preference files if needed
        if (jsonObjStr.isEmpty()) {
            // oldPreferences is checked first under the same key name; a value found in either
            // source is copied into the main file and then deleted from that source, so each
            // source is migrated at most once.
            jsonObjStr = oldPreferences.getString("CompInfoObj","");
            if (!jsonObjStr.isEmpty()) {
                setKey("CompInfoObj", jsonObjStr);
                oldPreferences.edit().remove("CompInfoObj").apply();
            } else {
                // The default preference file holds the company under a different key,
                // "selected_company".
                jsonObjStr = oldDefaultPreferences.getString("selected_company","");
                if (!jsonObjStr.isEmpty()) {
                    setKey("CompInfoObj", jsonObjStr);
                    oldDefaultPreferences.edit().remove("selected_company").apply();
                }
            }
        }
        try {
            // Gson returns null for an empty string, which covers the case where no file held a
            // company; malformed JSON is caught below and also yields null.
            return new Gson().fromJson(jsonObjStr, CompInfoObj.class);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public void setAppRemovedFromRecentTab(String message) {
        sharedPreferences.edit().putString(APP_REMOVED_RECENT_TAB,message).apply();
    }

    @Override
    public String getAppRemovedMessage() {
        return sharedPreferences.getString(APP_REMOVED_RECENT_TAB,"");
    }

    @Override
    public void storeUniMagConfigProfile(StructConfigParameters configProfile) {
        setKey(UNI_MAG_CONFIG_PROFILE, new Gson().toJson(configProfile));
    }

    @Override
    public StructConfigParameters getUniMagConfigProfile() {

        String jsonObjStr = sharedPreferences.getString(UNI_MAG_CONFIG_PROFILE,"");
        // Returns null when nothing is stored; unlike getSelectedCompanyObj, a parse error is not
        // caught here and reaches the caller.
        return new Gson().fromJson(jsonObjStr, StructConfigParameters.class);
    }

    @Override
    public String getAccessToken() {
        return sharedPreferences.getString(ACCESS_TOKEN,"");
    }


    @Override
    public void setAccessToken(String accessToken) {
        sharedPreferences.edit().putString(ACCESS_TOKEN,accessToken).apply();
    }

    @Override
    public void setNextReactJsTokenUpdateDtm(long nextTime) {

        sharedPreferences.edit().putLong(REACT_JS_TOKEN_NEXT_UPDATE_DTM, nextTime).apply();
    }

    @Override
    public long getReactJsNextTokenUpdateDtm() {
        // When unset, returns the current time at the call, so an absent value never lies in the
        // future.
        return sharedPreferences.getLong(REACT_JS_TOKEN_NEXT_UPDATE_DTM, System.currentTimeMillis());
    }

    @Override
    public void setActivationIdToken(String idToken) {
        sharedPreferences.edit().putString(ACTIVATION_ID_TOKEN, idToken).apply();
    }

    @Override
    public String getActivationIdToken() {
        return sharedPreferences.getString(ACTIVATION_ID_TOKEN, "");
    }

    @Override
    public long getLastRateLimiterTime(String key) {
        // Keys come from the caller and share the main file with the fixed keys above, so they
        // must not collide with them; a key never set returns 0.
        return sharedPreferences.getLong(key, 0);
    }

    @Override
    public void setLastRateLimiterTime(String key) {
        // Records the current wall-clock time in milliseconds under the key.
        sharedPreferences.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    @Override
    public void setPhoneNumberVerificationMap(String verificationRefKey, String obj) {
        sharedPreferences.edit().putString(verificationRefKey, obj).apply();
    }

    @Override
    public String getPhoneNumVerificationMap(String verificationRefKey) {
        return sharedPreferences.getString(verificationRefKey, "");
    }

    @Override
    public void storeDeepLinkRef(String dRef) {
        sharedPreferences.edit().putString(DEEPLINK_REF, dRef).apply();
    }

    @Override
    public String getDeepLinkRef() {
        return sharedPreferences.getString(DEEPLINK_REF, "");
    }
}
