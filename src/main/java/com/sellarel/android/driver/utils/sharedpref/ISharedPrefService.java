/*
 * Declares how the app stores its local settings. These cover access, refresh and activation
 * tokens, device identity, per-company verification, the selected company, display and debug
 * flags, GPS upload bookkeeping, rate-limit timestamps, phone verification entries, a deep link
 * reference and a UniMag configuration profile. Callers pair each setter with its getter on the
 * same key or argument, and may register one listener for preference changes.
 */
package com.sellarel.android.driver.utils.sharedpref;

import IDTech.MSR.XMLManager.StructConfigParameters;

import android.content.SharedPreferences;

import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

public interface ISharedPrefService {

    void registerSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener);
    void unRegisterSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener);
    String getGpsResBody();
    String getRefreshToken();
    void setRefreshToken(String refreshToken);
    void setDisableOrientation(boolean isChecked);
    boolean getOrientationDisabled();
    void setGpsResBody(String resBodyGson);

    void setScreenMode(boolean isNightMode);
    boolean getIsNightModeOn();
    void toggleNightMode();
    void removeData(String key);
    void removeDataFromOldPref(String key);
    void setLastGpsUploadTime(long lastGpsUploadDate);
    long getLastGpsUploadTime();
    String getDeviceId();
    String getDeviceToken();
    void setDeviceId(String deviceId);
    /**
     * Verification is scoped by sysCompName; read it back with getVerification using the same
     * name.
     */
    void setVerification(String verification, String sysCompName);
    String getVerification(String sysCompName);
    void setDeviceToken(String key, String token);
    void setSelectedCompanyObj(CompInfoObj compInfoObj);
    String getSelectedCompanyCd();
    void setIsDebugModeActivated(boolean isActivated);
    boolean getIsDebugModeActivated();
    boolean getIsDebugEnabled();
    CompInfoObj getSelectedCompanyObj();
    void setAppRemovedFromRecentTab(String message);
    String getAppRemovedMessage();
    void storeUniMagConfigProfile(StructConfigParameters configProfile);
    StructConfigParameters getUniMagConfigProfile();
    String getAccessToken();
    void setAccessToken(String accessToken);
    void setNextReactJsTokenUpdateDtm(long nextTime);
    long getReactJsNextTokenUpdateDtm();

    void setActivationIdToken(String idToken);
    String getActivationIdToken();

    long getLastRateLimiterTime(String key);
    /**
     * Takes only the key; the implementation supplies the timestamp to record.
     */
    void setLastRateLimiterTime(String key);
    /**
     * The verificationRefKey acts as the storage key for obj, which getPhoneNumVerificationMap
     * reads back with the same key.
     */
    void setPhoneNumberVerificationMap(String verificationRefKey, String obj);

    String getPhoneNumVerificationMap(String verificationRefKey);
    void storeDeepLinkRef(String dRef);
    String getDeepLinkRef();
}
