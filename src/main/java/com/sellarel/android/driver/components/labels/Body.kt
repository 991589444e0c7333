/*
 * Draws body-style text labels by wrapping the Material 3 Text composable with size, letter
 * spacing and line height taken from the Material 2 typography theme. Each label takes its font
 * family from DriverAppFontSizes.BODY_1, turns off soft wrapping, shortens overflow with an
 * ellipsis and attaches a content description that defaults to the visible text.
 */
package com.sellarel.android.driver.components.labels

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.sellarel.android.driver.components.styles.DriverAppFontSizes

/**
 * Default color comes from LocalContentColor, so the label takes whatever content color an
 * ancestor provides unless the caller passes one.
 */
@Composable
fun Body1(
    text: String,
    modifier: Modifier = Modifier,
    contentDesc: String = text,
    color: Color = LocalContentColor.current,
    textAlign: TextAlign = TextAlign.Left,
    maxLines: Int = Int.MAX_VALUE,
) {
    // With softWrap false, text breaks only at explicit newlines, and a line wider than its bounds
    // ends in an ellipsis; maxLines caps how many lines show and is unlimited by default.
    Text(
        modifier = modifier.semantics { contentDescription = contentDesc },
        text = text,
        color = color,
        fontSize = MaterialTheme.typography.body1.fontSize,
        fontFamily = DriverAppFontSizes.BODY_1.font().sellarelFont(),
        letterSpacing = MaterialTheme.typography.body1.letterSpacing,
        textAlign = textAlign,
        lineHeight = MaterialTheme.typography.body1.lineHeight,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = maxLines
    )
}

/**
 * Lays out the same way as the String overload; the default description keeps only the plain
 * characters of the AnnotatedString and drops its styles.
 */
@Composable
fun Body1(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    contentDesc: String = text.text,
    color: Color = LocalContentColor.current,
    textAlign: TextAlign = TextAlign.Left,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(
        modifier = modifier.semantics { contentDescription = contentDesc },
        text = text,
        color = color,
        fontSize = MaterialTheme.typography.body1.fontSize,
        fontFamily = DriverAppFontSizes.BODY_1.font().sellarelFont(),
        letterSpacing = MaterialTheme.typography.body1.letterSpacing,
        textAlign = textAlign,
        lineHeight = MaterialTheme.typography.body1.lineHeight,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = maxLines
    )
}

/**
 * Takes size, spacing and line height from the caption style but keeps the BODY_1 font family.
 */
@Composable
fun SmallBody(
    text: String,
    modifier: Modifier = Modifier,
    contentDesc: String = text,
    color: Color = LocalContentColor.current,
    textAlign: TextAlign = TextAlign.Left,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(
        modifier = modifier.semantics { contentDescription = contentDesc },
        text = text,
        color = color,
        fontSize = MaterialTheme.typography.caption.fontSize,
        fontFamily = DriverAppFontSizes.BODY_1.font().sellarelFont(),
        letterSpacing = MaterialTheme.typography.caption.letterSpacing,
        textAlign = textAlign,
        lineHeight = MaterialTheme.typography.caption.lineHeight,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = maxLines
    )
}
