package com.sellarel.android.driver.data.model

/**
 * Amount the card form asks the app to verify, sent by the page as {"amount":"..."}.
 */
data class AuthAmount(
    val amount: String
)
