/*
 * Bundles an ETA mode, an API key, and primary and secondary bid and bid-list URLs.
 */
package com.sellarel.android.driver.data.model

data class ETACalculationObj(
    val mode: String,
    val credsApiKey: String,
    val primaryUrlForBid: String,
    val secondaryUrlForBid: String,
    val secondaryUrlForBidList: String,
    val primaryUrlForBidList: String
)
