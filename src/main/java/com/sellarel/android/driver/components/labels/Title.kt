/*
 * Provides two title-sized text composables that take font size, letter spacing and line height
 * from the theme's titleMedium style. They differ only in font family: a body font versus a bold
 * title font. Both set the accessibility description, which defaults to the visible text.
 */
package com.sellarel.android.driver.components.labels

import androidx.compose.material.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.sellarel.android.driver.components.styles.DriverAppFontSizes

@Composable
fun TitleMedium(
    text: String,
    modifier: Modifier = Modifier,
    contentDesc: String = text,
    color: Color = LocalContentColor.current,
    textAlign: TextAlign = TextAlign.Left,
    maxLines :Int = Int.MAX_VALUE
) {
    // With maxLines left at Int.MAX_VALUE the ellipsis never appears. It only cuts text when a
    // caller passes a smaller limit; for example, maxLines = 1 truncates a long title to one line
    // ending in an ellipsis.
    Text(
        modifier = modifier.semantics { contentDescription = contentDesc },
        text = text,
        color = color,
        fontSize = MaterialTheme.typography.titleMedium.fontSize,
        fontFamily = DriverAppFontSizes.BODY_1.font().sellarelFont(),
        letterSpacing = MaterialTheme.typography.titleMedium.letterSpacing,
        textAlign = textAlign,
        lineHeight = MaterialTheme.typography.titleMedium.lineHeight,
        overflow = TextOverflow.Ellipsis,

        maxLines = maxLines,
    )
}

@Composable
fun TitleMediumBold(
    text: String,
    modifier: Modifier = Modifier,
    contentDesc: String = text,
    color: Color = LocalContentColor.current,
    textAlign: TextAlign = TextAlign.Left,
    maxLines :Int = Int.MAX_VALUE
) {
    Text(
        modifier = modifier.semantics { contentDescription = contentDesc },
        text = text,
        color = color,
        fontSize = MaterialTheme.typography.titleMedium.fontSize,
        fontFamily = DriverAppFontSizes.TITLE_60_BOLD.font().sellarelFont(),
        letterSpacing = MaterialTheme.typography.titleMedium.letterSpacing,
        textAlign = textAlign,
        lineHeight = MaterialTheme.typography.titleMedium.lineHeight,
        overflow = TextOverflow.Ellipsis,

        maxLines = maxLines,
    )
}
