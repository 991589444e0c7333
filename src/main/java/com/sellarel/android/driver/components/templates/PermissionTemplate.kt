/*
 * Lays out one full-screen column: a close icon at the top end, then the title and description
 * after fixed gaps, and the confirm button pushed to the bottom by a weighted spacer. The three
 * texts are string resource ids with defaults, so a caller can pass only the two actions to get
 * the generic permission page. The composable holds no state; a tap only calls onClose or
 * onConfirm.
 */
package com.sellarel.android.driver.components.templates

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sellarel.android.driver.R
import com.sellarel.android.driver.components.LSSpacing
import com.sellarel.android.driver.components.labels.Headline6

/**
 * Full page that explains one permission: a close button, the title, the description and the
 * button that asks for the permission.
 */
@Composable
fun PermissionTemplate(
    @StringRes textTitle: Int = R.string.permission_required,
    @StringRes textDesc: Int = R.string.permission_description,
    @StringRes buttonText: Int = R.string.title_enable,
    onClose: () -> Unit,
    onConfirm: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(LSSpacing.SMALL_16.space),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // align(Alignment.End) moves only this button to the right edge; the column's Start
        // alignment keeps the rest on the left.
        IconButton(
            modifier = Modifier.align(Alignment.End),
            onClick = onClose
        ) {
            Icon(imageVector = Icons.Default.Close, stringResource(R.string.close_button))
        }

        // An otherwise empty Spacer with top padding acts as a vertical gap of that spacing.
        Spacer(Modifier.padding(top = LSSpacing.MEDIUM_32.space))

        Headline6(title = stringResource(textTitle))

        Spacer(Modifier.padding(top = LSSpacing.SMALL_16.space))

        Text(
            text = stringResource(textDesc),
            style = MaterialTheme.typography.bodyLarge
        )

        // weight(1f) takes all the height left in the column, so the button stays at the bottom
        // whatever the length of the description.
        Spacer(Modifier.weight(1f))

        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = onConfirm
        ) {
            Text(text = stringResource(buttonText))
        }
    }
}
