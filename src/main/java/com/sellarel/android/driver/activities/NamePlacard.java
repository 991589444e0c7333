package com.sellarel.android.driver.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sellarel.android.driver.R;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.utils.IScreenOrientation;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * The pickup sign: the passenger's name, large, under the company's name. The settings' placard
 * options (kept by the settings screen in the default preferences) choose black on white instead
 * of white on black, and keep the text from flipping round as the phone turns.
 */
public class NamePlacard extends BaseActivity implements NamePlaceCardContract.View {

    @Inject
    NamePlaceCardContract.Presenter presenter;

    @Inject
    IScreenOrientation screenOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_placard);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        screenOrientation.setScreenOrientation(this, settings.getBoolean("doNotFlipText", false));

        String firstName = getIntent().getStringExtra("custFirstName");
        String lastName = getIntent().getStringExtra("custLastName");
        TextView company = findViewById(R.id.name_placard_company_id);
        TextView name = findViewById(R.id.name_placard_name_id);
        company.setText(getIntent().getStringExtra("companyName"));
        name.setText(((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim());

        boolean blackOnWhite = settings.getBoolean("blackOnWhite", false);
        int foreground = blackOnWhite ? Color.BLACK : Color.WHITE;
        findViewById(R.id.name_placard_root_id).setBackgroundColor(blackOnWhite ? Color.WHITE : Color.BLACK);
        company.setTextColor(foreground);
        name.setTextColor(foreground);
    }
}
