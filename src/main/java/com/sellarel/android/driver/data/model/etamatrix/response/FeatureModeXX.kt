/*
 * Immutable feature mode record with FeatureModeX's fields plus key source, numeric provider key
 * id and key nickname.
 */
package com.sellarel.android.driver.data.model.etamatrix.response

data class FeatureModeXX(
    val featureModeCd: String,
    val keySource: String,
    val metricUnits: Boolean,
    val priority: Int,
    val providerCd: String,
    val providerKeyId: Int,
    val providerKeyNickname: String
)
