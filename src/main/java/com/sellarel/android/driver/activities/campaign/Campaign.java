package com.sellarel.android.driver.activities.campaign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.sellarel.android.driver.R;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.android.driver.data.model.CampaignReq;
import com.sellarel.android.driver.viewpager.CampaignAdAdapter;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * Today's ads, a page each: a tap on the call button dials the ad's number, a tap on the ad opens
 * its page, and "don't show" opts the driver out.
 */
public class Campaign extends BaseActivity implements CampaignContract.View, CampaignAdAdapter.CampaignClickListener {

    @Inject
    CampaignContract.Presenter presenter;

    private CampaignReq campaignReq;

    private CampaignAdAdapter adapter;

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);

        campaignReq = (CampaignReq) getIntent().getSerializableExtra("CAMP_REQ_OB");
        adapter = new CampaignAdAdapter(this, this);
        adapter.setCampaigns(getIntent().<CampaignObj>getParcelableArrayListExtra("CAMPAIGN_OBJ_LIST"));
        pager = findViewById(R.id.campaign_view_pager_id);
        pager.setAdapter(adapter);
    }

    @Override
    public void onClick(CampaignAdAdapter.ClickEventType eventType, String clickUrl, CampaignObj obj) {
        switch (eventType) {
            case PHONE_CALL:
                // The button shows the ad's label when it has one, so the number comes from the ad.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + obj.getCallPhoneNum())));
                break;
            case VIEW_WEBPAGE:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
                break;
            case AD_OPT_OUT:
                presenter.optOut(campaignReq);
                break;
        }
    }

    @Override
    public void onOptedOut() {
        // The ad the driver opted out of leaves the pager; the last one closes the screen.
        adapter.deleteCurrentItem(this, pager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }
}
