/*
 * Builds and shows the app's push notifications, picking a job sound or an alert sound for each
 * message. A message counts as a job when its action URL matches jobPattern or its text is exactly
 * "You got a Job". That choice, plus a saved flag for standard versus custom tone, selects one of
 * four channel IDs and a sound URI. createNotificationChannels stores the chosen channel ID and
 * creates that channel once, and prepareNotification later reads the stored ID back. So on Android
 * O and later a notification uses whichever channel was stored last. All notifications share one
 * ID, so each replaces the previous one.
 */
package com.sellarel.android.driver.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.MessageReceiver;
import com.sellarel.android.driver.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

public class NotificationManagerUtils {

    /**
     * Private preferences file holding the stored channel ID and the standard-tone flags; custom
     * ringtone URIs are read from the default shared preferences instead.
     */
    private static final String PREFERENCE = "com.google.android.c2dm";
    /**
     * Fixed once per class load and masked to the low 28 bits, so it is always non-negative, in
     * the range 0 to 268435455; it serves as the PendingIntent request code.
     */
    private static final int UNIQUE_ID = (int) (System.currentTimeMillis() & 0xfffffff);
    /**
     * Shared by every notification, so a new one replaces the one on screen, and the timed cancel
     * removes whatever is showing under this ID at that moment.
     */
    private final int NOTIFICATION_ID = 1350;
    /**
     * Set at the start of both public entry points; getSoundSettings reads it, so it must be
     * assigned before that method runs.
     */
    private SharedPreferences preferences;

    /**
     * matches() needs the whole URL to fit, e.g. "javascript:getNewJob(5)" matches while
     * "open:getNewJob" does not.
     */
    private Pattern jobPattern = Pattern.compile("javascript:get(.*)Job(.*)");

    /**
     * Result of classifying one message: the two preference keys for its kind, whether the
     * standard tone is chosen, and whether it is a job message.
     */
    private static class SoundSettings {
        public String standardKey;
        public String ringtoneKey;
        public boolean isStandardToneSelected;
        public boolean youGotAJob;
    }

    public void createNotificationChannels(Context mContext, MessageReceiver.MessageObj messageObj) {
        preferences = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        // Selected Channel ID
        String selectedChannelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            SoundSettings soundSettings = getSoundSettings(messageObj);

            // Gives four possible channel IDs: the standard or ringtone key for either job or
            // alert messages.
            if (soundSettings.isStandardToneSelected) {
                selectedChannelId = soundSettings.standardKey;
            } else {
                selectedChannelId = soundSettings.ringtoneKey;
            }

            // Saved so that prepareNotification, which gets no MessageObj of its own for this, can
            // post to the same channel.
            preferences.edit()
                    .putString("notification_channel_id", selectedChannelId)
                    .apply();

            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Resolves the sound the same way prepareNotification does, so the channel and the
            // pre-O path agree on the sound for a given message.
            Uri soundUri = getNotificationSound(
                    mContext,
                    messageObj.MSG,
                    messageObj.ACTION_URL);

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);

