/*
 * Draws a Material icon from either a vector or a painter, with one shared layout and optional
 * click and focus behaviour. DriverAppIcon builds a single modifier chain: focus first, then the
 * caller's modifier with an optional clickable, then padding and a fixed size. It passes that
 * chain and the tint to VectorIcon or PainterIcon, chosen by the IconType subtype. Those two only
 * forward to the Material3 Icon. PreviewIcons renders one icon of each kind.
 */
package com.sellarel.android.driver.components.icons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role

import com.sellarel.android.driver.R
import com.sellarel.android.driver.components.LSSpacing

/**
 * The default tint takes LocalContentColor with the alpha from LocalContentAlpha, so the icon
 * follows the surrounding content colour. Without an action the icon gets no click handling,
 * ripple or button role.
 */
@Composable
fun DriverAppIcon(
    modifier: Modifier = Modifier,
    iconType: IconType,
    contentDescription: String? = null,
    action: (() -> Unit)? = null,
    requestFocus: FocusRequester? = null,
    tint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
) {
    // Only clickable (with an unbounded ripple) when an action is given
    val clickableModifier = if (action != null) {
        // The ripple is unbounded with radius MEDIUM_24, so it draws a circle that is not clipped
        // to the icon's bounds. Role Button tells accessibility services that the icon is
        // actionable.
        modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = false, radius = LSSpacing.MEDIUM_24.space),
            role = Role.Button,
            onClick = { action() }
        )
    } else {
        modifier
    }
    // A FocusRequester makes the icon focusable, so the caller can move focus to it with
    // requestFocus(). Without one, nothing is added.
    val focusModifier = requestFocus?.let { Modifier.focusRequester(it).focusable() } ?: Modifier
    // Order matters here: focus comes before the caller's modifier, and padding sits outside size,
    // so the click and ripple area covers the padding around the drawn icon.
    val iconModifier = focusModifier
        .then(clickableModifier)
        .padding(LSSpacing.SMALL_12.space)
        .size(LSSpacing.MEDIUM_24.space)
    // Any IconType other than Vector or Paint draws nothing.
    when (iconType) {
        is IconType.Vector -> {
            VectorIcon(
                modifier = iconModifier,
                imageVector = iconType.imageVector,
                contentDescription = contentDescription,
                tint = tint
            )
        }
        is IconType.Paint -> {
            PainterIcon(
                modifier = iconModifier,
                painter = iconType.painter,
                contentDescription = contentDescription,
                tint = tint
            )
        }
        else -> {}
    }
}

@Composable
fun VectorIcon(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    contentDescription: String? = null,
    tint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
) {
    Icon(
        imageVector = imageVector,
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint
    )
}

@Composable
fun PainterIcon(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String? = null,
    tint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
) {
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint
    )
}

@Composable
private fun PreviewIcons() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Uses the default tint and no action, so this icon is neither clickable nor focusable.
        DriverAppIcon(
            iconType = IconType.Paint(painterResource(id = R.drawable.backicon))
        )
        // The caller's size comes before padding and size in the chain, so it sets the outer box
        // around the padded icon.
        DriverAppIcon(
            modifier = Modifier.size(LSSpacing.LARGE_48.space),
            iconType = IconType.Vector(Icons.Default.ArrowBack)
        )
    }
}
