package com.sellarel.android.driver;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the sounds the page and the alerts ask for, following the sound settings: "job" (job
 * assigned, if job sounds are on), "alert" (push alerts), "error" (a short error tone), or else a
 * sound file path or URI. Ringtones are chosen in the settings by title.
 */
public class SoundHelper implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final Context context;
    private final SharedPreferences preferences;
    private final Map<String, Uri> ringtoneCache = new HashMap<>();
    private Ringtone alarm;
    private MediaPlayer player;

    public SoundHelper(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public synchronized void playSound(String name) {
        if ("error".equals(name)) {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_NACK, 500);
            new Handler(Looper.getMainLooper()).postDelayed(tone::release, 600);
        } else if ("job".equals(name)) {
            if (preferences.getBoolean("checkboxPrefJobSounds", true)) {
                playAlarm("jobAssignAlarmStandard", "jobAssignAlarmRingtone", RingtoneManager.TYPE_ALARM);
            }
        } else if ("alert".equals(name)) {
            playAlarm("alertStandardSound", "alertRingtoneSound", RingtoneManager.TYPE_NOTIFICATION);
        } else if (name != null && !name.isEmpty()) {
            stopAlarm();
            try {
                player = new MediaPlayer();
                player.setDataSource(context, Uri.parse(name));
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } catch (Exception e) {
                stopAlarm();
            }
        }
    }

    public synchronized void stopAlarm() {
        if (alarm != null) {
            alarm.stop();
            alarm = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void unregisterSharedPrefListener() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * A changed ringtone choice is looked up again on the next play.
     */
    @Override
    public synchronized void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        ringtoneCache.remove(key);
    }

    private void playAlarm(String standardKey, String ringtoneKey, int type) {
        stopAlarm();
        Uri uri = preferences.getBoolean(standardKey, true)
                ? RingtoneManager.getDefaultUri(type)
                : findRingtone(ringtoneKey, type);
        alarm = RingtoneManager.getRingtone(context, uri);
        if (alarm != null) {
            alarm.play();
        }
    }

    /**
     * The ringtone whose title is stored under ringtoneKey; the default one for an empty or
     * "Unknown" title, or when none has that title.
     */
    private Uri findRingtone(String ringtoneKey, int type) {
        if (ringtoneCache.containsKey(ringtoneKey)) {
            return ringtoneCache.get(ringtoneKey);
        }
        String title = preferences.getString(ringtoneKey, "");
        Uri uri = RingtoneManager.getDefaultUri(type);
        if (!title.isEmpty() && !"Unknown".equals(title)) {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_ALL);
            Cursor cursor = manager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                if (title.equals(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX))) {
                    uri = manager.getRingtoneUri(cursor.getPosition());
                    break;
                }
            }
        }
        ringtoneCache.put(ringtoneKey, uri);
        return uri;
    }
}
