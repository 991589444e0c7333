package com.sellarel.android.driver.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The driver's way to the settings screen: the app started, logged in through its page, the settings button tapped. */
public final class SettingsRun {

    private SettingsRun() {
    }

    public static SharedPreferences c2dm() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.c2dm", 0);
    }

    public static Main startLoggedIn() throws Exception {
        return startLoggedIn(false);
    }

    /** Starts the app on a known phone that granted everything, and logs in. */
    public static Main startLoggedIn(boolean hasOnboarding) throws Exception {
        AppRun.newProcess();
        AppRun.phone(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        Main main = (Main) AppRun.launch().get();
        AppRun.idle(1000);
        logIn(main, hasOnboarding);
        return main;
    }

    /** Logs in as the login page does: it hands the driver's id token to the app through mainJs. */
    public static void logIn(Main main, boolean hasOnboarding) throws Exception {
        page(main, "JsNativeIdToken", "{\"drvrUniqueId\":\"" + AppRun.KNOWN_DEVICE + "\",\"isSMSVerified\":true,"
                + "\"compShortName\":\"demo\",\"compName\":\"Demo Cars\",\"driverAppUrl\":\"\",\"id_token\":\"tok\","
                + "\"hasOnboarding\":" + hasOnboarding + "}");
        AppRun.pass(3000);
        AppRun.idle(1000);
    }

    /** A call of the React page into the app (on the bridge's own thread, as on a phone). */
    public static void page(Main main, String method, Object... args) throws Exception {
        WebView doc = main.findViewById(R.id.react_js_doc_webView_id);
        Object js = shadowOf(doc).getJavascriptInterface("mainJs");
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        Thread t = new Thread(() -> {
            try {
                JLimoJavaScriptInterface.class.getMethod(method, types).invoke(js, args);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        t.join();
    }

    /** The dispatch page in Main's web view finishes loading and tells the app so, as on a phone. */
    public static void dispatchPageLoaded(Main main) throws Exception {
        WebView dispatch = main.findViewById(R.id.webView1);
        shadowOf(dispatch).getWebViewClient().onPageFinished(dispatch, shadowOf(dispatch).getLastLoadedUrl());
        JLimoJavaScriptInterface js = (JLimoJavaScriptInterface) shadowOf(dispatch).getJavascriptInterface("mainJs");
        Thread t = new Thread(js::JsSetPageLoaded);
        t.start();
        t.join();
        AppRun.pass(2000);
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
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
            assertNotNull(activityClass.getSimpleName() + " was not started", next);
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(activityClass.getName()));
        return Robolectric.buildActivity(activityClass, next);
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
