/*
 * Immutable credentials response holding company and feature codes and refresh date-times kept as
 * strings.
 */
package com.sellarel.android.driver.data.model.etamatrix.response

data class FetchCreds(
    val compId: String,
    val credsSource: String,
    val featureCd: String,
    val featureModes: List<FeatureModeXX>,
    val nextPgRefreshDtm: String,
    val pgRefreshDtm: String,
    val sysComp: String
)
