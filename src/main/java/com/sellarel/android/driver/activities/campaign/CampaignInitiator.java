/*
 * Registers this object on the default EventBus (once), parses the driver info into a map and
 * posts it sticky as a CampaignObjEvent. It then fetches today's campaigns on the io scheduler
 * and, back on the main thread, opens Campaign only when the list is not empty. Opt-out changes
 * reach the listener saved by the latest initCampaign call. clearDisposable drops a fetch still in
 * flight.
 */
package com.sellarel.android.driver.activities.campaign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.android.driver.data.model.CampaignReq;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.eventbus.event.AdCampOptOutEvent;
import com.sellarel.android.driver.eventbus.event.CampaignObjEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the driver's ad campaigns from the page's driver info (a JSON object of the campaign
 * request): hands the request to the settings screen, shows today's ads when there are any, and
 * reports the driver's opt-out state back to its listener.
 */
public class CampaignInitiator implements ICampaignInitiator {

    private static final String TAG = "CampaignInitiator";

    public interface CampInitiatorListener {
        void onCampOptOutEvent(boolean isOptedOut);
    }

    ILSApiClient ILSApiClient;

    /**
     * A single CompositeDisposable; clear() disposes what it holds but keeps accepting new
     * subscriptions, so initCampaign can run again after clearDisposable.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Replaced on every initCampaign call, so only the most recent caller hears opt-out events.
     */
    private CampInitiatorListener listener;

    @Override
    public void initCampaign(String driverInfo, Activity activity, Context context, CampInitiatorListener listener) {
        this.listener = listener;
        // EventBus throws when an object registers twice, so the check lets initCampaign be called
        // repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Gson turns JSON numbers into Double for Object values, e.g. {"id": 12} gives 12.0; a
        // null or empty string yields a null map.
        HashMap<String, Object> campReqMap = new Gson().fromJson(driverInfo, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        // Sticky, so a subscriber that registers later still receives this request.
        EventBus.getDefault().postSticky(new CampaignObjEvent(campReqMap));

        compositeDisposable.add(ILSApiClient.getTodaysCampaigns(campReqMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(campaigns -> {
                    if (!campaigns.isEmpty()) {
                        Intent intent = new Intent(activity, Campaign.class);
                        // These keys must match the ones Campaign reads in onCreate.
                        intent.putExtra("CAMP_REQ_OB", new CampaignReq(campReqMap));
                        intent.putParcelableArrayListExtra("CAMPAIGN_OBJ_LIST", new ArrayList<CampaignObj>(campaigns));
                        activity.startActivity(intent);
                    }
                }, throwable -> Log.e(TAG, "today's campaigns: " + throwable.getMessage())));
    }

    /**
     * Not a sticky subscriber: it gets an AdCampOptOutEvent only if registered when the event is
     * posted; MAIN runs the listener on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdCampOptOutEvent(AdCampOptOutEvent event) {
        if (listener != null) {
            listener.onCampOptOutEvent(event.isOptOut());
        }
    }

    @Override
    public void clearDisposable() {
        compositeDisposable.clear();
    }
}
