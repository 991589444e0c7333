/*
 * Pairs a display string with a no-argument, no-result callback.
 */
package com.sellarel.android.driver.components.actionicons

data class ActionableText(
    val text: String,
    val action: () -> Unit
)
