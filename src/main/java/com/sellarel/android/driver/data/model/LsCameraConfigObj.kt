/*
 * Holds a camera mode and ratio, with an optional title that defaults to null.
 */
package com.sellarel.android.driver.data.model

data class LsCameraConfigObj(
    val mode: String,
    val ratio: String,
    val title: String? = null,
)
