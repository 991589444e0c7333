/*
 * Runs one push-to-talk session across several threads. connect() opens the socket and reads
 * server frames on a thread of its own. startVoice() starts playback and a microphone thread that
 * sends voice frames, setPaused() tells the server about holds, and terminate() ends everything.
 * The volatile running, talking and paused flags are shared by these threads, and running turns
 * true only after the server answers OK. Audio routing is handed to the receiver, whose mode
 * changes are forwarded to the handlers.
 */
package com.sellarel.android.driver.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A push-to-talk session with the voice server over a socket. It opens with the line
 * "PTT <address>" and the server's "OK"; then both sides send frames of a type byte, a two-byte
 * length and the payload: 'V' voice (16-bit PCM, mono, 8 kHz), 'P' hold on (1) or off (0),
 * 'E' end.
 */
public class PTTClientAndroid {

    public interface VoiceModeHandler {
        void onVoiceMode(VoiceReceiverAndroid.Mode mode);
    }

    public interface BluetoothEnabledHandler {
        void onBluetoothEnabled(boolean enabled);
    }

    private static final int CONNECT_TIMEOUT = 10000;

    private final Socket socket;
    private final VoiceReceiverAndroid receiver;
    private DataOutputStream out;
    private VoiceModeHandler voiceModeHandler;
    private BluetoothEnabledHandler bluetoothEnabledHandler;
    private Runnable bluetoothSettingsRunner;
    private Runnable onTerminated;
    private volatile boolean running;
    private volatile boolean talking;
    private volatile boolean paused;

    /**
     * A null receiver makes the client play through a receiver of its own.
     */
    public PTTClientAndroid(Socket socket, VoiceReceiverAndroid receiver) {
        this.socket = socket;
        this.receiver = receiver != null ? receiver : new VoiceReceiverAndroid();
        // Runs whenever the receiver reports a mode. Entering BLUETOOTH first tells the Bluetooth
        // handler that Bluetooth is enabled, and then the general mode handler hears of the mode.
        this.receiver.setModeListener(mode -> {
            if (mode == VoiceReceiverAndroid.Mode.BLUETOOTH && bluetoothEnabledHandler != null) {
                bluetoothEnabledHandler.onBluetoothEnabled(true);
            }
            if (voiceModeHandler != null) {
                voiceModeHandler.onVoiceMode(mode);
            }
        });
    }

    public void setVoiceModeHandler(VoiceModeHandler voiceModeHandler) {
        this.voiceModeHandler = voiceModeHandler;
    }

    public void setBluetoothEnabledHandler(BluetoothEnabledHandler bluetoothEnabledHandler) {
        this.bluetoothEnabledHandler = bluetoothEnabledHandler;
    }

    public void setBluetoothSettingsRunner(Runnable bluetoothSettingsRunner) {
        this.bluetoothSettingsRunner = bluetoothSettingsRunner;
    }

