package com.sellarel.android.driver.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

/**
 * Opens Google Maps or Waze. The destination is the navigation URI the page built
 * ("google.navigation:q=...", "waze://?ll=...&navigate=yes"); without a query Google Maps opens
 * as it is. When Waze is not installed its store page opens instead.
 */
public class Navigation implements INavigation {

    private static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";
    private static final String WAZE_PACKAGE = "com.waze";

    @Inject
    public Navigation() {
    }

    @Override
    public void onNavigate(Activity activity, NavigationType navType, String destination) {
        if (navType == NavigationType.WAZE) {
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(destination)),
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WAZE_PACKAGE)));
        } else if (navType == NavigationType.GOOGLE && destination != null && destination.contains(":")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(destination));
            intent.setPackage(GOOGLE_MAPS_PACKAGE);
            start(activity, intent, new Intent(Intent.ACTION_VIEW, Uri.parse(destination)));
        } else {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(GOOGLE_MAPS_PACKAGE);
            start(activity, intent != null ? intent : new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0")), null);
        }
    }

    private void start(Activity activity, Intent intent, Intent fallback) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (fallback != null) {
                activity.startActivity(fallback);
            }
        }
    }
}
