/*
 * Contract for storing one ETACalculationObj and reading it back; the getter returns null when
 * nothing is held.
 */
package com.sellarel.android.driver.utils.eta

import com.sellarel.android.driver.data.model.ETACalculationObj

interface IETACalculationObserver {
    fun getETACalculationObj(): ETACalculationObj?

    fun setETACalculationObj(etaCalculationObj: ETACalculationObj)
}
