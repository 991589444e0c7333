/*
 * Empty marker interface that LsMap is bound to by LsMapModule.
 */
package com.sellarel.android.driver.activities.map

interface LsMapContract {

    interface View
}
