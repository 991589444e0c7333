/*
 * Immutable pair of a React-login flag and a company short name.
 */
package com.sellarel.android.driver.login

data class ReactLoginObj(val isReactLoginActivated: Boolean, val compShortName: String)
