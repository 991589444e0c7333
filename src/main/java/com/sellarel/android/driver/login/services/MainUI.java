/*
 * Every method posts one MainUIEventDispatcher to the default EventBus and returns at once, so the
 * caller never touches views and the subscriber's thread mode decides where the work runs. Dialog
 * requests carry the callback that will receive the entered value; an error carries only its
 * message, and the main URL request carries neither.
 */
package com.sellarel.android.driver.login.services;

import com.sellarel.android.driver.eventbus.event.MainUIEventDispatcher;
import com.sellarel.android.driver.eventbus.event.MainUIEventDispatcher.MainUIType;
import com.sellarel.android.driver.login.dependencies.IMainUI;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands each request to the main screen as a MainUIEventDispatcher event (Main.onLoginUIEvent).
 */
public class MainUI implements IMainUI {

    @Inject
    public MainUI() {
    }

    /**
     * Fire and forget: when no subscriber is registered the request reaches no handler and no
     * error is raised here.
     */
    private void post(MainUIType type, ValueCallback callback, String message) {
        EventBus.getDefault().post(new MainUIEventDispatcher(type, callback, message));
    }

    @Override
    public void showError(String message) {
        post(MainUIType.DISPLAY_ERROR, null, message);
    }

    @Override
    public void showDeviceIdDialog(ValueCallback callback) {
        post(MainUIType.SHOW_DEVICE_ID_DIALOG, callback, null);
    }

    @Override
    public void showCompanyDialog(ValueCallback callback) {
        post(MainUIType.SHOW_COMPANY_DIALOG, callback, null);
    }

    @Override
    public void showActivationDialog(ValueCallback callback) {
        post(MainUIType.SHOW_ACTIVATION_DIALOG, callback, null);
    }

    @Override
    public void webViewLoadMainUrl() {
        post(MainUIType.LOAD_MAIN_URL, null, null);
    }
}
