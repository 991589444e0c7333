/*
 * Empty view and presenter types that NamePlaceCardModule binds to implementations.
 */
package com.sellarel.android.driver.activities;

public interface NamePlaceCardContract {

    interface View {
    }

    interface Presenter {
    }
}