            // An existing channel is left untouched, so the sound it was first created with stays
            // tied to that ID.
            if (notificationManager.getNotificationChannel(selectedChannelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(selectedChannelId,
                        "JLIMO:" + selectedChannelId, importance);
                notificationChannel.setSound(soundUri, attributes);
                notificationChannel.setDescription("This is " + selectedChannelId);
                Objects.requireNonNull(notificationManager).createNotificationChannel(notificationChannel);
            }

        }
    }

    private Uri getNotificationSound(Context mContext, String msg, String actionUrl) {
        Uri notificationSound;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Throwaway wrapper that exists only so getSoundSettings can classify the message from its
        // text and URL.
        MessageReceiver.MessageObj messageObj = new MessageReceiver.MessageObj();
        messageObj.MSG = msg;
        messageObj.ACTION_URL = actionUrl;

        SoundSettings soundSettings = getSoundSettings(messageObj);

        if (sharedPreferences != null) {
            if (soundSettings.isStandardToneSelected) {
                notificationSound = getDefaultSound(mContext, soundSettings.youGotAJob);
            } else {
                // A custom ringtone URI is stored under the ringtone key, e.g.
                // "jobAssignAlarmRingtone" for job messages.
                String ringtone = sharedPreferences.getString(soundSettings.ringtoneKey, "");
                // An empty value, a missing key, or the literal "Unknown" all fall back to the
                // bundled default sound.
                if (ringtone != null && !ringtone.isEmpty() && !ringtone.equals("Unknown")) {
                    notificationSound = Uri.parse(ringtone);
                } else {
                    notificationSound = getDefaultSound(mContext, soundSettings.youGotAJob);
                }
            }
        } else {
            notificationSound = getDefaultSound(mContext, soundSettings.youGotAJob);
        }

        return notificationSound;
    }

    public void createNotification(Context mContext,
                                   String message,
                                   boolean timedNotification,
                                   HashMap<String, String> fbMessageMap) {
        prepareNotification(mContext, message, timedNotification, fbMessageMap);
    }

    private void prepareNotification(Context mContext, String message, boolean timedNotification, HashMap<String, String> fbMessageMap) {
        preferences = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        long[] vibratePattern = getNotificationVibration();
        int icon = getNotificationIcon();
        long when = System.currentTimeMillis();
        PendingIntent pendingIntent = getNotificationIntent(mContext, fbMessageMap);
        CharSequence contentTitle = getNotificationTitle();

        // Empty when createNotificationChannels has never stored an ID.
        String selectedChannelId = preferences.getString("notification_channel_id", "");

        // The message is classified again from the incoming map so the pre-O branch can attach the
        // matching sound.
        MessageReceiver.MessageObj messageObj = MessageReceiver.extractMessage(mContext, fbMessageMap);
        Uri soundUri = getNotificationSound(mContext, messageObj.MSG, messageObj.ACTION_URL);

        String contentText;
        if (message != null  && !message.isEmpty()) {
            contentText = message;
        } else {
            contentText = "Notification";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);

            // No sound is set here because on O and later the channel carries it; an empty stored
            // ID passes through as an empty channel ID.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, selectedChannelId != null && !selectedChannelId.isEmpty() ? selectedChannelId : "")
                    .setSmallIcon(icon)
                    .setTicker(contentText)
                    .setLights(Color.GREEN, 400, 400)
                    .setAutoCancel(true)
                    .setVibrate(vibratePattern)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setWhen(when);

            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } else {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Before O there are no channels, so sound, lights and vibration all go on the
            // notification itself.
            android.app.Notification.Builder mBuilder = new Notification.Builder(mContext)
                    .setSmallIcon(icon)
                    .setTicker(contentText)
                    .setWhen(when)
                    .setLights(Color.GREEN, 400, 400)
                    .setAutoCancel(true)
                    .setVibrate(vibratePattern)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent);

            // Null when reflection in getRingtoneUri failed, in which case the notification is
            // posted without a custom sound.
            if (soundUri != null) {
                mBuilder.setSound(soundUri);
            }
            Objects.requireNonNull(notificationManager).notify(NOTIFICATION_ID, mBuilder.getNotification());
        }

        // Runs after posting so the delayed cancel targets the notification just shown.
        timerHideNotification(mContext, timedNotification);
    }

    private Uri getDefaultSound(Context mContext, boolean isGotJob) {
        return getRingtoneUri(mContext, isGotJob);
    }

    private Uri getRingtoneUri(Context mContext, boolean isYouGotAJob) {
        Uri uri;
        if (isYouGotAJob) {
            // Builds an android.resource URI from the package name and the raw resource ID, e.g.
            // ".../" followed by the numeric ID of push_sound_job.
            uri = getRingtoneUri("android.resource://com.sellarel.android.driver/" + R.raw.push_sound_job, mContext);
        } else {
            uri = getRingtoneUri("android.resource://com.sellarel.android.driver/" + R.raw.push_sound_alert, mContext);
        }
        return uri;
    }

    // Resolves the actual sound URI through the Ringtone's private "mUri" field
    private Uri getRingtoneUri(String path, Context mContext) {
        Uri ret = null;
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(mContext, Uri.parse(path));
            Field field = ringtone.getClass().getDeclaredField("mUri");
            field.setAccessible(true);
            ret = (Uri) field.get(ringtone);
        } catch (Exception e) {
            Log.d("Default Sound Failed: ", e.getLocalizedMessage());
        }
        return ret;
    }

    private long[] getNotificationVibration() {
        // Android reads this as off/on pairs: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300
        // ms.
        return new long[]{0, 100, 200, 300};
    }

    private void timerHideNotification(Context mContext, boolean timedNotification) {
        if (timedNotification) {
            // The no-argument Handler binds to the calling thread's Looper, so the cancel runs on
            // that thread 8000 ms later.
            Handler handler = new Handler();

            Runnable r = () -> {
                try {
                    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    Objects.requireNonNull(notificationManager).cancel(NOTIFICATION_ID);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            };

            handler.postDelayed(r, 8000);
        }
    }

    private PendingIntent getNotificationIntent(Context mContext, HashMap<String, String> fbMessageMap) {
        Intent mIntent = new Intent(mContext, Main.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running Main at the top of the stack and delivers the
        // intent to it instead of stacking a new one.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (fbMessageMap != null) {
            // Only a non-null map adds the action and the "data" extra; otherwise tapping simply
            // opens Main.
            mIntent.setAction(FirebaseMessageServiceUtils.FBM_INTENT_ACTION);
            mIntent.putExtra("data", fbMessageMap);
        }

        // FLAG_IMMUTABLE exists from API 23. With the fixed UNIQUE_ID request code,
        // FLAG_UPDATE_CURRENT makes each new notification overwrite the extras of the existing
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getActivity(
                    mContext,
                    UNIQUE_ID,
                    mIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getActivity(
                    mContext,
                    UNIQUE_ID,
                    mIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    private CharSequence getNotificationTitle() {
        // Picks one of two fixed titles depending on which server Config.SERVER is set to.
        return Config.SERVER.equals(Config.ServerUrl.DIAL7) ? "Dial 7" : "Sellarel";
    }

    private SoundSettings getSoundSettings(MessageReceiver.MessageObj messageObj) {
        boolean youGotAJobMessage = false;
        // The URL pattern is checked first; the exact, case-sensitive text match only applies when
        // the URL is null or does not match.
        if (messageObj.ACTION_URL != null && jobPattern.matcher(messageObj.ACTION_URL).matches()) {
            youGotAJobMessage = true;
        } else if (messageObj.MSG != null && !messageObj.MSG.isEmpty() && messageObj.MSG.equals("You got a Job")) {
            youGotAJobMessage = true;
        }

        String standardKey;
        if (youGotAJobMessage) {
            standardKey = "jobAssignAlarmStandard";
        } else {
            standardKey = "alertStandardSound";
        }

        String ringtoneKey;
        if (youGotAJobMessage) {
            ringtoneKey = "jobAssignAlarmRingtone";
        } else {
            ringtoneKey = "alertRingtoneSound";
        }

        // Defaults to true, so the bundled sound is used until the user saves a choice.
        boolean isStandardToneSelected = preferences.getBoolean(standardKey, true);
        SoundSettings soundSettings = new SoundSettings();
        soundSettings.standardKey = standardKey;
        soundSettings.ringtoneKey = ringtoneKey;
        soundSettings.isStandardToneSelected = isStandardToneSelected;
        soundSettings.youGotAJob = youGotAJobMessage;

        return soundSettings;
    }

    private int getNotificationIcon() {
        return R.drawable.icon;
    }
}
