/*
 * Immutable value holder pairing a component, its feature modes and refresh times with primary and
 * secondary URLs.
 */
package com.sellarel.android.driver.data.model.etamatrix.response

data class Creds(
    val compId: String,
    val credsSource: String,
    val featureCd: String,
    val featureModes: List<FeatureMode>,
    val nextPgRefreshDtm: String,
    val pgRefreshDtm: String,
    val primaryUrl: String,
    val secondaryUrl: String,
    val sysComp: String
)
