/*
 * Bundles four credential groups with a status and a traffic flag; only matrix may be null.
 */
package com.sellarel.android.driver.data.model.etamatrix.response

data class EtaCalculationResponse(
    val creds: Creds,
    val dirsCreds: DirsCreds,
    val fetchCreds: FetchCreds,
    val geoCreds: GeoCreds,
    val matrix: List<Matrix>?,
    val status: String,
    val traffic: Boolean
)
