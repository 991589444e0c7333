/*
 * Supplies the Firebase Cloud Messaging token to IFirebaseTokenService. A successful lookup is
 * prefixed, stored through C2DMessaging and only then passed to the callback. If the token is
 * empty or any exception occurs in that step, the token is deleted instead and the callback is
 * skipped. A failed lookup is logged, and an authentication failure also posts a
 * MessageNotSupportedEvent on the default EventBus. The callback is not called on either failure
 * path.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;
import android.util.Log;

import com.google.android.c2dm.C2DMessaging;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sellarel.android.driver.eventbus.event.MessageNotSupportedEvent;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class FirebaseTokenService extends IFirebaseTokenService {

    private static final String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
    private Context context;
    private static final String FIREBASE_PREFIX = "[FIRE]";

    @Inject
    public FirebaseTokenService(Context context) {
        this.context = context;
    }


    private static final String TAG = FirebaseTokenService.class.getName();

    @Override
    protected void getFirebaseToken(FirebaseCallback callback) {
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> {
                    try {
                        if (token.isEmpty()) {
                            throw new Exception("Token not found");
                        }

                        // The stored and delivered id always carries FIREBASE_PREFIX, so a token
                        // abc becomes [FIRE]abc.
                        String registrationId = FIREBASE_PREFIX + token;
                        C2DMessaging.setFirebaseRegistrationId(context, registrationId);
                        callback.onToken(registrationId);
                    } catch (Exception e) {
                        Log.e(TAG, "Error processing Firebase token, attempting to delete token", e);

                        FirebaseMessaging.getInstance().deleteToken()
                                .addOnSuccessListener(v -> Log.i(TAG, "Token successfully deleted after failure."))
                                .addOnFailureListener(ex -> Log.e(TAG, "Failed to delete token", ex));
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e(TAG, "Token retrieval failed: " + e.getLocalizedMessage());

                    // The bare code and the logged form with the message prefix are both matched,
                    // so either text triggers the event.
                    if (e.getLocalizedMessage().equals(AUTHENTICATION_FAILED) ||
                            e.getLocalizedMessage().equals("Token retrieval failed: " + AUTHENTICATION_FAILED)) {

                        EventBus.getDefault().post(new MessageNotSupportedEvent(true));
                    }
                });
    }
}
