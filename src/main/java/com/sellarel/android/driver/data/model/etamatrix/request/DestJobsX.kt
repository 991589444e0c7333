/*
 * Immutable record of one job's two address strings, share-ride flag and latestDtmMillis, kept as
 * a String.
 */
package com.sellarel.android.driver.data.model.etamatrix.request

data class DestJobsX(
	val addrStr: String,
	val doAddrStr: String,
	val isShareRide: Boolean,
	val jobId: String,
	val latestDtmMillis: String
)
