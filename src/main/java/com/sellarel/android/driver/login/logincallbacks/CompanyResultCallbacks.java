package com.sellarel.android.driver.login.logincallbacks;

import com.google.gson.Gson;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the company the login server found for the typed short name ("comps"), stores it as the
 * selected company and points the server URLs at it. No company found gives the callback null.
 */
public class CompanyResultCallbacks implements ISelectCompany {

    @Inject
    ISharedPrefService iSharedPrefService;

    @Inject
    public CompanyResultCallbacks() {
    }

    @Override
    public void onCompResultCallBack(JSONObject result, IRegisterDevice.CompanyCallback callback, boolean isUsingMainUrl) {
        JSONArray comps = result.optJSONArray("comps");
        if (comps == null || comps.length() == 0) {
            callback.onCompanySelected(null);
            return;
        }
        CompInfoObj compInfoObj = new Gson().fromJson(comps.optJSONObject(0).toString(), CompInfoObj.class);
        iSharedPrefService.setSelectedCompanyObj(compInfoObj);
        new CompUrlConfiguration(compInfoObj).buildCompUrl();
        callback.onCompanySelected(compInfoObj.getShortName());
    }
}
