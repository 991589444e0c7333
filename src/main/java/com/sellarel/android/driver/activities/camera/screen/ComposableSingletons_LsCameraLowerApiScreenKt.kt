package com.sellarel.android.driver.activities.camera.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sellarel.android.driver.R
import com.sellarel.android.driver.components.labels.Body1

internal object ComposableSingletons_LsCameraLowerApiScreenKt {

    /**
     * Exposed as a plain mutable field; reassigning it changes what every later read gets.
     */
    @JvmField
    var lambda_1: @Composable () -> Unit = {
        Body1(stringResource(R.string.cancel_taking_picture_desc))
    }
}
