/*
 * Reads the job id, optional fare HTML and fare item texts from the starting intent, and shows
 * only the parts that were given. On Done it writes the pad's PNG into the signature directory
 * first and returns RESULT_OK only after that write succeeds. fareItems, filled once in onCreate,
 * is the only link between the visible check boxes and the result string.
 */
package com.sellarel.android.driver.cc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The customer's signature for a job, with the fare items (tolls, stops, parking, wait time) to
 * tick and, when given, the fare page. The signature is stored as <jobId>-<time>.png for
 * SignatureUploadService; the result carries the job id and the ticked items as
 * "name=true;name=false".
 */
public class Signature extends AppCompatActivity {

    public static final String JobIdKey = "JobIdKey";
    public static final String ResultKey = "ResultKey";
    public static final String webViewHTMLKey = "webViewHTMLKey";
    public static final String TollsKey = "TollsKey";
    public static final String StopsKey = "StopsKey";
    public static final String ParkingKey = "ParkingKey";
    public static final String WaitTimeKey = "WaitTimeKey";
    public static final String EstimatedCharges = "EstimatedCharges";

    /**
     * LinkedHashMap keeps insertion order, so the result lists tolls, stops, parking, waitTime in
     * that order. An item with no value is never added, so it is missing from the result rather
     * than reported as false.
     */
    private final Map<String, CheckBox> fareItems = new LinkedHashMap<>();
    private SignaturePad pad;
    private String jobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature);
        Intent intent = getIntent();
        jobId = intent.getStringExtra(JobIdKey);
        pad = findViewById(R.id.signature_pad);

        // The fare page stays hidden unless a non-empty HTML string is given; loadData takes the
        // markup itself, not a URL.
        String html = intent.getStringExtra(webViewHTMLKey);
        if (html != null && !html.isEmpty()) {
            WebView fare = findViewById(R.id.signature_web_view);
            fare.loadData(html, "text/html", "utf-8");
            fare.setVisibility(View.VISIBLE);
        }
        // The first argument becomes the key in the result string, and the second is translated
        // for display.
        showFareItem("tolls", "Tolls", intent.getStringExtra(TollsKey), R.id.signature_tolls_cb);
        showFareItem("stops", "Stops", intent.getStringExtra(StopsKey), R.id.signature_stops_cb);
        showFareItem("parking", "Parking", intent.getStringExtra(ParkingKey), R.id.signature_parking_cb);
        showFareItem("waitTime", "Wait time", intent.getStringExtra(WaitTimeKey), R.id.signature_wait_time_cb);
        // A missing extra reads as false, so the warning stays hidden.
        if (intent.getBooleanExtra(EstimatedCharges, false)) {
            findViewById(R.id.signature_estimated_warning).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.signature_clear_bt).setOnClickListener(v -> pad.clear());
        findViewById(R.id.signature_done_bt).setOnClickListener(v -> done());
    }

    /**
     * Example: label "Tolls" and value "$5.00" give the translated label followed by ": $5.00". A
     * null or empty value leaves the box as the layout has it and keeps it out of fareItems.
     */
    private void showFareItem(String name, String label, String value, int checkBoxId) {
        if (value != null && !value.isEmpty()) {
            CheckBox item = findViewById(checkBoxId);
            item.setText(Translator.translate(label) + ": " + value);
            item.setVisibility(View.VISIBLE);
            fareItems.put(name, item);
        }
    }

    private void done() {
        // While the pad is empty, Done only shows a toast, so an unsigned result is never
        // returned.
        if (pad.isEmpty()) {
            Toast.makeText(this, R.string.signature_sign_first, Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(Gen.getSignatureDir(this));
        // SignatureUploadService splits this name at the last dash to get the job id back, and the
        // millisecond time gives each signing of a job its own file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, jobId + "-" + System.currentTimeMillis() + ".png"))) {
            out.write(pad.toPng());
        } catch (IOException e) {
            // On a write failure the screen stays open with the drawing and no result is set, so
            // Done can be pressed again.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder ticked = new StringBuilder();
        for (Map.Entry<String, CheckBox> item : fareItems.entrySet()) {
            // Example: tolls and parking shown, only tolls ticked gives
            // "tolls=true;parking=false"; with no items shown the string is empty.
            ticked.append(ticked.length() == 0 ? "" : ";").append(item.getKey()).append('=').append(item.getValue().isChecked());
        }
        setResult(RESULT_OK, new Intent().putExtra(JobIdKey, jobId).putExtra(ResultKey, ticked.toString()));
        finish();
    }
}
