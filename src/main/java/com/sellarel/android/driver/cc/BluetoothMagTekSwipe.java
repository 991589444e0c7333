package com.sellarel.android.driver.cc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The MagTek Bluetooth reader. Its card data goes to the server untouched, as the gateway reads
 * it, with the masked card number and the expiry (MM/YY) taken from track 1 or track 2.
 */
public class BluetoothMagTekSwipe extends BluetoothSwipe {

    private static final Pattern TRACK1 = Pattern.compile("%B(\\d{12,19})\\^[^^]*\\^(\\d{2})(\\d{2})");
    private static final Pattern TRACK2 = Pattern.compile(";(\\d{12,19})=(\\d{2})(\\d{2})");

    @Override
    protected String deviceName() {
        return "magtek";
    }

    @Override
    protected void onCardData(String data) {
        Matcher card = TRACK1.matcher(data);
        if (!card.find()) {
            card = TRACK2.matcher(data);
            if (!card.find()) {
                main.postNewSwipeStatus("Bad read, please swipe again");
                return;
            }
        }
        String pan = card.group(1);
        String masked = pan.substring(0, 4) + pan.substring(4, pan.length() - 4).replaceAll("\\d", "*")
                + pan.substring(pan.length() - 4);
        main.postNewSwipeStatus("Card Processed");
        main.chargeCcEncryptedTrackData(main.getJobId(), masked, card.group(3) + "/" + card.group(2), data);
    }
}
