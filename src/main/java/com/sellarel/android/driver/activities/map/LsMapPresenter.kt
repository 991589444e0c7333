/*
 * Holds only the view; reading it before injectView runs throws, as lateinit requires.
 */
package com.sellarel.android.driver.activities.map

class LsMapPresenter {

    lateinit var view: LsMapContract.View
}
