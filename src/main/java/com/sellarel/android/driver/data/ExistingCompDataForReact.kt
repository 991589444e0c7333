/*
 * Carries a component's identifiers, and driverStatus defaults to "A" when omitted.
 */
package com.sellarel.android.driver.data

data class ExistingCompDataForReact(
    val sysComp: String,
    val compId: String,
    val driverStatus: String = "A"
)
