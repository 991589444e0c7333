/*
 * Two Compose capture buttons that give press feedback by changing their color and padding. Each
 * one remembers a MutableInteractionSource, collects its pressed state, and derives a container
 * color and content padding from it, so every press and release triggers a recomposition with new
 * values. The round variant puts a clickable circular Button inside a disabled outlined ring. The
 * text variant is a single OutlinedButton that shows a camera icon next to a label. A preview
 * renders the text variant at full width.
 */
package com.sellarel.android.driver.components.buttons

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.sellarel.android.driver.R
import com.sellarel.android.driver.components.LSSpacing
import com.sellarel.android.driver.components.labels.TitleMedium

@Composable
fun CapturePictureButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The source is remembered so it survives recomposition, and it is passed to the inner Button
    // so presses on that button drive isPressed.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    val backgroundColor = if (isPressed) Color.Black else Color.White
    // When pressed, the padding drops from SMALL_12 to TINY_8, so the inner circle, which fills
    // the ring, grows toward the border.
    val paddingValues = PaddingValues(if (isPressed) LSSpacing.TINY_8.space else LSSpacing.SMALL_12.space)

    // The outer ring is disabled; clicks are handled by the inner button
    OutlinedButton(
        modifier = modifier,
        border = BorderStroke(LSSpacing.TINY_2.space, Color.White),
        shape = CircleShape,
        contentPadding = paddingValues,
        onClick = {},
        enabled = false,
        colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.Black)
    ) {
        // The inner button has no content, so its shape and color carry all the visuals, and
        // onClick forwards the caller's callback.
        Button(
            modifier = Modifier.fillMaxSize(),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = backgroundColor
            ),
            onClick = { onClick() },
            interactionSource = interactionSource
        ) {
        }
    }
}

@Composable
fun CapturePictureTextButton(
    modifier: Modifier = Modifier,
    @StringRes titleId: Int,
    onClick: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Pressing swaps the container color between two fixed values, along with the same padding
    // change as the round variant.
    val backgroundColor = if (isPressed) Color(0xFF7EACF7) else Color(0xFF2F7CF6)
    val paddingValues = PaddingValues(if (isPressed) LSSpacing.TINY_8.space else LSSpacing.SMALL_12.space)

    // The background modifier paints one fixed color behind the button whether or not it is
    // pressed.
    OutlinedButton(
        modifier = modifier.background(Color(0xFF2F7CF6)),
        shape = RoundedCornerShape(LSSpacing.TINY_4.space),
        contentPadding = paddingValues,
        onClick = { onClick() },
        colors = ButtonDefaults.outlinedButtonColors(containerColor = backgroundColor),
        interactionSource = interactionSource
    ) {
        // The same string resource supplies both the icon's content description and the visible
        // label.
        Image(
            painter = painterResource(id = R.drawable.baseline_photo_camera_white_24),
            contentDescription = stringResource(id = titleId)
        )
        // Horizontal padding on an empty Spacer adds TINY_4 on each side, which puts a gap of
        // twice that between icon and text.
        Spacer(Modifier.padding(horizontal = LSSpacing.TINY_4.space))
        TitleMedium(text = stringResource(id = titleId), color = Color.White)
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewCapturePictureTextButton() {
    Column(modifier = Modifier.padding(LSSpacing.SMALL_16.space)) {
        CapturePictureTextButton(modifier = Modifier.fillMaxWidth(), titleId = R.string.title_take_photo)
    }
}
