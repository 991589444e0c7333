/*
 * Creates a silent notification channel and builds an ongoing notification that opens a given
 * PendingIntent when tapped. The injected Context must be set before either method runs. On API 26
 * and later, init should run first with the same channel id, because it fetches the
 * NotificationManager and creates the channel that the built notification names.
 */
package com.sellarel.android.driver.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sellarel.android.driver.R;

import javax.inject.Inject;

public class NotificationBuilder implements INotificationBuilder {

    @Inject
    Context context;

    /**
     * Assigned only in init, just before createNotificationChannel, which needs it on API 26 and
     * later.
     */
    private NotificationManager mNotificationManager;

    @Inject
    public NotificationBuilder() {
    }

    @Override
    public void init( String channelID ) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(channelID);
    }

    @Override
    public Notification getForegroundNotification( PendingIntent pendingIntent, String channelID ) {

        NotificationCompat.Builder nBuilder = getNotificationBuilder( channelID );
        String contentTitle = context.getResources().getString(R.string.app_name);
        nBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(contentTitle)
                .setContentText("Running. Tap to open.")
                .setTicker("Running. Tap to open.")
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            nBuilder.setChannelId(channelID);
        }
        return nBuilder.build();
    }

    private void createNotificationChannel( String channelID ) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // An existing channel with this id is left as it is, so repeated init calls do not
            // reset settings the user has changed.
            if (mNotificationManager.getNotificationChannel(channelID) == null) {
                CharSequence name = context.getString(R.string.app_name);
                NotificationChannel clientChannel = new NotificationChannel(channelID, name, NotificationManager.IMPORTANCE_DEFAULT);
                clientChannel.setSound(null, null);//silent channel
                clientChannel.setDescription("Chanel Desc");
                mNotificationManager.createNotificationChannel(clientChannel);
            }
        }
    }

    private NotificationCompat.Builder getNotificationBuilder( String channelID ) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context, channelID);
        } else {
            // Before API 26 channels do not exist, so the single-argument builder is used and the
            // channel id plays no part.
            return new NotificationCompat.Builder(context);
        }
    }
}
