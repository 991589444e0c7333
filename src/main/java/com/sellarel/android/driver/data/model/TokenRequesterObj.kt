/*
 * Pairs an access token and a refresh token with a time value.
 */
package com.sellarel.android.driver.data.model

data class TokenRequesterObj(
    val time: Long,
    val accessToken: String,
    val refreshToken: String
)
