/*
 * Sends the opt-out request off the main thread; on a successful response it publishes the opt-out
 * and has the view drop the ad shown. An unsuccessful response changes nothing, and an error is
 * only logged. unSubscribe, called from Campaign.onDestroy, drops a pending request so no callback
 * reaches a destroyed view.
 */
package com.sellarel.android.driver.activities.campaign;

import android.content.Context;
import android.util.Log;

import com.sellarel.android.driver.data.model.CampaignReq;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.eventbus.event.AdCampOptOutEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class CampaignPresenter implements CampaignContract.Presenter {

    private static final String TAG = "CampaignPresenter";

    CampaignContract.View view;

    ILSApiClient ILSApiClient;

    Context context;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Sends the opt-out for the driver the ads were fetched for; once the server has it, the
     * opt-out is posted (sticky) for Main and the settings.
     */
    @Override
    public void optOut(CampaignReq campaignReq) {
        compositeDisposable.add(ILSApiClient.campaignOptOut(campaignReq.getCampReqMap(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        // Posted before the view is told; sticky, so a subscriber registering
                        // later still gets the latest opt-out state.
                        EventBus.getDefault().postSticky(new AdCampOptOutEvent(true));
                        view.onOptedOut();
                    }
                }, throwable -> Log.e(TAG, "opt-out: " + throwable.getMessage())));
    }

    @Override
    public void unSubscribe() {
        compositeDisposable.clear();
    }
}
