/*
 * Stand-in for the card scanner SDK's scan screen (vendor SDK, not served). It has no camera
 * model: the card's face is given as text ("4111 1111 1111 1111 12/27 123"), read for its number
 * (12 to 19 digits), its expiry (MM/YY) and, after the expiry, its CVC. Without the camera
 * permission it reports a camera error, as the scanner does.
 */
package com.getbouncer.cardscan.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardScanActivity extends Activity {

    private static final int REQUEST_CODE = 21521;
    private static final int RESULT_CAMERA_ERROR = RESULT_FIRST_USER;
    private static final String ALLOW_MANUAL = "allowManual";
    private static final Pattern CARD_FACE =
            Pattern.compile("((?:\\d[ -]?){11,18}\\d)\\D+(\\d{2})/(\\d{2})(?:\\D+(\\d{3,4}))?");

    private EditText cardFace;
    private TextView status;

    /** Nothing to prepare: the stand-in has no model to fetch. */
    public static void warmUp(Context context, String apiKey, boolean initializeModel) {
    }

    /**
     * Only allowEnterManually reaches the screen in this stub, and apiKey, showPan and showName
     * are ignored, while the SDK uses the key for its service and the two flags to choose whether
     * the card number and cardholder name are shown.
     */
    public static void start(Activity activity, String apiKey, boolean allowEnterManually,
                             boolean showPan, boolean showName) {
        activity.startActivityForResult(new Intent(activity, CardScanActivity.class)
                .putExtra(ALLOW_MANUAL, allowEnterManually), REQUEST_CODE);
    }

    public static boolean isScanResult(int requestCode) {
        return requestCode == REQUEST_CODE;
    }

    /**
     * This parse never reports analyzerFailure, which the SDK's parse reports when its card
     * analyzer fails.
     */
    public static void parseScanResult(int resultCode, Intent data, CardScanActivityResultHandler handler) {
        if (resultCode == RESULT_OK && data != null && data.hasExtra("pan")) {
            handler.cardScanned("Card scanned", new CardScanActivityResult(data.getStringExtra("pan"),
                    data.getStringExtra("expiryMonth"), data.getStringExtra("expiryYear"), data.getStringExtra("cvc")));
        } else if (resultCode == RESULT_OK) {
            handler.enterManually("Enter card manually");
        } else if (resultCode == RESULT_CANCELED) {
            handler.userCanceled("Card scan canceled");
        } else if (resultCode == RESULT_CAMERA_ERROR) {
            handler.cameraError("Camera not available");
        } else {
            handler.canceledUnknown("Card scan stopped");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setResult(RESULT_CAMERA_ERROR);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        cardFace = new EditText(this);
        status = new TextView(this);
        Button scan = new Button(this);
        scan.setText("Scan");
        scan.setOnClickListener(v -> scan());
        layout.addView(cardFace);
        layout.addView(status);
        layout.addView(scan);
        if (getIntent().getBooleanExtra(ALLOW_MANUAL, false)) {
            Button manual = new Button(this);
            manual.setText("Enter manually");
            manual.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent());
                finish();
            });
            layout.addView(manual);
        }
        setContentView(layout);
    }

    private void scan() {
        Matcher card = CARD_FACE.matcher(cardFace.getText().toString());
        if (!card.find()) {
            status.setText("No card found");
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra("pan", card.group(1).replaceAll("\\D", ""))
                .putExtra("expiryMonth", card.group(2))
                .putExtra("expiryYear", card.group(3))
                .putExtra("cvc", card.group(4)));
        finish();
    }
}
