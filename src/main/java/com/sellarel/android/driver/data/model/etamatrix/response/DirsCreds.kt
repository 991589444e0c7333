/*
 * Mirrors Creds without the two URL fields, and holds FeatureModeX entries rather than
 * FeatureMode.
 */
package com.sellarel.android.driver.data.model.etamatrix.response

data class DirsCreds(
    val compId: String,
    val credsSource: String,
    val featureCd: String,
    val featureModes: List<FeatureModeX>,
    val nextPgRefreshDtm: String,
    val pgRefreshDtm: String,
    val sysComp: String
)
