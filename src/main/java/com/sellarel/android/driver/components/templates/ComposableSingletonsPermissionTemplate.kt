package com.sellarel.android.driver.components.templates

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sellarel.android.driver.R

/**
 * JvmField exposes this lambda as a static field with no getter. The icon gets a localized content
 * description.
 */
@kotlin.jvm.JvmField
val lambda1: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, stringResource(R.string.close_button))
}
