/*
 * Carries out the delivery choices FirebaseMessageService makes for a push. The checks read
 * ApplicationLifecycleManager, and the three delivery paths take the same data map: a status-bar
 * notification, an activity launch of Main, or a broadcast within the app's package. The last two
 * use the fire.msg action and put the map in the "data" extra. New tokens are posted on the
 * default EventBus.
 */
package com.sellarel.android.driver.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.sellarel.android.driver.ApplicationLifecycleManager;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.eventbus.event.FirebaseMessageEvent;
import com.sellarel.android.driver.eventbus.event.FirebaseNewTokenEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class FirebaseMessageServiceUtils {

    public final static String FBM_INTENT_ACTION = "fire.msg";

    private Context mContext;

    public FirebaseMessageServiceUtils(Context context) {

        this.mContext = context;
    }
    //check if app is not running
    public boolean appNotRunning() {
        return !ApplicationLifecycleManager.getInstance().isAppRunning();
    }
    //check if app not on foreground
    public boolean appNotOnForeground() {
        // Either flag being false counts as background, so an app that is in the foreground but
        // not visible still takes the background path.
        return !ApplicationLifecycleManager.getInstance().isAppInForeground()
                || !ApplicationLifecycleManager.getInstance().isAppVisible();
    }

    public boolean isWakeUp(HashMap<String, String> data) {
        if( data != null && !data.isEmpty() ) {
            FirebaseMessageEvent event = new FirebaseMessageEvent(data);
            return event.isWakeup()[0];
        }
        // A null or empty map counts as a wake-up, so it brings the app forward rather than
        // posting a notification. Otherwise only the first isWakeup value decides.
        return true;
    }
    //show notification on status bar
    public void showNotificationOnStatusBar(HashMap<String, String> data) {
        FirebaseMessageEvent event = new FirebaseMessageEvent(data);
        // Only the first message element is shown, after passing through TimeWithMessageUtils.
        TimeWithMessageUtils timeWithMsg = new TimeWithMessageUtils(event.getMessage()[0]);
        String message = timeWithMsg.getMessage();
        NotificationManagerUtils notificationManagerUtils = new NotificationManagerUtils();
        notificationManagerUtils.createNotification(mContext, message, false, data);
    }

    public void appToForegroundAndProcessNotification(HashMap<String, String> data) {
        if (mContext != null) {
            // Wake the screen and dismiss the keyguard before bringing the app to the front
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The timeout
                // releases the lock without an explicit release call, and ON_AFTER_RELEASE keeps
                // the screen on briefly after that.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                                            PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                            | PowerManager.ON_AFTER_RELEASE, "jlimo_driver_app:voice");
                if (wakeLock != null) {
                    //Acquires the wakelock for 50 seconds
                    wakeLock.acquire(50000);
                }

                KeyguardManager keyguard = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock keyguardLock  = keyguard.newKeyguardLock("name");
                keyguardLock.disableKeyguard();
            }
            Intent intent = new Intent(mContext, Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(FBM_INTENT_ACTION);
            intent.putExtra("data", data);
            mContext.startActivity(intent);
        }
    }

    public void processNotification(HashMap<String, String> data) {
        Intent intent = new Intent();
        // Setting the package limits the broadcast to receivers inside this app.
        intent.setPackage(mContext.getPackageName());
        intent.setAction(FBM_INTENT_ACTION);
        intent.putExtra("data", data);
        if (mContext != null)
            mContext.sendBroadcast(intent);
    }

    public void registerFirebaseToken( String token ) {
        EventBus.getDefault().post(new FirebaseNewTokenEvent(token));
    }

}
