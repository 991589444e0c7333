package com.sellarel.android.driver.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.login.dependencies.IMainUI;

/**
 * Asks for the activation code the server wants for this device and hands it to the callback.
 */
public class ActivationDialog extends AlertDialog {

    public ActivationDialog(Context context, IMainUI.ValueCallback callback) {
        super(context);
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        setTitle(Translator.translate("Enter activation code"));
        setView(input);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, Translator.translate("OK"),
                (dialog, which) -> callback.onEvent(input.getText().toString()));
    }
}
