/*
 * Closed hierarchy with exactly two icon forms, so a when over IconType can be exhaustive without
 * an else branch.
 */
package com.sellarel.android.driver.components.icons

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

// Wraps the different types of composable icons
sealed class IconType {
    data class Vector(
        val imageVector: ImageVector,
        val contentDesc: String? = null
    ) : IconType()

    data class Paint(
        val painter: Painter,
        val contentDesc: String? = null
    ) : IconType()
}
