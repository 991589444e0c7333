/*
 * Immutable data record for one feature mode: provider code, metric-units flag and priority.
 */
package com.sellarel.android.driver.data.model.etamatrix.response

data class FeatureModeX(
    val featureModeCd: String,
    val metricUnits: Boolean,
    val priority: Int,
    val providerCd: String
)
