/*
 * Provides three title-style text composables that share one shape. Each wraps Material3 Text,
 * adds a semantics content description, ellipsizes overflow and takes the font family from
 * DriverAppFontSizes.HEADLINE_6. The variants differ only in which typography slots supply size,
 * line height, letter spacing and style.
 */
package com.sellarel.android.driver.components.labels

import androidx.compose.material3.LocalContentColor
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

/**
 * Sizes come from titleLarge. Text's explicit fontSize, lineHeight and letterSpacing override
 * those fields of style, so the titleMedium style only contributes its other attributes, such as
 * weight.
 */
@Composable
fun Headline6(
    modifier: Modifier = Modifier,
    title: String,
    contentDesc: String = title,
    color: Color = LocalContentColor.current,
    textAlign: TextAlign = TextAlign.Left,
    maxLines: Int = Int.MAX_VALUE,

    ) {
    // contentDesc defaults to title, so screen readers announce the visible text unless a caller
    // passes another description. With maxLines at Int.MAX_VALUE the ellipsis never shows; with
    // maxLines = 1, a long title is cut to one line ending in an ellipsis.
    Text(
        text = title,
        modifier = modifier.semantics { this.contentDescription = contentDesc },
        textAlign = textAlign,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        lineHeight = MaterialTheme.typography.titleLarge.lineHeight,
        fontSize = MaterialTheme.typography.titleLarge.fontSize,
        letterSpacing = MaterialTheme.typography.titleLarge.letterSpacing,
        fontFamily = DriverAppFontSizes.HEADLINE_6.font().sellarelFont(),
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * Metrics and style both come from titleSmall, so no explicit value conflicts with the style.
 */
@Composable
fun HeadlineSmall(
    modifier: Modifier = Modifier,
    title: String,
    contentDesc: String = title,
    color: Color = LocalContentColor.current,
    textAlign: TextAlign = TextAlign.Left,
    maxLines: Int = Int.MAX_VALUE,

    ) {
    // TextAlign.Left keeps text on the left edge even in right-to-left layouts, unlike
    // TextAlign.Start.
    Text(
        text = title,
        modifier = modifier.semantics { this.contentDescription = contentDesc },
        textAlign = textAlign,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        lineHeight = MaterialTheme.typography.titleSmall.lineHeight,
        fontSize = MaterialTheme.typography.titleSmall.fontSize,
        letterSpacing = MaterialTheme.typography.titleSmall.letterSpacing,

        fontFamily = DriverAppFontSizes.HEADLINE_6.font().sellarelFont(),
        style = MaterialTheme.typography.titleSmall
    )
}

/**
 * Metrics and style both come from titleMedium.
 */
@Composable
fun HeadlineMedium(
    modifier: Modifier = Modifier,
    title: String,
    contentDesc: String = title,
    color: Color = LocalContentColor.current,
    textAlign: TextAlign = TextAlign.Left,
    maxLines: Int = Int.MAX_VALUE,

    ) {
    // The font family is the same HEADLINE_6 family used by the other two variants, so only size,
    // spacing and line height change here.
    Text(
        text = title,
        modifier = modifier.semantics { this.contentDescription = contentDesc },
        textAlign = textAlign,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        lineHeight = MaterialTheme.typography.titleMedium.lineHeight,
        fontSize = MaterialTheme.typography.titleMedium.fontSize,
        letterSpacing = MaterialTheme.typography.titleMedium.letterSpacing,
        fontFamily = DriverAppFontSizes.HEADLINE_6.font().sellarelFont(),
        style = MaterialTheme.typography.titleMedium
    )
}
