/*
 * Holds the last ETACalculationObj passed in, in memory, so that later callers can read it back;
 * the getter returns null until something has been set.
 */
package com.sellarel.android.driver.utils.eta

import com.sellarel.android.driver.data.model.ETACalculationObj
import javax.inject.Inject

internal class ETACalculationObserver @Inject constructor() : IETACalculationObserver {
    private var etaCalculationObj: ETACalculationObj? = null

    override fun setETACalculationObj(etaCalculationObj: ETACalculationObj) {
        this.etaCalculationObj = etaCalculationObj
    }

    override fun getETACalculationObj(): ETACalculationObj? {
        return etaCalculationObj
    }
}
