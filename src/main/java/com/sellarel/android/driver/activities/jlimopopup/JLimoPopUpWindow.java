/*
 * Runs a transparent pop-up in which a driver reports a bad ETA in two steps: pick a status from
 * one list, then a navigation type from a second list that replaces it. onCreate splits the
 * "questions" extra into both lists and the header text for the second step. The two choices build
 * up in stringBuilder and are sent through the injected presenter. The presenter calls back into
 * closePopUpMenu, closePopUpOnSuccess or resendEtaDetails, which set a flag and finish; onStop
 * reads those flags to choose which presenter notifications to fire.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.recyclerview.popupmenu.JLimoEtaStatusRecyclerView;
import com.sellarel.android.driver.recyclerview.popupmenu.JlimoNavTypeRecyclerView;
import com.sellarel.android.driver.utils.ItemDividerUtil;

import dagger.android.AndroidInjection;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class JLimoPopUpWindow extends Activity implements JLimoPopUpContract.View, JLimoEtaStatusRecyclerView.OnOptionsClicked, JlimoNavTypeRecyclerView.OnNavTypeClickedListener {

    private RecyclerView etaStatusRecyclerView, navTypeRecyclerView;
    private AppCompatTextView cancelBt, headerTextView;
    private JLimoEtaStatusRecyclerView jLimoEtaStatusRecyclerView;
    private JlimoNavTypeRecyclerView jlimoNavTypeRecyclerView;
    /**
     * compareTo is the header text for the second step, taken from the third '@' field of the ETA
     * option section; it may be empty.
     */
    private String jobId, questions, compareTo;
    /**
     * Collects the report as "status;navType;" across the two clicks; toggleView resets it.
     */
    private StringBuilder stringBuilder;
    /**
     * Each flag is set by a presenter callback just before finish() and read once in onStop.
     */
    private boolean isCancelClicked, isFeedbackSuccess, isResendData;

    @Inject
    JLimoPopUpContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dagger's Android injection has to run before super.onCreate, so the presenter exists
        // before any view or lifecycle code uses it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jlimo_split_pop_up_menu);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelBt = findViewById(R.id.jlimo_pop_up_window_close_bt_id);
        etaStatusRecyclerView = findViewById(R.id.pop_up_eta_statusmenu_recycler_view_id);
        navTypeRecyclerView = findViewById(R.id.pop_up_nav_type_recycler_view_id);
        headerTextView = findViewById(R.id.pop_up_window_header_id);

        navTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        etaStatusRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        jLimoEtaStatusRecyclerView = new JLimoEtaStatusRecyclerView(this);
        jlimoNavTypeRecyclerView = new JlimoNavTypeRecyclerView(this);

        jobId = getIntent().getStringExtra("jobId");
        questions = getIntent().getStringExtra("questions");
        // The extra must hold at least three '|' sections: index 1 has the ETA options and index 2
        // the navigation types. With fewer sections, indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] split = questions.split("\\|");
        String etaOptionData = split[1];
        String etaNavData = split[2];

        // The limit of -1 keeps trailing empty fields, so "Late;Early@@" gives ["Late;Early", "",
        // ""] and index 2 exists with an empty compareTo; without it the trailing empties are
        // dropped and index 2 would throw.
        String[] etaOptionsDataArray = etaOptionData.split("[@]", -1);
        // Either ';' or '@' separates navigation types; the empty pieces this can leave are
        // filtered out below.
        String[] etaNavDataArray = etaNavData.split("[;@]");

        List<String> itemsListEtaOptions = new ArrayList<>();
        List<String> itemsListEtaNavOptions = new ArrayList<>();

        String etaOpt = etaOptionsDataArray[0];
        compareTo = etaOptionsDataArray[2];

        // Statuses are ';'-separated; empty pieces are skipped, so "Late;;Early" yields just Late
        // and Early.
        String[] etaStatuses = etaOpt.split("[;]");
        for (String s : etaStatuses) {
            if (!s.isEmpty()) {
                itemsListEtaOptions.add(s);
            }
        }

        for (String s : etaNavDataArray) {
            if (!s.isEmpty()) {
                // Navigation labels are translated before display; status labels are shown as
                // received.
                itemsListEtaNavOptions.add(Translator.translate(s));
            }
        }

        jLimoEtaStatusRecyclerView.setOptionList(itemsListEtaOptions);
        jlimoNavTypeRecyclerView.setNavTypeOptionList(itemsListEtaNavOptions);

        etaStatusRecyclerView.setAdapter(jLimoEtaStatusRecyclerView);
        navTypeRecyclerView.setAdapter(jlimoNavTypeRecyclerView);

        // A single divider instance is shared by both lists.
        ItemDividerUtil dividerUtil = new ItemDividerUtil(ContextCompat.getDrawable(this, R.drawable.item_divider_shape), 0, 0);
        navTypeRecyclerView.addItemDecoration(dividerUtil);
        etaStatusRecyclerView.addItemDecoration(dividerUtil);

        presenter.setupPopUpWindow(this);
        presenter.attachCancelBtListener(cancelBt);

        stringBuilder = new StringBuilder();
    }


    @Override
    protected void onStart() {
        super.onStart();
        presenter.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // notifyCancelEvent fires on every stop except when only isFeedbackSuccess is set,
        // including a stop with no flag at all, such as leaving via Home. If both isCancelClicked
        // and isResendData are set, it fires twice.
        if (isCancelClicked)
            presenter.notifyCancelEvent(jobId);

        if (isFeedbackSuccess)
            presenter.notifyOnFeedbackSubmitSuccess();


        if (!isCancelClicked && !isFeedbackSuccess && !isResendData) {
            presenter.notifyCancelEvent(jobId);
        }

        if (isResendData) {
            presenter.notifyCancelEvent(jobId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slide-up transition while the pop-up comes to the front; onPause uses the slide-down
        // pair.
        overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_out_up);
    }


    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.anim_slide_in_down, R.anim.anim_slide_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void closePopUpMenu() {
        isCancelClicked = true;
        finish();
    }

    @Override
    public void toggleView() {

        // Returns from the navigation list to the status list and clears the builder, so an
        // earlier status is not sent with the next report.
        if (navTypeRecyclerView.getVisibility() == View.VISIBLE)
            navTypeRecyclerView.setVisibility(View.GONE);

        if (etaStatusRecyclerView.getVisibility() == View.GONE) {
            etaStatusRecyclerView.setVisibility(View.VISIBLE);
            stringBuilder.setLength(0);
            stringBuilder = new StringBuilder();
            headerTextView.setText(R.string.bad_eta_report);
        }
    }

    @Override
    public void closePopUpOnSuccess() {
        isFeedbackSuccess = true;
        finish();
    }

    @Override
    public void resendEtaDetails() {
        isResendData = true;
        finish();
    }

    @Override
    public void onEtaStatusClicked(String optionItem) {
        // The status goes first; onNavTypeClicked later appends ";navType;" after it.
        stringBuilder.append(optionItem);

        if (etaStatusRecyclerView.getVisibility() == View.VISIBLE)
            etaStatusRecyclerView.setVisibility(View.GONE);

        if (navTypeRecyclerView.getVisibility() == View.GONE) {
            navTypeRecyclerView.setVisibility(View.VISIBLE);
        }

        if (headerTextView != null) {
            // The header uses compareTo when the data supplied one; otherwise it uses the
            // compare_to resource string. Both are passed through the translator.
            if (!compareTo.isEmpty()) {
                headerTextView.setText(Translator.translate(compareTo));
            } else {
                String compareToText = getResources().getString(R.string.compare_to);
                headerTextView.setText(Translator.translate(compareToText));
            }
        }
    }

    @Override
    public void onNavTypeClicked(String optionItem) {
        // With status "Late" and navigation "Car", etaResponseData becomes "Late;Car;".
        stringBuilder.append(";").append(optionItem);
        stringBuilder.append(";");
        String etaResponseData = stringBuilder.toString();

        // The phone number is used unless it is the literal "N/A", in which case the presenter
        // supplies the device id.
        String deviceId = C2DMessaging.getPhoneNumber(this).equals("N/A") ? presenter.getDeviceId() : C2DMessaging.getPhoneNumber(this);
        String geoKey = Config.credentials.getSellarelGeoApiKey();

        try {
            // The stored geo API key is URL-encoded, so it is decoded before sending; if the
            // decode throws, an empty key is sent.
            geoKey = URLDecoder.decode(geoKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            geoKey = "";
        }

        Location location = GPSJsonRpcClient.getCurLocation();
        // Location is sent as "latitude,longitude", e.g. "51.5,-0.12".
        String loc = location.getLatitude() + "," + location.getLongitude();
        presenter.reportBadEta(etaResponseData, deviceId, geoKey, Main.compName, jobId, Constants.getLsMatrixList(jobId), loc);
    }
}
