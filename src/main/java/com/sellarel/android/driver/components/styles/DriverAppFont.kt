package com.sellarel.android.driver.components.styles

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.sellarel.android.driver.R

/**
 * Each constant maps to one font resource, and sellarelFont() builds a new FontFamily on every
 * call.
 */
enum class DriverAppFont{

    BOLD{
        override fun sellarelFont() = FontFamily(Font(R.font.sellarel_san_sarif_bold))
    },
    SEMI_BOLD{
        override fun sellarelFont() = FontFamily(Font(R.font.sellarel_san_sarif_semi_bold))
    },
    REGULAR{
        override fun sellarelFont() = FontFamily(Font(R.font.sellarel_san_sarif_regular))
    };

    abstract fun sellarelFont(): FontFamily
}
