/*
 * Shows the driver app's settings as a preference screen. Most listeners copy their new value into
 * a private shared-preferences file, and several entries are hidden or shown depending on flags.
 * Sticky EventBus events delivered during registration set the flags for device registration,
 * voice-call auto-accept and ad opt-out, and onCreate reads those flags afterwards. Registration,
 * screen orientation, ad opt-out and campaign fetching are handed to an injected presenter, which
 * calls back through the view-contract methods. The language list and translations load through
 * Translator callbacks, and translated titles are applied on the UI thread before the preference
 * adapter is refreshed.
 */
package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.activities.campaign.Campaign;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.alerts.LngMapObj;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.android.driver.data.model.CampaignReq;
import com.sellarel.android.driver.eventbus.event.AdCampOptOutEvent;
import com.sellarel.android.driver.eventbus.event.AppVersionEvent;
import com.sellarel.android.driver.eventbus.event.CampaignObjEvent;
import com.sellarel.android.driver.eventbus.event.DeviceNotRegisteredEvent;
import com.sellarel.android.driver.eventbus.event.PTTVoiceCallEVent;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.recyclerview.models.Signature;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.ManageAppController;
import com.sellarel.android.driver.utils.country.CountryCode;
import com.sellarel.android.driver.utils.observer.IJLimoParamObserver;
import com.sellarel.android.driver.views.SignatureListDialog;

import dagger.android.AndroidInjection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the View side of AppSettingContract, so the presenter drives toasts, orientation, the
 * campaign button state and the campaign launch through the overridden contract methods below.
 */
public class AppSettings extends PreferenceActivity implements AppSettingContract.View {

    /**
     * Intent extra key under which an action string is sent to Main; the values used here are
     * ACTION_LOGOUT, MANAGE_REACT_BASE_DOC and a switch-company-without-logout string.
     */
    public static final String DATA_ACTION_KEY = "action";
    public static final String ACTION_LOGOUT = "logout";
    public static final String TAG = Config.makeLogTag(AppSettings.class);
    /**
     * Name of the private shared-preferences file opened in onCreate; every listener in this class
     * reads from and writes to this one file.
     */
    private static final String PREFERENCE = "com.google.android.c2dm";
    private static final int SETTINGS_REQUEST_DEVICE_ID = 1;
    public static final String MANAGE_REACT_BASE_DOC = "manageReactBaseDoc";
    private static final String DEVICE_ID_SAVE_SUCCESS = "deviceIdSaveSuccess";
    public PreferenceCategory mCategory;
    private Context mContext;
    private CheckBoxPreference checkboxPrefJobSounds;
    private CheckBoxPreference checkboxJobVoice;
    private CheckBoxPreference snapshotSoundSwitch;
    private Activity activity = this;
    private Gen gen;
    private SharedPreferences preferences;
    private GPSJsonRpcClient gpsJsonRpcClient;
    private PreferenceScreen showCampaign;
    private CheckBoxPreference adOptOutPref;
    /**
     * Starts true, so the advertisement screen is removed unless a sticky AdCampOptOutEvent has
     * set it to false before onCreate checks it.
     */
    private boolean isOptOutFromAd = true;
    /**
     * Set from a sticky DeviceNotRegisteredEvent; it decides which action the switch-company entry
     * sends to Main.
     */
    private boolean isDeviceNotRegistered = false;
    /**
     * Only ever set to true, by a PTTVoiceCallEVent marked disabled; when true, the auto-accept
     * checkbox is locked in the on state.
     */
    private boolean disableAutoAcceptVoiceCall = false;
    public AppVersion appVer;
    /**
     * Filled from AppVersionEvent; setupAppVersion uses it when it is non-empty and otherwise
     * falls back to Config.APP_VERSION.
     */
    private String appVersion = "";
    /**
     * Counts footer taps toward the seven that unlock the debugger screen, and goes back to zero
     * on unlock.
     */
    private int debugActivateCounter = 0;
    private CheckBoxPreference debugPref;
    /**
     * Loaded from the enableDebug key in onCreate; activateDebugger installs its tap listener only
     * while this is false.
     */
    private boolean isDebugActivated = false;
    private CardView footerContainerView;
    private AppCompatTextView footerTitleView;
    private AppCompatTextView tapMessageView;

    @Inject
    IScreenOrientation screenOrientation;
    @Inject
    AppSettingPresenter presenter;
    @Inject
    IJLimoParamObserver jLimoParamObserver;

    //Lifecycle methods
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must happen before super.onCreate and before any code below touches presenter,
        // screenOrientation or jLimoParamObserver.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Registering delivers sticky events that were posted earlier. The flag handlers run on
        // this (main) thread during the call, so the rest of onCreate reads the flags they set.
        EventBus.getDefault().register(this);
        // The layout supplies the footer views that are looked up next, and the XML inflates every
        // preference that findPreference fetches below.
        setContentView(R.layout.settings_layout);
        addPreferencesFromResource(R.xml.preferences);

        footerContainerView = findViewById(R.id.app_settings_footer_container_id);
        footerTitleView = findViewById(R.id.app_settings_footer_title_view_id);
        tapMessageView = findViewById(R.id.app_setting_tap_message_view_id);
        // Reads footerTitleView, so it has to come after the findViewById calls.
        setupAppVersion();

