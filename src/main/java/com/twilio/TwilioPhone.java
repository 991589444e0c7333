/*
 * Keeps one line-based JSON link to the telephony service and turns its messages into listener
 * callbacks. login reads the host and port from the token's issuer, closes any earlier link and
 * starts a reader thread. That thread connects, sends register and dispatches each received line.
 * Outgoing messages go through send on short-lived threads that share one writer under the
 * object's lock. Three volatile fields carry call state between the reader thread and callers:
 * pendingCall, pendingAnnounced and activeCall. setListeners must run before login, because most
 * callbacks are invoked without null checks.
 */
package com.twilio;

import android.content.Context;
import android.content.Intent;

import com.auth0.jwt.JWT;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.sellarel.android.driver.voice.VoiceReceiverAndroid;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * The driver's phone for calls with customers, on the telephony service. The capability token is
 * a JWT whose issuer is the service's "host:port"; the device registers with it there and the two
 * exchange one JSON message per line (register / registered, call, incoming, accept, reject,
 * hangup, connected, failed, disconnected, error). An incoming call brings the app to the front;
 * Main then asks handleIncomingIntent and rings.
 */
public class TwilioPhone {

    /**
     * onLoginError also receives "error" messages from the service, even after registration has
     * finished.
     */
    public interface LoginListener {
        void onLoginStarted();

        void onLoginFinished();

        void onLoginError(Exception error);
    }

    /**
     * Started fires on the registered reply; stopped fires when the link ends after registration,
     * with the exception, or null if the service closed cleanly.
     */
    public interface BasicDeviceListener {
        void onDeviceStartedListening();

        void onDeviceStoppedListening(Exception error);
    }

    public interface BasicConnectionListener {
        void onIncomingConnectionDisconnected();

        void onConnectionConnecting();

        void onConnectionConnected();

        void onConnectionFailedConnecting(Exception error);

        void onConnectionDisconnecting();

        void onConnectionDisconnected();

        void onConnectionFailed(Exception error);
    }

    public interface BasicModeListener {
        void onModeChanged(VoiceReceiverAndroid.Mode mode);
    }

    private static TwilioPhone instance;

    /**
     * The application context, so the singleton never holds an activity; it is also used to bring
     * the app forward on an incoming call.
     */
    private final Context context;
    private final VoiceReceiverAndroid receiver = new VoiceReceiverAndroid();
    private LoginListener loginListener;
    private BasicDeviceListener deviceListener;
    private BasicConnectionListener connectionListener;
    private BasicModeListener modeListener;
    private DecodedJWT capabilityToken;
    private boolean allowOutgoing;
    private boolean launchOnIncoming;
    /**
     * Set only by the reader thread after a successful connect, so non-null means the link is up;
     * out is assigned under the same lock.
     */
    private volatile Socket socket;
    private Writer out;
    /**
     * Written by the reader thread and read by callers on other threads, hence volatile.
     */
    private volatile String pendingCall;
    private volatile boolean pendingAnnounced;
    private volatile String activeCall;

    private TwilioPhone(Context context) {
        this.context = context.getApplicationContext();
        // The lambda reads modeListener at each change, so listeners set after construction still
        // receive mode events.
        receiver.setModeListener(mode -> {
            if (modeListener != null) {
                modeListener.onModeChanged(mode);
            }
        });
    }

    public static synchronized TwilioPhone getInstance(Context context) {
        if (instance == null) {
            instance = new TwilioPhone(context);
        }
        return instance;
    }