    /**
     * Opens the session on a thread of its own; onConnected runs once the server took it, and
     * onTerminated once it ends, from either side or on failure.
     */
    public void connect(String host, int port, String address, Runnable onConnected, Runnable onTerminated) {
        // Stored before the thread starts, so terminate() can run it even if the connection fails
        // at once.
        this.onTerminated = onTerminated;
        new Thread(() -> {
            try {
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out.write(("PTT " + address + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                // Any reply other than OK, after trimming, ends the session through the catch
                // below. terminate() then runs with running still false, so no end frame is sent.
                if (!"OK".equals(readLine(in))) {
                    throw new IOException("Voice session refused");
                }
                running = true;
                onConnected.run();
                // A length is an unsigned short, at most 65535, so one reused buffer holds any
                // payload.
                byte[] payload = new byte[65535];
                while (true) {
                    int type = in.readUnsignedByte();
                    int length = in.readUnsignedShort();
                    in.readFully(payload, 0, length);
                    // When the server sends an end frame the loop stops. The terminate() below
                    // then sends an end frame back, because running is still true.
                    if (type == 'E') {
                        break;
                    }
                    // Voice frames are always read in full, which keeps the stream aligned, but
                    // they are dropped unless the user is talking and not on hold.
                    if (type == 'V' && talking && !paused) {
                        receiver.play(payload, length);
                    }
                }
            } catch (IOException ignore) {
            }
            // Reached on a clean end, a refused handshake or any connect or read error;
            // terminate() lets the callback run only once, whichever path gets there first.
            terminate();
        }, "PTTClient").start();
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("Voice server closed");
            }
            line.append((char) c);
        }
        return line.toString().trim();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Starts talking: the other side is heard and the microphone is sent.
     */
    public void startVoice() {
        if (!running || talking) {
            return;
        }
        talking = true;
        receiver.start();
        new Thread(this::sendMicrophone, "PTTMicrophone").start();
    }

    private void sendMicrophone() {
        // The buffer is at least 640 bytes, which at 16-bit mono 8 kHz is 320 samples, or 40 ms of
        // sound per read.
        int size = Math.max(AudioRecord.getMinBufferSize(PTTConfig.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 640);
        AudioRecord microphone = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, PTTConfig.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        byte[] pcm = new byte[640];
        try {
            microphone.startRecording();
            // The loop stops once terminate() clears running. A write error after the socket
            // closes also ends it through the catch, and finally releases the recorder.
            while (running) {
                int read = microphone.read(pcm, 0, pcm.length);
                // On hold the microphone keeps reading, so the sound is dropped rather than
                // buffered, and sending resumes live.
                if (read > 0 && !paused) {
                    send('V', pcm, read);
                }
            }
        } catch (IOException | IllegalStateException ignore) {
        } finally {
            microphone.release();
        }
    }

    private void send(char type, byte[] payload, int length) throws IOException {
        // Locking on the socket keeps the type, length and payload of one frame together when the
        // microphone, hold and end threads send at once.
        synchronized (socket) {
            out.writeByte(type);
            out.writeShort(length);
            out.write(payload, 0, length);
            out.flush();
        }
    }

    /**
     * Puts the session on hold (a phone call) or back; the server is told.
     */
    public void setPaused(boolean paused) {
        // The flag is set even before the session runs, so it also mutes playback and sending once
        // the session starts.
        this.paused = paused;
        if (running) {
            new Thread(() -> {
                try {
                    send('P', new byte[]{(byte) (paused ? 1 : 0)}, 1);
                } catch (IOException ignore) {
                }
            }, "PTTHold").start();
        }
    }

    /**
     * Routes the audio; Bluetooth without a usable headset opens the Bluetooth settings.
     */
    public void setSpeakerMode(VoiceReceiverAndroid.Mode mode) {
        // setMode fails only for BLUETOOTH when no SCO headset is available. The Bluetooth handler
        // then hears false, and the settings runner runs if one is set.
        if (!receiver.setMode(mode)) {
            if (bluetoothEnabledHandler != null) {
                bluetoothEnabledHandler.onBluetoothEnabled(false);
            }
            if (bluetoothSettingsRunner != null) {
                bluetoothSettingsRunner.run();
            }
        }
    }

    public void checkSpeakerMode(int scoState) {
        receiver.checkScoState(scoState);
    }

    /**
     * Ends the session; the terminated callback runs once.
     */
    public void terminate() {
        Runnable terminated;
        // Taking and clearing the callback under the lock lets only the first of several
        // concurrent callers, such as the reader thread and the user, go on.
        synchronized (this) {
            terminated = onTerminated;
            onTerminated = null;
        }
        if (terminated == null) {
            return;
        }
        boolean wasRunning = running;
        running = false;
        // The end frame and the socket close run on a thread of their own. Closing the socket also
        // wakes the reader thread blocked in readUnsignedByte, and its own terminate() call then
        // returns at once.
        new Thread(() -> {
            try {
                if (wasRunning) {
                    send('E', new byte[0], 0);
                }
            } catch (IOException ignore) {
            }
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }, "PTTEnd").start();
        if (talking) {
            talking = false;
            receiver.stop();
        }
        terminated.run();
    }
}
