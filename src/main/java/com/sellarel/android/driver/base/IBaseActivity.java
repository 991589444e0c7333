package com.sellarel.android.driver.base;

/**
 * Marker for the view side of an MVP contract.
 */
public interface IBaseActivity {
}
