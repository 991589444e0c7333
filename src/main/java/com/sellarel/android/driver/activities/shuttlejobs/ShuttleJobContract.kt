/*
 * Empty marker interfaces that ShuttleJobModule binds the activity and presenter to.
 */
package com.sellarel.android.driver.activities.shuttlejobs

interface ShuttleJobContract {

    interface View

    interface Presenter
}
