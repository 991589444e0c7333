/*
 * Immutable destination record: address, job id and timestamp are required, while the other three
 * fields default to null when omitted.
 */
package com.sellarel.android.driver.data.model.etamatrix.request

data class Destination (
    val addrStr: String,
    val addrStrX1: String? = null,
    val addrStrX2: String? = null,
    val jobId: String,
    val locId: String? = null,
	val timeStamp: String) {

}
