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

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.AppSettings;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;

import java.util.Date;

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

    /** The app started anew on the known phone, the driver signed in on the login page, the dispatch page loaded. */
    public static Main startLoggedIn() throws Exception {
        return AppRun.signedIn(AppRun.KNOWN_DEVICE);
    }

    /** As startLoggedIn, for a driver whose company has document onboarding (the login page says so). */
    public static Main startLoggedInWithOnboarding() throws Exception {
        AppRun.start(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        AppRun.pass(500);
        String credentials = "{\"deviceId\":\"" + AppRun.KNOWN_DEVICE + "\",\"isSMSVerified\":true,\"accessToken\":\""
                + token() + "\",\"refreshToken\":\"" + token() + "\"}";
        String idToken = "{\"drvrUniqueId\":\"" + AppRun.KNOWN_DEVICE + "\",\"isSMSVerified\":true,\"compShortName\":\"demo\","
                + "\"compName\":\"\",\"driverAppUrl\":\"\",\"id_token\":\"id\",\"hasOnboarding\":true}";
        AppRun.fromPage(loginPage(), page -> {
            page.JsReactAuthCredentials(credentials);
            page.JsNativeIdToken(idToken);
        });
        return AppRun.pageLoaded();
    }

    /** A login token of the auth server for the known device, valid for a day. */
    public static String token() {
        return JWT.create().withSubject(AppRun.KNOWN_DEVICE).withExpiresAt(new Date(System.currentTimeMillis() + 86_400_000L))
                .sign(Algorithm.HMAC256("stand-in"));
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
