/*
 * Pairs icon data with a no-argument, no-result callback.
 */
package com.sellarel.android.driver.components.actionicons

data class ActionableIcon(
    val iconData: IconData,
    val action: () -> Unit
)
