package com.google.android.c2dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The app's device identity over the preferences file "com.google.android.c2dm": device id, phone
 * number, install UUID, verification code and Firebase token. Keys are the ones SharedPrefService,
 * LoginFlow and AppSettings write ("deviceId", "verification[:sysComp]", "device_token").
 */
public class C2DMessaging {

    private static final String PREFERENCE = "com.google.android.c2dm";
    private static final String DEVICE_ID = "deviceId";
    private static final String VERIFICATION = "verification";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String UUID_KEY = "device_uuid";
    private static final String COMP_INFO = "CompInfoObj";

    /**
     * A push alert waiting to be shown.
     */
    public static class AlertInfo {
        public String type;
        public String message;
        public String callbackUrl;
        public String actionUrl;
        public String logId;

        public AlertInfo(String type, String message, String callbackUrl, String actionUrl, String logId) {
            this.type = type;
            this.message = message;
            this.callbackUrl = callbackUrl;
            this.actionUrl = actionUrl;
            this.logId = logId;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * The stored device id, else the SIM's phone number, else "N/A".
     */
    public static String getDeviceId(Context context) {
        String deviceId = prefs(context).getString(DEVICE_ID, "");
        if (!deviceId.isEmpty()) {
            return deviceId;
        }
        String phone = getPhoneNumber(context);
        return phone.isEmpty() ? "N/A" : phone;
    }

    /**
     * The SIM's line number: "" when the SIM has none, "N/A" when it can't be read (no telephony
     * or no permission).
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "N/A";
            }
            String number = tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "N/A";
        }
    }

    /**
     * Created once per install and kept.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uuid = prefs.getString(UUID_KEY, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }

    /**
     * The selected company's verification ("verification:<system_comp>"), else the plain one.
     */
    public static String getVerification(Context context) {
        SharedPreferences prefs = prefs(context);
        String verification = "";
        try {
            String sysComp = new JSONObject(prefs.getString(COMP_INFO, "")).optString("system_comp", "");
            if (!sysComp.isEmpty()) {
                verification = prefs.getString(VERIFICATION + ":" + sysComp, "");
            }
        } catch (Exception ignored) {
            // no company selected
        }
        return verification.isEmpty() ? prefs.getString(VERIFICATION, "") : verification;
    }

    public static void setVerification(Context context, String verification) {
        prefs(context).edit().putString(VERIFICATION, verification).apply();
    }

    public static String getFirebaseToken(Context context) {
        return prefs(context).getString(DEVICE_TOKEN, "");
    }

    public static void setFirebaseRegistrationId(Context context, String token) {
        prefs(context).edit().putString(DEVICE_TOKEN, token).apply();
    }
}