        // The application context is what Translator and C2DMessaging receive further down.
        mContext = activity.getApplicationContext();
        gen = new Gen(this);
        gpsJsonRpcClient = new GPSJsonRpcClient(getBaseContext(), true);
        appVer = new AppVersion(this, gen, true);
        ListPreference prefLangList = (ListPreference) findPreference("langList");
        // Requests the language list from Translator; the entries arrive later through a callback
        // that also reads the preferences field.
        setLangListData(prefLangList);

        // Root category: entries that should not appear are removed from it, and the debugger and
        // base-documents entries are added to it.
        mCategory = (PreferenceCategory) findPreference("pref_category");
        // The file is private. The listeners below copy each setting into this file, and the
        // other setup steps read their starting values from it.
        preferences = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        Preference mPref = null;
        mPref = findPreference("registerDevice");

        // Returning true from these click listeners marks the click as handled.
        mPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                presenter.registerDeviceForMessaging();
                return true;
            }
        });

        mPref = findPreference("checkUpdates");

        mPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                appVer.checkUpdates(100);
                return true;
            }
        });

        mPref = findPreference("gpsSettings");

        mPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Any exception from the GPS options dialog is printed and swallowed, so a failure
                // there does not end the settings screen.
                try {
                    gpsJsonRpcClient.showGpsOptions();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        CheckBoxPreference pttAutoAcceptPref = (CheckBoxPreference) findPreference("pttAutoAccept");
        // The flag was already set while EventBus delivered sticky events. When true, auto-accept
        // is forced on, written to the file and locked; otherwise the user may change it.
        if (disableAutoAcceptVoiceCall) {
            pttAutoAcceptPref.setEnabled(false);
            pttAutoAcceptPref.setChecked(true);
            preferences.edit().putBoolean("pttAutoAccept", true).apply();
        } else {
            pttAutoAcceptPref.setEnabled(true);
        }
        // Change listeners receive the new value as an Object, which is turned into a string and
        // parsed; returning true lets the checkbox keep the change.
        pttAutoAcceptPref.setOnPreferenceChangeListener((preference, newValue) -> {

            boolean isSwitchedOn = Boolean.parseBoolean(newValue.toString());
            preferences.edit().putBoolean("pttAutoAccept", isSwitchedOn).apply();

            return true;
        });


        final CheckBoxPreference navPref = (CheckBoxPreference) findPreference("nav");
        navPref.setOnPreferenceChangeListener((preference, newValue) -> {

            boolean bValue = Boolean.valueOf(newValue.toString());
            // The navigation choice goes to Gen instead of being written to the private file here.
            gen.setNavAfterAccept(bValue);
            return true;
        });


        CheckBoxPreference wazePref = (CheckBoxPreference) findPreference("checkboxPrefWaze");

        // The checkbox is initialised from the private file, defaulting to false, rather than from
        // the value the preference stores itself.
        boolean bWaze = preferences.getBoolean("checkboxPrefWaze", false);
        wazePref.setChecked(bWaze);
        wazePref.setOnPreferenceChangeListener((preference, newValue) -> {

            boolean bValue = Boolean.parseBoolean(newValue.toString());
            preferences.edit().putBoolean("checkboxPrefWaze", bValue).apply();

            return true;
        });


        Preference manageBaseDocumentPref = findPreference("manageBaseDocuments");
        // The base-documents entry stays only when the observer reports onboarding; otherwise it
        // is removed from the category.
        if (jLimoParamObserver.getHasOnboarding()) {

            mCategory.addPreference(manageBaseDocumentPref);
            manageBaseDocumentPref.setOnPreferenceClickListener(preference -> {

                // Posting with zero delay runs the start and finish after this click handler has
                // returned, on a later pass of the main loop.
                new Handler().postDelayed(() -> {

                    Intent intent = new Intent(AppSettings.this, Main.class);
                    // Main receives MANAGE_REACT_BASE_DOC under the action key, and this screen
                    // closes behind it.
                    intent.putExtra(DATA_ACTION_KEY, MANAGE_REACT_BASE_DOC);
                    startActivity(intent);
                    finish();
                }, 0);

                return true;
            });
        } else {
            mCategory.removePreference(manageBaseDocumentPref);
        }


        Preference affPref = findPreference("checkboxPrefAff");

        affPref.setEnabled(false);
        if (!Config.showPref_Aff) {
            mCategory.removePreference(affPref);
        } else {
            affPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        // Saves the checkbox state, then reads it back from the file to pass to
                        // Gen; any failure, such as a cast error, is printed and ignored.
                        preferences.edit().putBoolean("checkboxPrefAff", ((CheckBoxPreference) preference).isChecked()).apply();
                        gen.setUseAff(preferences.getBoolean("checkboxPrefAff", false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            });
        }

        ((CheckBoxPreference) findPreference("disableRotation")).setOnPreferenceChangeListener((preference, newValue) -> {

            boolean bValue = Boolean.valueOf(newValue.toString());

            // The presenter receives the flag; both view callbacks that can answer it forward the
            // flag to screenOrientation for this activity.
            presenter.disableOrientation(bValue);

            return true;
        });


        // The else branch is the only place adOptOutPref and showCampaign are assigned, which is
        // why disableOrEnableShowCampBt checks showCampaign for null.
        if (isOptOutFromAd) {
            PreferenceScreen adCampScreen = (PreferenceScreen) findPreference("adCampaign");
            mCategory.removePreference(adCampScreen);
        } else {
            final boolean isOptOut = preferences.getBoolean("adOptOut", false);
            adOptOutPref = (CheckBoxPreference) findPreference("adOptOut");
            adOptOutPref.setChecked(isOptOut);
            adOptOutPref.setOnPreferenceChangeListener((preference, newValue) -> {

                boolean bValue = Boolean.valueOf(newValue.toString());
                preferences.edit().putBoolean("adOptOut", bValue).apply();
                // The choice is saved locally before the presenter is told, and the presenter may
                // later adjust the button through disableOrEnableShowCampBt.
                presenter.campaignOptOut(bValue);
                return true;
            });


            showCampaign = (PreferenceScreen) findPreference("showCampaign");
            showCampaign.setOnPreferenceClickListener(preference -> {
                presenter.triggerTodaysAds(this);
                return true;
            });
            // The show-campaign entry starts in the state that matches the saved opt-out flag,
            // with a matching summary.
            if (adOptOutPref.isChecked()) {
                showCampaign.setEnabled(false);
                showCampaign.setSummary("You have opt out of ads");
            } else {
                showCampaign.setEnabled(true);
                showCampaign.setSummary("Show Advertisement and Information inside the App");
            }
        }


        debugPref = (CheckBoxPreference) findPreference("enableDebug");
        PreferenceScreen appDebuggerScreen = (PreferenceScreen) findPreference("appDebugger");
        isDebugActivated = preferences.getBoolean("enableDebug", false);
        // When debug is not yet enabled, the debugger screen is hidden and the footer gets a tap
        // counter that can add the screen back.
        if (!isDebugActivated) {
            mCategory.removePreference(appDebuggerScreen);
            activateDebugger(appDebuggerScreen);
        } else {
            debugPref.setChecked(true);
            // This change listener is attached only when debug was already enabled as the screen
            // opened; unchecking hides the debugger screen and re-enables the footer.
            debugPref.setOnPreferenceChangeListener((preference, newValue) -> {

                boolean isChecked = Boolean.parseBoolean(newValue.toString());
                if (!isChecked) {
                    mCategory.removePreference(appDebuggerScreen);
                    footerContainerView.setEnabled(true);
                } else {
                    mCategory.addPreference(appDebuggerScreen);
                }
                preferences.edit().putBoolean("enableDebug", isChecked).apply();
                return true;
            });
        }


        // Each of these three binds one checkbox to the key of the same name in the private file.
        setupShouldPlayJobSound();
        setupSnapshotSwitchSound();
        setupJobVoice();

        final ListPreference prefSwipeDeviceChoices = (ListPreference) findPreference("swipeDeviceChoice");
        // Labels and values both come from Main.swipeDeviceChoices, which falls back to a single
        // default entry when empty.
        setListPreferenceData(prefSwipeDeviceChoices);
        prefSwipeDeviceChoices.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Reloading on each click makes the dialog show the static array as it is at that
                // moment; returning false leaves the click unhandled, so ListPreference still
                // opens its dialog.
                setListPreferenceData(prefSwipeDeviceChoices);
                return false;
            }
        });
        prefSwipeDeviceChoices.setOnPreferenceChangeListener((preference, newValue) -> {
            preferences.edit().putString("swipeDeviceChoice", newValue.toString()).apply();
            return true;
        });


        //  Process for retying to upload jobs' signature
        //  Signature that are available in the device are display against its jobId

        final Preference sigImage = findPreference("retrySignatureUpload");
        // Built once here and only read by the click listener below, so the dialog lists the files
        // present when the screen was created.
        List<Signature> sigList = new ArrayList<>();
        File file = new File(gen.getSignatureDir());
        // File.list returns null when the directory is missing or unreadable; both that case and
        // an empty directory disable the entry.
        if (file.list() == null || file.list().length <= 0) {
            sigImage.setEnabled(false);
            sigImage.setSummary("No signature found in the device");
        } else {
            sigImage.setEnabled(true);
            sigImage.setSummary("You have signature that are not submitted.");
            File sigFiles[] = file.listFiles();
            for (File sigFile : sigFiles) {

                String name = sigFile.getName();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(sigFile.lastModified());
                // Each file's last-modified time becomes a day.month.year string with two-digit
                // day and month and a four-digit year.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
                String date = dateFormatter.format(calendar.getTime());

                if (sigFile.isFile()) {
                    //Add only valid images
                    String jobId = parseJobIdFromSignatureImageName(name);
                    if (!"".equals(jobId)) {
                        String fileUrl = sigFile.getAbsolutePath();
                        sigList.add(new Signature(jobId, fileUrl, date));
                    }
                }
                else {
                    // For a directory the empty string is parsed, which always yields "", so
                    // directories are never added.
                    String jobId = parseJobIdFromSignatureImageName("");
                    if (!"".equals(jobId)) {
                        String fileUrl = sigFile.getAbsolutePath();
                        sigList.add(new Signature(jobId, fileUrl, date));
                    }
                }

            }
        }

        // The dialog is created even when there are no signatures; it receives both this activity
        // and the preference.
        final SignatureListDialog sd = new SignatureListDialog(AppSettings.this, sigImage);
        sigImage.setOnPreferenceClickListener(preference -> {
            // An empty list disables the entry and changes its summary instead of opening the
            // dialog.
            if (!sigList.isEmpty()) {
                sigImage.setEnabled(true);
                sd.displaySigListDialog(sigList);
                sigImage.setSummary("You have signature that are not submitted.");
            } else {
                sigImage.setEnabled(false);
                sigImage.setSummary("No valid signature was found.");
            }
            return true;
        });


        prefLangList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The non-cancelable spinner stays up until one of the Translator callbacks
                // dismisses it on the UI thread.
                final ProgressDialog pd = new ProgressDialog(AppSettings.this);
                pd.setIndeterminate(true);
                pd.setCancelable(false);
                pd.setMessage("Loading language");
                pd.show();
                // Initialize language for translator
                Translator.init(mContext, newValue.toString().trim(), true, new Translator.InitCallback() {
                    @Override
                    public void success() {
                        preferences.edit().putString("language", Translator.getCurrentLangCode()).apply();
                        prefLangList.setValue(Translator.getCurrentLangCode());

                        // Retitles every preference in the new language; the method posts its own
                        // work to the UI thread.
                        translateSettingsActivity();
                        AppSettings.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                            }
                        });
                    }

                    @Override
                    public void error(String errorMsg) {
                        Toast.makeText(AppSettings.this, "Can't load language from server - " + errorMsg, Toast.LENGTH_LONG).show();
                        AppSettings.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                            }
                        });
                    }

                });
                // Returning true lets the ListPreference store the selection at once, before
                // loading has finished.
                return true;
            }
        });

        // The entries are cleared here and are set again only by setLangListData's callback.
        prefLangList.setEntries(new String[0]);
        prefLangList.setEntryValues(new String[0]);
        // Applies the current translation once at startup; runOnUiThread runs the work immediately
        // when called on the main thread.
        translateSettingsActivity();

        Preference spref = findPreference("switchCompany");
        // Only universal builds keep the switch-company entry. Tapping it starts Main with a
        // logout action when the device is not registered, and with a switch-without-logout action
        // otherwise.
        if (Config.isUniversal()) {
            Intent intent = new Intent(AppSettings.this, Main.class);
            if (isDeviceNotRegistered) {
                intent.putExtra(DATA_ACTION_KEY, ACTION_LOGOUT);
            } else {
                intent.putExtra(DATA_ACTION_KEY, "switch_company_without_logout_attempt");
            }
            spref.setIntent(intent);
        } else {
            mCategory.removePreference(spref);
        }

        Preference deviceIdPref = findPreference("deviceId");
        deviceIdPref.setIntent(new Intent(AppSettings.this, Main.class));
        // A missing or empty device id shows "N/A" and leaves the entry editable; an existing id
        // is shown and the entry is locked.
        if (C2DMessaging.getDeviceId(mContext) == null || "".equals(C2DMessaging.getDeviceId(mContext))) {
            deviceIdPref.setSummary("N/A");
            deviceIdPref.setEnabled(true);
        } else {
            deviceIdPref.setSummary(C2DMessaging.getDeviceId(mContext));
            deviceIdPref.setEnabled(false);
        }

        // When phone changes are not always allowed, the enabled state is worked out again from
        // the summary, and only "N/A" or an empty summary stays editable. When
        // Config.ALWAYS_ALLOW_CHANGE_PHONE is true, the state from the step above stands.
        if (!Config.ALWAYS_ALLOW_CHANGE_PHONE) {
            if (deviceIdPref.getSummary().equals("N/A") || deviceIdPref.getSummary().equals("")) {
                deviceIdPref.setEnabled(true);
            } else {
                deviceIdPref.setEnabled(false);
            }
        }
        deviceIdPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                final String devId = newValue.toString();
                // Values shorter than 10 characters are rejected with a toast, and false is
                // returned, so the EditTextPreference keeps its old value.
                if (devId.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Not a valid number",
                            Toast.LENGTH_LONG).show();
                } else {
                    SharedPreferences.Editor mEditor = preferences.edit();
                    mEditor.putString("deviceId", devId);
                    // commit writes synchronously and returns whether the write succeeded, so its
                    // result can decide between moving on and showing the error toast.
                    if (mEditor.commit()) {

                        presenter.monitorDeviceIdSavedEvent(true);
                        // The summary shows the id formatted as a phone number using the current
                        // country code.
                        preference.setSummary(Gen.formatTel(devId, CountryCode.Companion.getCountryCode()));
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                // Main is started with no delay, and this screen finishes on a
                                // later main-loop pass.
                                navigateToMainActivity(0);
                            });
                        }

                    } else {
                        presenter.displayErrorMessage();
                    }

                    // true keeps the new value in the preference; the short-id branch falls
                    // through to false, which discards it.
                    return true;
                }
                return false;
            }
        });


        // Returning true marks the click as handled, so the Main intent attached to this entry is
        // not started by the click.
        deviceIdPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                return true;
            }
        });


        // Both sound entries use setupSound, which pairs a standard-alarm checkbox with a ringtone
        // picker.
        setupJobSound();
        setupAlertSound();


        // Tells the root adapter to redraw after the removals, additions and summary changes
        // above.
        updatePreferenceScreen();
    }

    private void setupShouldPlayJobSound() {
        //  CheckBox for play job sounds
        checkboxPrefJobSounds = (CheckBoxPreference) findPreference("checkboxPrefJobSounds");
        checkboxPrefJobSounds.setOnPreferenceChangeListener((preference, newValue) -> {

            boolean isSwitchedOn = Boolean.parseBoolean(newValue.toString());
            preferences.edit().putBoolean("checkboxPrefJobSounds", isSwitchedOn).apply();
            return true;
        });
    }

    private void setupSnapshotSwitchSound() {
        snapshotSoundSwitch = (CheckBoxPreference) findPreference("snapshotSoundSwitch");
        snapshotSoundSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean isSwitchedOn = Boolean.parseBoolean(newValue.toString());
            preferences.edit().putBoolean("snapshotSoundSwitch", isSwitchedOn).apply();
            return true;
        });
    }

    private void setupJobVoice() {
        //  CheckBox for job voice
        checkboxJobVoice = (CheckBoxPreference) findPreference("jobVoice");
        checkboxJobVoice.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean isSwitchedOn = Boolean.parseBoolean(newValue.toString());
            preferences.edit().putBoolean("jobVoice", isSwitchedOn).apply();
            return true;
        });
    }

    private void setupJobSound() {
        setupSound("jobAssignAlarmStandard", "jobAssignAlarmRingtone");
    }

    private void setupAlertSound() {
        setupSound("alertStandardSound", "alertRingtoneSound");
    }


    /**
     * The standard checkbox defaults to true when it has never been saved, and the ringtone picker
     * is enabled only while standard is off, both at startup and after each change.
     */
    private void setupSound(String checkBoxPrefKey, String ringtonePrefKey) {
        CheckBoxPreference jobPref = (CheckBoxPreference) findPreference(checkBoxPrefKey);
        boolean standard = preferences.getBoolean(checkBoxPrefKey, true);
        RingtonePreference alarmPref = (RingtonePreference) findPreference(ringtonePrefKey);
        alarmPref.setEnabled(!standard);
        jobPref.setChecked(standard);

        jobPref.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
            boolean bValue = Boolean.parseBoolean(newValue.toString());
            alarmPref.setEnabled(!bValue);
            preferences.edit().putBoolean(checkBoxPrefKey, bValue).apply();
            return true;
        });

        //  Stored value is the title of the chosen ringtone, or "Unknown"

        String ringtoneTitle = preferences.getString(ringtonePrefKey, "");

        if (ringtoneTitle != null && !ringtoneTitle.isEmpty() && !ringtoneTitle.equals("Unknown")) {
            alarmPref.setSummary(ringtoneTitle);
        } else {
            alarmPref.setSummary("Play alarm from device ringtones");
        }

        alarmPref.setOnPreferenceChangeListener((pref, newValue) -> {

            //  Break into two steps to make sure ringtone is accessible

            //  First, get the ringtone
            Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse((String) newValue));
            if (ringtone != null) {
                //  Second, get the ringtone's title and make sure that title does not contain "Unknown"
                //  Sometimes, it returns "Unknown ringtone"
                String title = ringtone.getTitle(this);
                // Empty titles and both "Unknown" forms are stored as "Unknown", which the startup
                // check above treats as no custom ringtone.
                if (title != null && !title.isEmpty() && !title.equals("Unknown") && !title.equals("Unknown ringtone")) {
                    preferences.edit().putString(ringtonePrefKey, title).apply();
                    pref.setSummary(title);
                } else {
                    //  Use default alarm
                    preferences.edit().putString(ringtonePrefKey, "Unknown").apply();
                    pref.setSummary("Play alarm from device ringtones");
                }
            } else {
                //  Use default alarm
                preferences.edit().putString(ringtonePrefKey, "Unknown").apply();
                pref.setSummary("Play alarm from device ringtones");
            }
            return true;
        });
    }


    /**
     * Shows the app name and version in the footer
     */
    private void setupAppVersion() {
        // The local appVer hides the field of the same name; the result is the app name, " v" and
        // the version, for example name plus " v" plus Config.APP_VERSION when no event version
        // has arrived yet.
        String appVer = "";
        if (appVersion != null && !appVersion.isEmpty()) {
            appVer = getResources().getString(R.string.sellarel_version_name) + " v" + appVersion;
        } else {
            appVer = getResources().getString(R.string.sellarel_version_name) + " v" + Config.APP_VERSION;
        }
        footerTitleView.setText(appVer);
    }


    /**
     * Traced through the counter: taps one to three show nothing, taps four to six show "Tap 3/2/1
     * more times", and the seventh tap unlocks the debugger.
     */
    private void activateDebugger(PreferenceScreen appDebugPref) {
        if (!isDebugActivated) {
            footerContainerView.setOnClickListener(v -> {


                debugActivateCounter++;
                int tapsLeft = 7 - debugActivateCounter;
                if (tapsLeft > 3) {
                    //  Do nothing
                } else {
                    if (tapsLeft != 0) {
                        tapMessageView.setVisibility(View.VISIBLE);
                        String visibleMessage = "Tap " + tapsLeft + " more times to become debugger";
                        tapMessageView.setText(visibleMessage);
                    }
                }

                if (tapsLeft == 0) {
                    tapMessageView.setText("Debugging option is activated");
                    new Handler().postDelayed(() -> tapMessageView.setVisibility(View.GONE), 2000);
                    debugActivateCounter = 0;
                    isDebugActivated = true;
                    // Disabling the footer stops the view from delivering further clicks, so no
                    // more taps are counted after the unlock.
                    footerContainerView.setEnabled(false);
                    mCategory.addPreference(appDebugPref);
                    debugPref.setChecked(true);
                    // Saving enableDebug makes the next onCreate take the branch where debug is
                    // already enabled.
                    preferences.edit().putBoolean("enableDebug", true).apply();
                }
            });
        }
    }

    /**
     * Sticky events are delivered as soon as the activity registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeviceNotRegisteredEvent(DeviceNotRegisteredEvent event) {
        if (event != null) {
            isDeviceNotRegistered = event.isDeviceNotRegistered();
        }
    }

    /**
     * The flag is only ever set and never cleared, so once disabled it stays disabled for the rest
     * of this activity's life.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPttAutoVoiceCallEvent(PTTVoiceCallEVent event) {
        if (event != null && event.isDisabled()) {
            disableAutoAcceptVoiceCall = true;
        }
    }

    /**
     * Returns the text before the last dash. For example, "a-b-c.png" gives "a-b" and "-x.png"
     * gives "". Null, empty and one-character names also give "".
     */
    private static String parseJobIdFromSignatureImageName(String name) {
        if (name != null && !name.isEmpty() && name.length() > 1) {
            int dashIndex = name.lastIndexOf('-');
            //  Names without the job id separator are not valid signature images
            if (dashIndex < 0) {
                return "";
            }
            return name.substring(0, dashIndex);
        } else {
            return "";
        }
    }

    @Override
    public void displayErrorMessage() {
        // Uses the save-failure string resource, shown briefly, with a red background where the
        // toast has a view.
        Toast toast = Toast.makeText(activity, R.string.save_device_id_fail, Toast.LENGTH_SHORT);
        View view = toast.getView();
        // Text toasts have no view on Android 11 and later; they show uncoloured there.
        if (view != null) view.setBackgroundColor(ContextCompat.getColor(AppSettings.this, android.R.color.holo_red_dark));
        toast.show();
    }

    @Override
    public void processScreenRotation(boolean disableOrientation) {
        // Both orientation callbacks pass the flag straight to the injected helper for this
        // activity.
        screenOrientation.setScreenOrientation(AppSettings.this, disableOrientation);
    }

    @Override
    public void setViewOrientation(boolean disableOrientation) {
        screenOrientation.setScreenOrientation(AppSettings.this, disableOrientation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter's subscribe and unSubscribe are tied to the visible part of the lifecycle,
        // onStart through onStop.
        presenter.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unSubscribe();
    }

    /**
     * Starts a new Main and finishes this screen after the given delay; the only caller passes 0.
     */
    private void navigateToMainActivity(int delayMillis) {
        new Handler().postDelayed(() -> {
            //  reload Main activity
            Intent intent = new Intent(getApplicationContext(), Main.class);
            startActivity(intent);
            finish();
        }, delayMillis);
    }

    private void setLangListData(final ListPreference prefLangList) {
        // Translator loads the list asynchronously, and the UI work in the callback is posted to
        // the main thread.
        Translator.requestLangList(mContext, new Translator.LangListCallback() {
            @Override
            public void loaded(LngMapObj lngMap) {
                Log.i("trtr", "lang list successfully loaded");

                AppSettings.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty key set leaves the list unchanged.
                        if (lngMap.getLangKeys().size() != 0) {
                            Set<String> lngIds = lngMap.getLangKeys();
                            String[] lngs = new String[lngIds.size()];
                            String langCodes[] = new String[lngIds.size()];

                            int cntLang = 0;
                            Iterator<String> iterator = lngIds.iterator();
                            // Both arrays are filled in the key set's iteration order, so index i
                            // in the names array and the codes array belongs to the same language.
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                lngs[cntLang] = lngMap.getLangName(key);
                                langCodes[cntLang] = key;
                                cntLang++;
                            }

                            // The saved language defaults to "EN" and is selected only when the
                            // loaded map contains it.
                            String currentLangCode = preferences.getString("language", "EN");
                            //  Set entries and entry values to 'prefLangList'
                            prefLangList.setEntries(lngs);
                            prefLangList.setEntryValues(langCodes);

                            //  Select current language if it is in the 'lngMap'
                            if (lngMap.getLangKeys().contains(currentLangCode)) {
                                prefLangList.setValue(currentLangCode);
                            }

                        }
                    }
                });

            }

            @Override
            public void error(String errorMsg) {
                // On failure a long toast is shown and the language list is disabled for this
                // screen.
                Toast.makeText(mContext, "Can't load language list from server", Toast.LENGTH_LONG).show();
                ListPreference langList = (ListPreference) findPreference("langList");
                langList.setEnabled(false);
            }
        });
    }

    /**
     * If Main's static array is null or empty, it is replaced in Main itself with a single default
     * entry; the same strings then serve as both labels and values.
     */
    protected static void setListPreferenceData(ListPreference prefSwipeDeviceChoices) {
        if (Main.swipeDeviceChoices == null || Main.swipeDeviceChoices.length < 1) {
            Main.swipeDeviceChoices = new String[]{Main.DEFAULT_SWIPE_DEVICE_TYPE};
        }
        prefSwipeDeviceChoices.setEntries(Main.swipeDeviceChoices);
        prefSwipeDeviceChoices.setEntryValues(Main.swipeDeviceChoices);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog d) {

        try {
            // Removing the managed dialog makes a later showDialog with this id call
            // onCreateDialog again, so the title is rebuilt; any exception from the removal is
            // ignored.
            removeDialog(id);
        } catch (Exception e) {
        }

        super.onPrepareDialog(id, d);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only UPDATE_NEW_VERSION_ID is handled and any other id returns null; the title ends with
        // the current and new versions in the form "(current->new)".
        switch (id) {
            case Main.UPDATE_NEW_VERSION_ID:
                return new AlertDialog.Builder(AppSettings.this)
                        .setTitle(Translator.translate("Update new version ?") + " (" + Config.APP_VERSION + "->" + Config.newVerNum + ")")
                        .setPositiveButton(Translator.translate("Update"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Universal builds pass the new version number to updateApp, while
                                // other builds call the form with no arguments.
                                if (Config.isUniversal())
                                    gen.updateApp(Config.newVerNum);
                                else
                                    gen.updateApp();
                            }
                        })
                        .setNegativeButton(Translator.translate("Cancel"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create();
            default:
                return null;
        }
    }

    //  Add translation for each string in the app settings activity
    private void translateSettingsActivity() {
        // All the work runs in one Runnable on the UI thread, so this method can be called from
        // Translator's callbacks.
        runOnUiThread(new Runnable() {
            public void run() {

                // Top Title
                PreferenceCategory cat = (PreferenceCategory) findPreference("pref_category");
                cat.setTitle(Translator.translate("Application Settings"));

                Preference preference = null;

                preference = findPreference("registerDevice");
                preference.setSummary(Translator.translate("Register Device For Alerts."));
                preference.setTitle(Translator.translate("Reset Registration Id"));

                preference = findPreference("checkUpdates");
                preference.setSummary(Translator.translate("Check for new updates."));
                preference.setTitle(Translator.translate("Check Updates"));

                preference = findPreference("gpsSettings");
                preference.setSummary(Translator.translate("Location Settings"));
                preference.setTitle(Translator.translate("GPS"));

                preference = findPreference("checkboxPrefWaze");
                preference.setSummary(Translator.translate("Use Waze for navigation"));
                preference.setTitle(Translator.translate("Use Waze"));

                preference = findPreference("checkboxPrefAff");
                // Entries that onCreate may have removed, such as the affiliate, ad and
                // switch-company entries, are null-checked because findPreference no longer finds
                // them.
                if (preference != null) {
                    preference.setSummary(Translator.translate("Affiliate jobs"));
                    preference.setTitle(Translator.translate("Get affiliate jobs"));
                }

                preference = findPreference("nav");
                if (preference != null) {
                    preference.setSummary(Translator.translate("Navigate after accept job"));
                    preference.setTitle(Translator.translate("Auto-navigate"));
                }

                final PreferenceScreen soundScreen = (PreferenceScreen) findPreference("soundSettings");
                soundScreen.setTitle(Translator.translate("Sound"));
                soundScreen.setSummary(Translator.translate("Sound and Voice Call Settings"));

                // Title and summary for Sound category preferences
                preference = findPreference("checkboxPrefJobSounds");
                preference.setTitle(Translator.translate("Play job sounds"));
                preference.setSummary(Translator.translate("Play job sounds"));

                preference = findPreference("jobVoice");
                preference.setTitle(Translator.translate("Use job voice"));
                preference.setSummary(Translator.translate("Use job voice"));

                preference = findPreference("pttAutoAccept");
                preference.setTitle(Translator.translate("Auto Accept Voice"));
                preference.setSummary(Translator.translate("Auto Accept Voice Calls (when possible)"));

                preference = findPreference("snapshotSoundSwitch");
                preference.setTitle(Translator.translate("Older snapshot sound effect"));
                preference.setSummary(Translator.translate("Check to switch to older snapshot sound effect"));

                final PreferenceScreen swipeScreen = (PreferenceScreen) findPreference("swipeSettings");
                swipeScreen.setTitle(Translator.translate("Swipe"));
                swipeScreen.setSummary(Translator.translate("Swipe Device Settings"));

                PreferenceScreen adScreen = (PreferenceScreen) findPreference("adCampaign");
                if (adScreen != null) {
                    adScreen.setTitle(Translator.translate("Advertisement"));
                    adScreen.setSummary(Translator.translate("Settings for advertisement"));
                }


                ListPreference choicePref = (ListPreference) findPreference("swipeDeviceChoice");
                choicePref.setTitle(Translator.translate("Swipe Device"));
                choicePref.setSummary(Translator.translate("Choose swipe device"));
                choicePref.setNegativeButtonText(Translator.translate("Cancel"));
                choicePref.setDialogTitle(Translator.translate("Swipe Device"));

                ListPreference langPref = (ListPreference) findPreference("langList");
                langPref.setTitle(Translator.translate("Language"));
                langPref.setSummary(Translator.translate("Choose language"));
                langPref.setNegativeButtonText(Translator.translate("Cancel"));
                langPref.setDialogTitle(Translator.translate("Language"));

                preference = findPreference("placardSettings");
                preference.setTitle(Translator.translate("Name Sign"));
                preference.setSummary(Translator.translate("Name Sign Settings"));

                preference = findPreference("doNotFlipText");
                preference.setTitle(Translator.translate("Do not flip text"));
                preference.setSummary(Translator.translate("Do not flip text"));

                preference = findPreference("blackOnWhite");
                preference.setTitle(Translator.translate("Black on white"));
                preference.setSummary(Translator.translate("Black on white"));

                final PreferenceScreen jobSoundScreen = (PreferenceScreen) findPreference("jobAssignAlarm");
                jobSoundScreen.setTitle(Translator.translate("Job Sound"));
                jobSoundScreen.setSummary(Translator.translate("Select Custom Job Sound"));

                final PreferenceScreen alertSoundScreen = (PreferenceScreen) findPreference("alertSound");
                alertSoundScreen.setTitle(Translator.translate("Alert Sound"));
                alertSoundScreen.setSummary(Translator.translate("Select Custom Alert Sound"));

                preference = findPreference("snapshotSoundSwitch");
                preference.setTitle(Translator.translate("Older snapshot sound effect"));
                preference.setSummary(Translator.translate("Check to switch to older snapshot sound effect"));

                preference = findPreference("jobAssignAlarmStandard");
                preference.setTitle(Translator.translate("Standard alarm"));
                preference.setSummary(Translator.translate("Play standard alarm"));

                EditTextPreference editPref = (EditTextPreference) findPreference("deviceId");
                editPref.setTitle(Translator.translate("Device Id"));

                RingtonePreference ringPref = (RingtonePreference) findPreference("jobAssignAlarmRingtone");
                ringPref.setTitle(Translator.translate("Select ringtone"));

                Preference switchCompanyClicked = findPreference("switchCompanyClicked");
                if (switchCompanyClicked != null) {
                    switchCompanyClicked.setTitle(Translator.translate("Switch Company"));
                }

                // Refreshes the adapter so the new titles and summaries are drawn.
                updatePreferenceScreen();
            }
        });
    }

    @Override
    public void displayTodaysAds(HashMap<String, Object> campaignReq, PreferenceActivity preferenceActivity) {
        // Passes the campaign request and the activity straight to the presenter.
        presenter.fetchData(campaignReq, preferenceActivity);
    }

    private void showAdsNotAvailableMessage() {
        String noAdsMessage = getResources().getString(R.string.no_ad_message);
        Toast.makeText(AppSettings.this, noAdsMessage, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void disableOrEnableShowCampBt(boolean isOptOut, boolean error) {

        // showCampaign and adOptOutPref are assigned together in the same onCreate branch, so this
        // null check covers both.
        if (showCampaign != null) {
            if (isOptOut) {
                showCampaign.setEnabled(false);
                showCampaign.setSummary("You have opt out of ads");
            } else {
                // The error flag matters only when not opted out, where it unchecks the opt-out
                // box.
                if (error) {
                    adOptOutPref.setChecked(false);
                }
                showCampaign.setEnabled(true);
                showCampaign.setSummary("Show Advertisement and Information inside the App");
            }
        }
    }

    @Override
    public void initCampaign(CampaignReq campaignReq, List<CampaignObj> campaignObjList) {
        Intent intent = new Intent(AppSettings.this, Campaign.class);
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes that
        // type; this screen then finishes after Campaign starts.
        ArrayList<CampaignObj> arrayList = new ArrayList<>(campaignObjList);
        intent.putExtra("CAMP_REQ_OB", campaignReq);
        intent.putParcelableArrayListExtra("CAMPAIGN_OBJ_LIST", arrayList);
        startActivity(intent);
        finish();
    }

    @Override
    public void showAdNotAvailable() {
        showAdsNotAvailableMessage();
    }

    private void updatePreferenceScreen() {
        // The preference list is drawn from the root adapter, and notifyDataSetChanged makes it
        // redraw entries that were changed outside the adapter.
        BaseAdapter adapter = (BaseAdapter) getPreferenceScreen().getRootAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound helper's preference listener and removes the EventBus registration
        // made in onCreate.
        gen.getSoundHelper().unregisterSharedPrefListener();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ASYNC delivery runs this on a background thread; as a sticky subscriber it also receives the
     * last posted event at registration, and it passes the request map to the presenter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onCampaignObjEvent(CampaignObjEvent event) {

        if (event != null) {
            HashMap<String, Object> campReqMap = event.getCampReqMap();
            presenter.getCampaignObj(campReqMap);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppVersionEvent(AppVersionEvent appVersionEvent) {
        if (appVersionEvent != null) {
            // Not sticky, so only events posted while this activity is registered arrive. A null
            // version makes requireNonNull throw, and a non-numeric one makes parseInt throw.
            appVersion = appVersionEvent.getAppVersion();
            // ManageAppController receives the received version and the local version as ints, and
            // hands back a dialog builder that is created and shown here.
            new ManageAppController(AppSettings.this, Integer.parseInt(Objects.requireNonNull(appVersion)), Integer.parseInt(Config.APP_VERSION))
                    .handleAppInteraction(alertDialog -> {
                        alertDialog.create();
                        alertDialog.show();
                        return null;
                    });

        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAdCampOptOutEvent(AdCampOptOutEvent adCampOptOutEvent) {
        if (adCampOptOutEvent != null) {
            // Delivered during the register call in onCreate, so the ad-screen check in onCreate
            // sees this value.
            isOptOutFromAd = adCampOptOutEvent.isOptOut();
        }
    }
}
