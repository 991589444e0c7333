/*
 * Builds the app's Material 3 Compose theme. It picks a color scheme, tints the hosting activity's
 * status bar to that scheme's primary color, and wraps content in MaterialTheme with the shared
 * Typography.
 */
package com.sellarel.android.driver.activities.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorPalette = darkColorScheme(
    primary = purple200,
    secondary = teal200
)

private val LightColorPalette = lightColorScheme(
    primary = purple500,
    secondary = teal200
)

@Composable
fun AndroidDriverClientAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // Wallpaper-based dynamic colors are used on API 31 (S) and above when dynamicColor is true.
    // Otherwise darkTheme chooses between the fixed dark and light palettes.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorPalette
        else -> LightColorPalette
    }

    val view = LocalView.current
    // Skipped in editor previews, where there is no real activity window to change.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the status bar follows scheme
        // changes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            WindowCompat.getInsetsController(window, view).apply {
                isAppearanceLightStatusBars = darkTheme
            }
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
