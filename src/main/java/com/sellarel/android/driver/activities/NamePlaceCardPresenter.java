package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

/**
 * The placard shows what its intent carries, so its presenter only holds what the graph gives it.
 */
public class NamePlaceCardPresenter implements NamePlaceCardContract.Presenter {

    NamePlaceCardContract.View view;

    ISharedPrefService iSharedPrefService;
}
