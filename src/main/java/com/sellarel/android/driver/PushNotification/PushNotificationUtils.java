package com.sellarel.android.driver.PushNotification;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;

/**
 * Keeps the push token Firebase issues, in the form FirebaseTokenService stores it ("[FIRE]"
 * prefix), so the next device registration sends it.
 */
public class PushNotificationUtils {

    private static final String FIREBASE_PREFIX = "[FIRE]";

    public interface FbTokenListener {
        void onTokenRetrieved(Boolean isInitialized, String fbToken);
    }

    private final Context context;

    public PushNotificationUtils(Context context) {
        this.context = context;
    }

    public void savePushNotificationToken(String token) {
        C2DMessaging.setFirebaseRegistrationId(context, FIREBASE_PREFIX + token);
    }
}
