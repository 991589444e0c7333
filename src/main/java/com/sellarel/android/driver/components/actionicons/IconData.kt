/*
 * Holds an IconType plus an optional content description, null by default.
 */
package com.sellarel.android.driver.components.actionicons

import com.sellarel.android.driver.components.icons.IconType

data class IconData(
    val iconType: IconType,
    val contentDescription: String? = null
)
