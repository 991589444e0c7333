/*
 * Wraps the Material AlertDialog in two reusable dialogs: one with two buttons side by side, and
 * one with a single button at the bottom right. Both build DialogProperties from caller flags that
 * default to false, so a back press or an outside tap will not request dismissal unless the caller
 * allows it. The caller controls visibility: buttons only invoke callbacks, so the caller must
 * stop composing the dialog to close it.
 */
package com.sellarel.android.driver.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties

import com.sellarel.android.driver.components.LSSpacing

/**
 * The `modifier` parameter is applied only to the title Text, not to the dialog. Button modifiers
 * go straight to each Button.
 */
@Composable
fun LSDoubleButtonDialog(
    modifier: Modifier,
    positiveButtonModifier: Modifier = Modifier,
    negativeButtonModifier: Modifier = Modifier,
    title: String,
    positiveButtonText: String,
    negativeButtonText: String,
    content: @Composable () -> Unit,
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    onDismissRequest: () -> Unit,
    onPositiveAction: () -> Unit,
    onNegativeAction: () -> Unit
) {

    // With both flags false, onDismissRequest is not fired by back press or outside taps, so the
    // dialog stays until a button callback leads the caller to remove it.
    val properties = DialogProperties(dismissOnBackPress = dismissOnBackPress, dismissOnClickOutside = dismissOnClickOutside)


    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        buttons = {
            Row (
                modifier = Modifier.fillMaxWidth().padding(LSSpacing.TINY_4.space),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The positive button is emitted first, so it sits at the start edge. SpaceEvenly
                // then gives equal gaps before, between and after the two buttons.
                Button(
                    onClick = { onPositiveAction() },
                    modifier = positiveButtonModifier
                ) {
                    Text(positiveButtonText)
                }

                Button(
                    onClick = { onNegativeAction() },
                    modifier = negativeButtonModifier
                ) {
                    Text(negativeButtonText)
                }
            }
                },

        title = {
            Text(
                text = title,
                modifier = modifier,
                style = MaterialTheme.typography.body1
            )
        },
        text = content,
        properties = properties
    )
}

/**
 * The `modifier` parameter styles only the title. The lone button labelled actionButtonText
 * invokes onCancelClicked.
 */
@Composable
fun LSSingleButtonDialog(
    modifier: Modifier,
    actionButtonModifier: Modifier = Modifier,
    title: String,
    actionButtonText: String,
    content: @Composable () -> Unit,
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    onDismissRequest: () -> Unit,
    onCancelClicked: () -> Unit
) {

    val properties = DialogProperties(dismissOnBackPress = dismissOnBackPress, dismissOnClickOutside = dismissOnClickOutside)

    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        buttons = {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // align(End) places the button at the right of the full-width Column. The end and
                // bottom padding come after the caller's modifier in the chain, insetting the
                // button from the dialog edges.
                Button(
                    onClick = { onCancelClicked() },
                    modifier = actionButtonModifier
                        .align(alignment = Alignment.End)
                        .padding(end = LSSpacing.SMALL_16.space, bottom = LSSpacing.SMALL_16.space)

                ) {
                    Text(actionButtonText)
                }
            }
                  },
        title = {
            Text(
                text = title,
                modifier = modifier,
                style = MaterialTheme.typography.body1
            )
        },
        text = content,
        properties = properties
    )
}
