/*
 * Spacing scale in density-independent pixels, where each constant's name ends with its value, so
 * MEDIUM_24 holds 24.dp.
 */
package com.sellarel.android.driver.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class LSSpacing(val space: Dp) {
    /**
     * NONE is the only entry that adds no space.
     */
    NONE(0.dp),
    TINY_1(1.dp),
    TINY_2(2.dp),
    TINY_3(3.dp),
    TINY_4(4.dp),
    TINY_8(8.dp),
    SMALL_12(12.dp),
    SMALL_16(16.dp),
    SMALL_18(18.dp),
    MEDIUM_24(24.dp),
    MEDIUM_32(32.dp),
    LARGE_48(48.dp),
    LARGE_50(50.dp),
    LARGE_54(54.dp),
    LARGE_72(72.dp),
    LARGE_74(74.dp),
    LARGE_120(120.dp),
    EXTRA_LARGE_154(154.dp),
    EXTRA_LARGE_220(220.dp),
    EXTRA_LARGE_254(254.dp),
    EXTRA_LARGE_372(372.dp)
}
