/*
 * Immutable record of an error message, a feature code and two refresh date strings.
 */
package com.sellarel.android.driver.data.model.etamatrix.response

data class GeoCreds(
    val errorMsg: String,
    val featureCd: String,
    val nextPgRefreshDtm: String,
    val pgRefreshDtm: String
)
