/*
 * Immutable origin record pairing an address string with a car id.
 */
package com.sellarel.android.driver.data.model.etamatrix.request

data class Origin(
	val addrStr: String,
	val carId: String
)
