package com.sellarel.android.driver.alerts;

import android.content.Context;

import com.sellarel.android.driver.MessageReceiver;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.utils.NotificationManagerUtils;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Shows the dispatch page's message to the driver in the status bar. A positive number of
 * seconds makes it a timed notification that hides itself.
 */
public class DriverMsg implements IDriverMsg {

    private final Context context;

    @Inject
    public DriverMsg(Context context) {
        this.context = context;
    }

    @Override
    public void updateDriverMsg(String message, String secondsStr, String jobIdStr) {
        if (message == null || message.isEmpty()) {
            return;
        }
        HashMap<String, String> messageMap = new HashMap<>();
        messageMap.put("data.message", message);

        NotificationManagerUtils notificationManagerUtils = new NotificationManagerUtils();
        notificationManagerUtils.createNotificationChannels(context, MessageReceiver.extractMessage(context, messageMap));
        boolean timed = secondsStr != null && secondsStr.matches("\\d{1,9}") && Integer.parseInt(secondsStr) > 0;
        notificationManagerUtils.createNotification(context, message, timed, messageMap);
    }
}
