package com.sellarel.android.driver.utils;

import android.app.Notification;
import android.app.PendingIntent;

/**
 * Builds the ongoing notification of the GPS foreground services.
 */
public interface INotificationBuilder {

    void init(String channelID);

    Notification getForegroundNotification(PendingIntent pendingIntent, String channelID);
}
