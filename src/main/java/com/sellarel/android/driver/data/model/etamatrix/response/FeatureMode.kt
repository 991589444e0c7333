/*
 * Immutable per-mode settings: provider, traffic mode, a metric units flag and an integer
 * priority.
 */
package com.sellarel.android.driver.data.model.etamatrix.response

data class FeatureMode(
    val featureModeCd: String,
    val metricUnits: Boolean,
    val priority: Int,
    val providerCd: String,
    val trafficMode: String
)
