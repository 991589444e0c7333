/*
 * Builds styled text for labels. One helper formats a string resource around a device name and
 * bolds that name. A composable shows a message followed by a bold black phrase, and only taps on
 * that phrase call a callback.
 */
package com.sellarel.android.driver.components.labels

import android.content.Context
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

fun getBoldedDeviceMessage(context: Context, resourceId: Int, deviceName: String): AnnotatedString {
    val fullMessage = context.getString(resourceId, deviceName)

    // indexOf finds the first match, so if the resource template already contains the device name
    // earlier, that earlier spot is bolded instead. An empty name gives an empty range at 0, so
    // nothing is bolded.
    val startIndex = fullMessage.indexOf(deviceName)
    val endIndex = startIndex + deviceName.length

    val spannableString = AnnotatedString.Builder(fullMessage)

    spannableString.addStyle(
        style = SpanStyle(fontWeight = FontWeight.Bold),
        start = startIndex,
        end = endIndex
    )

    return spannableString.toAnnotatedString()
}


@Composable
fun DisplayClickableMessage(
    message: String,
    clickableText: String,
    onClick: () -> Unit
) {
    val annotatedString = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                fontWeight = FontWeight.Normal
            )
        ) {
            append(message)
        }

        pushStyle(SpanStyle(color = Color.Black, fontWeight = FontWeight.Bold))
        // The "click" tag covers only the appended phrase. The two pops close the annotation and
        // the style, so nothing appended later would inherit them.
        pushStringAnnotation(tag = "click", annotation = clickableText)
        append(clickableText)
        pop()
        pop()
    }

    ClickableText(
        text = annotatedString,
        style = MaterialTheme.typography.bodyMedium,
        onClick = remember(annotatedString, onClick) {
            { offset ->
                annotatedString.getStringAnnotations(tag = "click", start = offset, end = offset)
                    .firstOrNull()?.let {
                        onClick()
                    }
            }
        }
    )
}
