/*
 * Stand-in for the ID TECH UniMag SDK's reader callbacks (vendor SDK, not served).
 */
package IDTech.MSR.uniMag;

import IDTech.MSR.XMLManager.StructConfigParameters;

public interface uniMagReaderMsg {

    void onReceiveMsgConnected();

    void onReceiveMsgDisconnected();

    void onReceiveMsgToSwipeCard();

    void onReceiveMsgCardData(byte[] cardData);

    void onReceiveMsgAutoConfigCompleted(StructConfigParameters profile);
}
