package com.sellarel.android.driver.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the voice from the other side of a call and routes the call audio to the earpiece, the
 * speaker or a Bluetooth headset. Each mode that takes effect is reported to the mode listener;
 * Bluetooth takes effect once its audio link (SCO) is up.
 */
public class VoiceReceiverAndroid {

    public enum Mode { EAR, SPEAKER, BLUETOOTH }

    public interface ModeListener {
        void onModeChanged(Mode mode);
    }

    private final AudioManager audioManager =
            (AudioManager) PTTConfig.getContext().getSystemService(Context.AUDIO_SERVICE);
    private ModeListener modeListener;
    private AudioTrack track;
    private Mode mode = Mode.EAR;

    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    public void start() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        int size = AudioTrack.getMinBufferSize(PTTConfig.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, PTTConfig.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024), AudioTrack.MODE_STREAM);
        track.play();
        setMode(mode);
    }

    void play(byte[] pcm, int length) {
        AudioTrack playing = track;
        if (playing != null) {
            playing.write(pcm, 0, length);
        }
    }

    public void stop() {
        AudioTrack playing = track;
        track = null;
        if (playing != null) {
            playing.stop();
            playing.release();
        }
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Routes the audio; false when no Bluetooth headset can take it.
     */
    public boolean setMode(Mode mode) {
        if (mode == Mode.BLUETOOTH) {
            if (!audioManager.isBluetoothScoAvailableOffCall()) {
                return false;
            }
            audioManager.setSpeakerphoneOn(false);
            audioManager.startBluetoothSco();
            return true;
        }
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(mode == Mode.SPEAKER);
        report(mode);
        return true;
    }

    /**
     * Follows the Bluetooth audio link: up means BLUETOOTH; down while on BLUETOOTH falls back to EAR.
     */
    public void checkScoState(int scoState) {
        if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            audioManager.setBluetoothScoOn(true);
            report(Mode.BLUETOOTH);
        } else if (scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED && mode == Mode.BLUETOOTH) {
            setMode(Mode.EAR);
        }
    }

    private void report(Mode mode) {
        this.mode = mode;
        if (modeListener != null) {
            modeListener.onModeChanged(mode);
        }
    }
}
