/*
 * Immutable user record in which every property is nullable, so UserInfo() yields empty strings
 * and false flags.
 */
package com.sellarel.android.driver.data.model.login

data class UserInfo(
    val deviceId: String?="",
    val isSimCard: Boolean?=false,
    val isSMSVerified: Boolean?=false,
    val compId: String?="",
    val accessToken: String?="",
    val refreshToken: String?=""
)
