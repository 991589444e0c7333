/*
 * A CoordinatorLayout that, as soon as it is constructed, inflates camera_preview_layout_old_api
 * into itself, fills its parent, uses a transparent background and applies system window insets.
 */
package com.sellarel.android.driver.activities.camera.screen

import android.content.Context
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.sellarel.android.driver.R

internal class CameraLayoutParentLayout(context: Context) : CoordinatorLayout(context) {

    init {
        val inflater = LayoutInflater.from(context)
        // Inflating with this as root attaches the layout and returns this view
        val view = inflater.inflate(R.layout.camera_preview_layout_old_api, this)
        // Because the inflated view is this layout itself, these params size the layout to fill
        // its CoordinatorLayout parent.
        view.layoutParams = CoordinatorLayout.LayoutParams( CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT)
        setBackgroundResource(android.R.color.transparent);
        fitsSystemWindows = true
    }

}