    /** Drops this phone: its service link closes and the next getInstance makes a new one. */
    public void setInstanceNull() {
        // Closing the socket makes the reader thread's readLine throw, so that thread's
        // end-of-link callbacks still run.
        close();
        synchronized (TwilioPhone.class) {
            // Clears the singleton only if it is still this object, so a newer instance is not
            // dropped.
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void setListeners(LoginListener loginListener, BasicDeviceListener deviceListener,
                             BasicConnectionListener connectionListener, BasicModeListener modeListener) {
        this.loginListener = loginListener;
        this.deviceListener = deviceListener;
        this.connectionListener = connectionListener;
        this.modeListener = modeListener;
    }

    /**
     * Registers the phone as clientName with the service named in the token.
     */
    public void login(String capabilityToken, String clientName, boolean allowOutgoing, boolean allowIncoming,
                      boolean launchOnIncoming) {
        // Called without a null check, so setListeners must have run first.
        loginListener.onLoginStarted();
        String host;
        int port;
        try {
            this.capabilityToken = JWT.decode(capabilityToken);
            // For example, issuer "h:9000" gives host "h" and port 9000; "a:1:2" gives "a" and 1,
            // ignoring the rest; "h" alone throws and is reported below.
            String[] service = this.capabilityToken.getIssuer().split(":");
            host = service[0];
            port = Integer.parseInt(service[1]);
        } catch (RuntimeException e) {
            loginListener.onLoginError(new Exception("Invalid capability token", e));
            return;
        }
        this.allowOutgoing = allowOutgoing;
        this.launchOnIncoming = launchOnIncoming;
        // Drops the previous link before the new thread starts, so the earlier reader ends and
        // stops handling messages.
        close();
        new Thread(() -> listen(host, port, capabilityToken, clientName, allowIncoming), "TwilioPhone").start();
    }

    private void listen(String host, int port, String token, String clientName, boolean allowIncoming) {
        Socket link = new Socket();
        Exception ended = null;
        boolean registered = false;
        try {
            // Uses a ten-second connect timeout; a failure here is reported as a login error,
            // because registered is still false.
            link.connect(new InetSocketAddress(host, port), 10000);
            // Publishes the socket and writer together, under the lock that send and close also
            // take.
            synchronized (this) {
                socket = link;
                out = new OutputStreamWriter(link.getOutputStream(), StandardCharsets.UTF_8);
            }
            send(new JSONObject().put("type", "register").put("token", token).put("client", clientName)
                    .put("incoming", allowIncoming));
            BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.UTF_8));
            // Loops until the service closes the link (readLine returns null) or close() makes
            // reading throw.
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                JSONObject message = new JSONObject(line);
                if ("registered".equals(message.getString("type"))) {
                    registered = true;
                    loginListener.onLoginFinished();
                    deviceListener.onDeviceStartedListening();
                } else {
                    handle(message);
                }
            }
        } catch (IOException | JSONException e) {
            ended = e;
        }
        // A call still up when the link ends is reported as failed; ended is null if the service
        // closed the link cleanly.
        if (activeCall != null) {
            activeCall = null;
            receiver.stop();
            connectionListener.onConnectionFailed(ended);
        }
        // Before registration, only an exception is reported; a clean close at that stage produces
        // no callback.
        if (registered) {
            deviceListener.onDeviceStoppedListening(ended);
        } else if (ended != null) {
            loginListener.onLoginError(ended);
        }
    }

    private void handle(JSONObject message) throws JSONException {
        // optString returns an empty string when the key is absent, so the equals checks below
        // never meet null.
        String callId = message.optString("callId");
        switch (message.getString("type")) {
            case "error":
                loginListener.onLoginError(new Exception(message.optString("message")));
                break;
            case "incoming":
                pendingCall = callId;
                pendingAnnounced = false;
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from an application
                // context; SINGLE_TOP reuses Main if it is already on top, and Main then asks
                // handleIncomingIntent.
                if (launchOnIncoming) {
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (launch != null) {
                        context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                }
                break;
            case "connected":
                // Handles both answered incoming calls and outgoing calls; callId is not checked
                // against the pending call.
                pendingCall = null;
                activeCall = callId;
                receiver.start();
                connectionListener.onConnectionConnected();
                break;
            case "failed":
                connectionListener.onConnectionFailedConnecting(new Exception(message.optString("message")));
                break;
            case "disconnected":
                // The pending call is checked first, so an incoming call hung up before it is
                // accepted only clears pendingCall. An id matching neither call, such as a call
                // already rejected, is ignored.
                if (callId.equals(pendingCall)) {
                    pendingCall = null;
                    connectionListener.onIncomingConnectionDisconnected();
                } else if (callId.equals(activeCall)) {
                    activeCall = null;
                    receiver.stop();
                    connectionListener.onConnectionDisconnected();
                }
                break;
            default:
                break;
        }
    }

    private void send(JSONObject message) {
        // Each message gets its own thread, so the caller never waits on the network; the
        // NullPointerException catch covers out being null before connect or after close.
        new Thread(() -> {
            synchronized (this) {
                try {
                    out.write(message.toString() + "\n");
                    out.flush();
                } catch (IOException | NullPointerException ignore) {
                }
            }
        }, "TwilioPhoneSend").start();
    }

    private void sendCall(String type, String callId) {
        try {
            send(new JSONObject().put("type", type).put("callId", callId));
        } catch (JSONException ignore) {
        }
    }

    public void connectToPhoneNumber(String phoneNumber) {
        // socket is assigned only after a successful connect, so calling this earlier fails at
        // once.
        if (!allowOutgoing || socket == null) {
            if (connectionListener != null) {
                connectionListener.onConnectionFailedConnecting(new Exception("Outgoing calls are not available"));
            }
            return;
        }
        connectionListener.onConnectionConnecting();
        try {
            send(new JSONObject().put("type", "call").put("to", phoneNumber));
        } catch (JSONException ignore) {
        }
    }

    /**
     * True once for each incoming call that has not rung yet. The intent is the one Main holds,
     * which need not be the one the call brought up, so the call itself decides.
     */
    public boolean handleIncomingIntent(Intent intent) {
        // Example: an incoming call returns true on the first call and false on the second; a new
        // incoming message resets the flag.
        if (pendingCall == null || pendingAnnounced) {
            return false;
        }
        pendingAnnounced = true;
        return true;
    }

    public boolean hasPendingConnection() {
        return pendingCall != null;
    }

    public void acceptConnection() {
        // pendingCall stays set until the service replies with connected or disconnected.
        if (pendingCall != null) {
            sendCall("accept", pendingCall);
        }
    }

    public void ignoreIncomingConnection() {
        if (pendingCall != null) {
            sendCall("reject", pendingCall);
            // Cleared at once, so a later disconnected message for this id matches nothing and
            // fires no callback.
            pendingCall = null;
        }
    }

    public boolean isConnected() {
        return activeCall != null;
    }

    public void disconnect() {
        // activeCall is left set here; it is cleared only when the service sends disconnected or
        // the link ends.
        if (activeCall != null) {
            connectionListener.onConnectionDisconnecting();
            sendCall("hangup", activeCall);
        }
    }

    public void setSpeakerMode(VoiceReceiverAndroid.Mode mode) {
        receiver.setMode(mode);
    }

    public void checkSpeakerMode(int scoState) {
        receiver.checkScoState(scoState);
    }

    public boolean isCapabilityTokenValid() {
        // JWT.decode parses without checking the signature, so validity here means only that the
        // exp claim is present and still in the future.
        return capabilityToken != null && capabilityToken.getExpiresAt() != null
                && capabilityToken.getExpiresAt().after(new Date());
    }

    /**
     * Synchronized with the writes in send, so a write in progress finishes before the writer is
     * dropped.
     */
    private synchronized void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignore) {
        }
        socket = null;
        out = null;
    }
}
