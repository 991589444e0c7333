/*
 * Pairs an error message with an integer code as one immutable value.
 */
package com.sellarel.android.driver.data.model.login

data class ReactJsTokenErrorObj(
    val message: String,
    val code: Int
)
