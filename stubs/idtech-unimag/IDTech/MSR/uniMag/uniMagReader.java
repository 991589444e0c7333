/*
 * Stand-in for the ID TECH UniMag / UniPay audio-jack reader SDK (vendor SDK, not served).
 * The reader counts as attached while the phone reports a wired headset. A UniMag needs a profile
 * for the phone model (auto-configuration makes one); a UniPay I/V needs none. A card passes
 * through the armed reader with swipe(tracks), the raw text the head reads.
 */
package IDTech.MSR.uniMag;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.nio.charset.StandardCharsets;

import IDTech.MSR.XMLManager.StructConfigParameters;

public class uniMagReader {

    public enum ReaderType { UNIMAG, UNIPAY_I_V }

    private static uniMagReader armed;

    private final uniMagReaderMsg listener;
    private final Context context;
    private final ReaderType type;
    private boolean connected;

    public uniMagReader(uniMagReaderMsg listener, Context context, ReaderType type) {
        this.listener = listener;
        this.context = context;
        this.type = type;
    }

    /** Connects with a saved profile; a missing or foreign profile runs auto-configuration first. */
    public void connectWithProfile(StructConfigParameters profile) {
        if (!((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()) {
            connected = false;
            listener.onReceiveMsgDisconnected();
            return;
        }
        if (type == ReaderType.UNIMAG && (profile == null || !Build.MODEL.equals(profile.getModelNumber()))) {
            listener.onReceiveMsgAutoConfigCompleted(new StructConfigParameters(Build.MODEL, 2400, 4800));
        }
        connected = true;
        listener.onReceiveMsgConnected();
    }

    public boolean startSwipeCard() {
        if (!connected) {
            return false;
        }
        armed = this;
        listener.onReceiveMsgToSwipeCard();
        return true;
    }

    public void stopSwipeCard() {
        if (armed == this) {
            armed = null;
        }
    }

    public void release() {
        stopSwipeCard();
        connected = false;
    }

    /** The card passing the head of the armed reader; without an armed reader nothing is read. */
    public static void swipe(String tracks) {
        uniMagReader reader = armed;
        if (reader != null) {
            armed = null;
            reader.listener.onReceiveMsgCardData(tracks.getBytes(StandardCharsets.US_ASCII));
        }
    }
}
