package com.sellarel.android.driver.utils.country;

import android.content.Context;

/**
 * Finds the country the device is in, for formatting phone numbers.
 */
public interface ICountryCode {

    void requestCountryCode(Context context);
}
