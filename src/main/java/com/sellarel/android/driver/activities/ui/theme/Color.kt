/*
 * Compose colours written as 0xAARRGGBB values for the app's theme.
 */
package com.sellarel.android.driver.activities.ui.theme

import androidx.compose.ui.graphics.Color

val purple200 = Color(0xFFBB86FC)
val purple500 = Color(0xFF6200EE)
val teal200 = Color(0xFF03DAC5)
