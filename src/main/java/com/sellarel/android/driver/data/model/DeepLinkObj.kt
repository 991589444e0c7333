/*
 * Holds the referral value carried by a deep link.
 */
package com.sellarel.android.driver.data.model

data class DeepLinkObj(val referral: String)
