/*
 * Immutable pairing of a device ID and a company short name.
 */
package com.sellarel.android.driver.models

data class RequestLoginIdTokenObj (val deviceId: String,
                                   val compShortName: String)
