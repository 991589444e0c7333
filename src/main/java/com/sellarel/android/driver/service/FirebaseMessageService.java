/*
 * Handles Firebase Cloud Messaging pushes and token refreshes. onMessageReceived builds one string
 * map from either the JSON notification body or the data payload. It reports each log id in that
 * map to the server over JSON-RPC and prepares notification channels when the message has text. It
 * then picks a delivery path in FirebaseMessageServiceUtils from the app's running and foreground
 * state. The service observes the process lifecycle between onCreate and onDestroy.
 */
package com.sellarel.android.driver.service;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.c2dm.C2DMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.android.driver.MessageReceiver;
import com.sellarel.android.driver.PushNotification.JsonQuery;
import com.sellarel.android.driver.eventbus.event.FirebaseMessageEvent;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.FirebaseMessageServiceUtils;
import com.sellarel.android.driver.utils.NotificationManagerUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService implements LifecycleObserver {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        FirebaseMessageServiceUtils utils = new FirebaseMessageServiceUtils(this);

        // Starting with an empty map lets a null or empty body flow through the rest of the method
        // as an empty map.
        HashMap<String, String> data = new HashMap<>();

        if (remoteMessage.getNotification() != null) {
            // message comes from message body
            String payloadJsonString = remoteMessage.getNotification().getBody();
            if (payloadJsonString != null && !payloadJsonString.isEmpty()) {
                data = Common.Companion.parseJsonToMap(payloadJsonString);
                // messageId is added only on this branch, so data-payload messages carry only
                // their own keys.
                data.put("messageId", remoteMessage.getMessageId());
            }
        }else {
            // message comes from data payload
            for (String k : remoteMessage.getData().keySet()) {
                data.put(k, remoteMessage.getData().get(k));
            }
        }

        // Null and empty entries are skipped. Every other entry goes through Integer.valueOf,
        // which throws NumberFormatException for non-numeric text.
        String[] logId = new FirebaseMessageEvent(data).getLogId();

        for (int i = 0; i < logId.length; i++) {
            if (logId[i] != null && !logId[i].isEmpty()) {
                logNotificationReceived(Integer.valueOf(logId[i]));
            }
        }

        MessageReceiver.MessageObj msgObj = MessageReceiver.extractMessage(this.getApplicationContext(), data);

        if (msgObj != null && !msgObj.MSG.isEmpty()) {
            NotificationManagerUtils nm = new NotificationManagerUtils();
            nm.createNotificationChannels(getApplication(), msgObj);
        }
        // A stopped or background app brings Main forward for wake-up messages and otherwise only
        // posts a status-bar notification. A foreground app receives the map through an in-app
        // broadcast.
        if( utils.appNotRunning() || utils.appNotOnForeground() ){
            if(utils.isWakeUp(data)){
                utils.appToForegroundAndProcessNotification(data);
            }else{
                utils.showNotificationOnStatusBar(data);
            }
        }else{
            utils.processNotification(data);
        }
    }

    private void logNotificationReceived(int logId) {
        // Ids of zero or below are not reported. Any exception while building or sending the query
        // is printed and swallowed, so a failed report never stops message handling.
        if (logId > 0) {
            try {
                JsonQuery q = new JsonQuery();
                // Create the JSON object with parameters
                JSONObject args = new JSONObject();
                args.put("logId", logId);
                // Get the device ID
                String deviceId = C2DMessaging.getDeviceId(this);
                args.put("phoneNum", deviceId);

                q.sendQueryToJsonRPC("notiflog", "args", args, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onNewToken(String token) {
        FirebaseMessageServiceUtils utils = new FirebaseMessageServiceUtils(this);
        utils.registerFirebaseToken(token);
        super.onNewToken(token);
    }
}
