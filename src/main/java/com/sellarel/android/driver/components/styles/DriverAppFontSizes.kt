/*
 * Each constant bundles a text style: a DriverAppFont weight plus size, line height and letter
 * spacing in sp. Callers read the four accessors together, then call sellarelFont() on the
 * returned DriverAppFont to get its FontFamily.
 */
package com.sellarel.android.driver.components.styles

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

enum class DriverAppFontSizes{

    /**
     * Line height here is 1.5 times the size: 16sp gives 24sp.
     */
    BODY_1{
        override fun font(): DriverAppFont = DriverAppFont.REGULAR
        override fun size(): TextUnit = 16.sp
        override fun lineHeight(): TextUnit = 24.sp
        override fun letterSpacing(): TextUnit = 0.sp
    },

    HEADLINE_6{
        override fun font(): DriverAppFont = DriverAppFont.BOLD
        override fun size(): TextUnit = 20.sp
        override fun lineHeight(): TextUnit = 32.sp
        override fun letterSpacing(): TextUnit = 0.sp
    },

    TITLE_60_BOLD{
        override fun font(): DriverAppFont = DriverAppFont.SEMI_BOLD
        override fun size(): TextUnit = 60.sp
        override fun lineHeight(): TextUnit = 72.sp
        override fun letterSpacing(): TextUnit = 0.sp
    };

    abstract fun font(): DriverAppFont
    abstract fun size(): TextUnit
    abstract fun lineHeight(): TextUnit
    abstract fun letterSpacing(): TextUnit

}
