/*
 * Reads the CoreSignature from the intent, shows its amount and wires the buttons. Clear wipes the
 * pad, and Cancel is routed through onBackPressed. Submit refuses an empty pad with a toast;
 * otherwise it passes the PNG to the presenter and closes.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.payments.core.CoreSignature;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.views.SignaturePad;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * The cardholder signs for a GoChip sale (extra "CoreSetting"); Submit completes the sale, Cancel
 * or Back sends it back to card entry.
 */
public class GoChipSignature extends AppCompatActivity implements GoChipSignatureContract.View {

    @Inject
    GoChipSignatureContract.Presenter presenter;

    private CoreSignature signature;
    private SignaturePad pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that presenter is set before anything else uses
        // it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_chip_signature);
        presenter.setScreenOrientation(this);
        signature = (CoreSignature) getIntent().getSerializableExtra("CoreSetting");
        pad = findViewById(R.id.gochip_signature_pad);
        ((TextView) findViewById(R.id.gochip_signature_amount)).setText("$" + signature.getAmount());
        findViewById(R.id.gochip_signature_clear_bt).setOnClickListener(v -> pad.clear());
        findViewById(R.id.gochip_signature_cancel_bt).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.gochip_signature_submit_bt).setOnClickListener(v -> {
            if (pad.isEmpty()) {
                Toast.makeText(this, R.string.signature_sign_first, Toast.LENGTH_SHORT).show();
            } else {
                presenter.submitSignature(signature, pad.toPng());
                // finish() rather than onBackPressed(), so a submitted signature is never also
                // cancelled.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both system Back and the Cancel button land here, so every exit without submitting
        // cancels the signature first.
        presenter.cancelSignature(signature);
        super.onBackPressed();
    }
}
