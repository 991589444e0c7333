/*
 * Holds driver and company details together with an ID token and flags.
 */
package com.sellarel.android.driver.models

/**
 * hasOnboarding may be omitted, in which case it is false.
 */
data class LoginTokenObj (val drvrUniqueId: String,
                          val isSMSVerified: Boolean,
                          val compShortName: String,
                          val compName: String,
                          val driverAppUrl: String,
                          val id_token: String,
                          val hasOnboarding: Boolean = false)
