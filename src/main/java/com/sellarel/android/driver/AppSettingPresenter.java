/*
 * Runs the settings screen's actions: it forwards device registration, keeps the orientation lock
 * in shared preferences and pushes it to the view, posts device id saves on the Rx bus, and drives
 * the ad campaign calls. AppSettingPresenter_Factory fills its fields by field injection after
 * no-arg construction. The campaign calls run on the io scheduler and report to the view on the
 * main thread. Their subscriptions are collected so that unSubscribe can drop them. The campaign
 * map stored by getCampaignObj is what triggerTodaysAds and campaignOptOut use later.
 */
package com.sellarel.android.driver;

import android.content.Context;
import android.preference.PreferenceActivity;

import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.data.model.CampaignReq;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.eventbus.event.DeviceIdSaveEvent;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Acts for the settings screen: registration, orientation, device id notice and ad campaigns.
 */
public class AppSettingPresenter {

    @Inject
    ILSApiClient iLSApiClient;

    @Inject
    IRxEventBus iRxEventBus;

    @Inject
    IDeviceRegistration iDeviceRegistration;

    @Inject
    AppSettingContract.View view;

    @Inject
    Context context;

    @Inject
    ISharedPrefService iSharedPrefService;

    @Inject
    ILoginFlow loginFlow;

    /**
     * Holds the subscriptions of campaignOptOut and fetchData. clear() disposes them, so a pending
     * result is not delivered to the view after unSubscribe, and the container can still be used
     * for later calls.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Campaign request of the driver, set from the sticky CampaignObjEvent on a background thread.
     */
    private volatile HashMap<String, Object> campReqMap;

    /**
     * Takes no arguments because every dependency is a field. Each field stays null until the
     * factory's injector calls have run, so no method may be called before get() returns.
     */
    @Inject
    public AppSettingPresenter() {}

    /**
     * Applies the stored orientation lock flag to the view when the screen subscribes.
     */
    public void subscribe() {
        view.setViewOrientation(iSharedPrefService.getOrientationDisabled());
    }

    public void unSubscribe() {
        compositeDisposable.clear();
    }

    public void registerDeviceForMessaging() {
        iDeviceRegistration.registerDeviceForMessaging();
    }

    /**
     * The flag is saved before the view is told, so a later subscribe reads the same value the
     * view just applied.
     */
    public void disableOrientation(boolean disableOrientation) {
        iSharedPrefService.setDisableOrientation(disableOrientation);
        view.processScreenRotation(disableOrientation);
    }

    public void campaignOptOut(boolean isOptOut) {
        compositeDisposable.add(
                iLSApiClient.campaignOptOut(campReqMap, isOptOut)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            // Only a successful response reflects the requested state. A
                            // non-successful response and a thrown error both produce (false,
                            // true).
                            if (response.isSuccessful()) {
                                view.disableOrEnableShowCampBt(isOptOut, false);
                            } else {
                                view.disableOrEnableShowCampBt(false, true);
                            }
                        }, throwable -> view.disableOrEnableShowCampBt(false, true))
        );
    }

    /**
     * campReqMap is null until getCampaignObj has stored a request, and in that case the user is
     * told that no ad is available.
     */
    public void triggerTodaysAds(PreferenceActivity preferenceActivity) {
        if (campReqMap != null) {
            view.displayTodaysAds(campReqMap, preferenceActivity);
        } else {
            view.showAdNotAvailable();
        }
    }

    public void fetchData(HashMap<String, Object> campaignReq, PreferenceActivity preferenceActivity) {
        compositeDisposable.add(
                iLSApiClient.getTodaysCampaigns(campaignReq)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(campaignObjList -> {
                            // An empty campaign list is reported the same way as a failed call,
                            // through showAdNotAvailable.
                            if (!campaignObjList.isEmpty()) {
                                view.initCampaign(new CampaignReq(campaignReq), campaignObjList);
                            } else {
                                view.showAdNotAvailable();
                            }
                        }, throwable -> view.showAdNotAvailable())
        );
    }

    public void monitorDeviceIdSavedEvent(boolean isDeviceIdChanged) {
        // Only posts the event. This presenter does not subscribe to it.
        iRxEventBus.post(new DeviceIdSaveEvent(isDeviceIdChanged));
    }

    public void displayErrorMessage() {
        view.displayErrorMessage();
    }

    /**
     * Despite the name, this stores the map and returns nothing.
     */
    public void getCampaignObj(HashMap<String, Object> campReqMap) {
        this.campReqMap = campReqMap;
    }
}
