/*
 * Shows the signatures not yet sent as rows, each made of the translated word Job, the job id and
 * the date. Upload starts the upload service with the device id and marks the preference as
 * uploading. Tapping a row does nothing; only the buttons act.
 */
package com.sellarel.android.driver.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.cc.SignatureUploadService;
import com.sellarel.android.driver.recyclerview.models.Signature;

import java.util.List;

/**
 * Lists the signatures still on the device and uploads them again on request.
 */
public class SignatureListDialog {

    private final Activity activity;
    private final Preference preference;

    public SignatureListDialog(Activity activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    public void displaySigListDialog(List<Signature> signatures) {
        // An empty list still shows the dialog, with its title and buttons but no rows.
        String[] rows = new String[signatures.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = Translator.translate("Job") + " " + signatures.get(i).getJobId() + " (" + signatures.get(i).getDate() + ")";
        }
        new AlertDialog.Builder(activity)
                .setTitle(Translator.translate("Signatures not submitted"))
                .setItems(rows, null)
                .setPositiveButton(Translator.translate("Upload"), (dialog, which) -> {
                    Intent upload = new Intent(activity, SignatureUploadService.class);
                    upload.putExtra("DEVICE_ID", C2DMessaging.getDeviceId(activity));
                    activity.startService(upload);
                    // The summary changes as soon as the service is started; nothing here waits
                    // for the result of the upload.
                    preference.setSummary(Translator.translate("Uploading signatures..."));
                })
                .setNegativeButton(Translator.translate("Cancel"), null)
                .show();
    }
}
