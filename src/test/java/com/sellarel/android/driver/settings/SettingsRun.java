package com.sellarel.android.driver.settings;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.AppSettings;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The driver's way to the settings screen: the app started, logged in through its page, the settings button tapped. */
public final class SettingsRun {

    private SettingsRun() {
    }

    /** The app started anew on the known phone, for a driver whose company has document onboarding (the login page says so). */
    public static Main startLoggedInWithOnboarding() throws Exception {
        AppRun.start(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        AppRun.pass(500);
        AppRun.pageSignIn(AppRun.KNOWN_DEVICE, "demo", true);
        return AppRun.pageLoaded();
    }

    /** The React page (login, documents) of the activity last launched. */
    public static WebView loginPage() {
        return AppRun.launched().get().findViewById(R.id.react_js_doc_webView_id);
    }

    /** Taps Main's settings button and opens the screen it starts. */
    public static AppSettings openSettings(Main main) throws Exception {
        main.btnSettings.performClick();
        AppSettings settings = open(AppSettings.class).setup().get();
        AppRun.idle(1500);
        return settings;
    }

    /** The next activity the app started of this class (others it started before are passed over). */
    public static <T extends Activity> ActivityController<T> open(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass, AppRun.started(activityClass));
    }

    /** Taps a setting's row in its list, opening the sub-screens above it first. */
    public static void tap(PreferenceActivity activity, String key) throws InterruptedException {
        Preference pref = activity.findPreference(key);
        PreferenceGroup parent = pref.getParent();
        while (!(parent instanceof PreferenceScreen)) {
            parent = parent.getParent();
        }
        ListView list;
        if (parent == activity.getPreferenceScreen()) {
            list = activity.getListView();
        } else {
            tap(activity, parent.getKey());
            list = ((PreferenceScreen) parent).getDialog().findViewById(android.R.id.list);
        }
        ListAdapter adapter = ((PreferenceScreen) parent).getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == pref) {
                list.performItemClick(null, i, adapter.getItemId(i));
                AppRun.idle(300);
                return;
            }
        }
        throw new AssertionError(key + " is not shown");
    }
}
