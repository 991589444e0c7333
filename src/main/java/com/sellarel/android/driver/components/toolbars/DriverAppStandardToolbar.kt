package com.sellarel.android.driver.components.toolbars

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.sellarel.android.driver.R
import com.sellarel.android.driver.components.LSSpacing
import com.sellarel.android.driver.components.actionicons.ActionableIcon
import com.sellarel.android.driver.components.actionicons.ActionableText
import com.sellarel.android.driver.components.actionicons.IconData
import com.sellarel.android.driver.components.icons.DriverAppIcon
import com.sellarel.android.driver.components.icons.IconType
import com.sellarel.android.driver.components.labels.Headline6
import com.sellarel.android.driver.components.labels.HeadlineSmall

/**
 * Standard top app bar with a title, an optional leftmost [navigationIcon] and, depending on state,
 * a right action item or an info icon next to the title.
 *
 * @param title the actual text to display on the Toolbar
 * @param modifier optional [Modifier] applied to the plain title
 * @param rightActionItem clickable text displayed to the right of the title while bluetooth is enabled
 * @param isBluetoothEnabled state to keep track of UI bluetooth connect state
 * @param isScanning state to keep track of the scanning UI progress scanning/idle state; while scanning the
 * [rightActionItem] is not clickable
 * @param contentColor main [Color] to apply to the UI elements in this composable
 * @param toolbarContainerColor [Color] to apply to the overall [TopAppBarColors] for this element's container color,
 * defaults to the theme's onPrimary color
 * @param textAlign the [TextAlign] applied to the texts of this composable
 * @param maxLines the maximum lines that this element's texts should consume
 * @param navigationIcon [ActionableIcon] to display on the top leftmost position of this element and set the action
 * function to be invoked on UI events
 * @param requestFocus [FocusRequester] to traverse focus between elements within this composable
 * @param showInfoMessage whether to show the [infoActionIcon] next to the [rightActionItem]
 * @param isPaymentForm shows the title together with the [infoActionIcon] when no right action item is displayed
 * @param infoActionIcon optional info icon with its action
 * @param infoIconColor tint of the [infoActionIcon]
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DriverAppStandardToolbar(
    title: String,
    modifier: Modifier = Modifier,
    rightActionItem: ActionableText? = null,
    isBluetoothEnabled: Boolean = true,
    isScanning: Boolean = false,
    contentColor: Color = androidx.compose.material.LocalContentColor.current,
    toolbarContainerColor: Color = MaterialTheme.colorScheme.onPrimary,
    textAlign: TextAlign = TextAlign.Left,
    maxLines: Int = Int.MAX_VALUE,
    navigationIcon: ActionableIcon? = null,
    requestFocus: FocusRequester? = null,
    showInfoMessage : Boolean = false,
    isPaymentForm: Boolean = false,
    infoActionIcon: ActionableIcon? = null,
    infoIconColor: Color = androidx.compose.material.LocalContentColor.current,
) {

         // The title slot picks one of three layouts. The right-action layout wins whenever
         // rightActionItem is non-null and bluetooth is enabled, even if isPaymentForm is true.
         // The payment layout is used next, and the plain title is the fallback.
         TopAppBar(
        title = {
            if (rightActionItem != null && isBluetoothEnabled) {
                // SpaceBetween keeps the title at the start and pushes the info icon and action
                // text to the end of the bar.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The heading semantics let accessibility services announce the title as a
                    // heading in this layout too.
                    Headline6(
                        modifier = Modifier.semantics { heading() },
                        title = title,
                        color = contentColor,
                        textAlign = textAlign,
                        maxLines = maxLines
                    )
                    // The inner row keeps the info icon, spacer and action text together as one
                    // group at the end.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // The info icon shows only when showInfoMessage is true and infoActionIcon
                        // is non-null.
                        if(showInfoMessage) { // enabling info icon message display
                            if (infoActionIcon != null) {
                                // The same requestFocus is also handed to the navigation icon, so
                                // both icons receive one FocusRequester.
                                DriverAppIcon(
                                    iconType = infoActionIcon.iconData.iconType,
                                    contentDescription = infoActionIcon.iconData.contentDescription,
                                    action = infoActionIcon.action,
                                    requestFocus = requestFocus,
                                    tint = infoIconColor
                                )
                            }
                            // The spacer is emitted whenever showInfoMessage is true, so a null
                            // infoActionIcon still leaves a gap before the action text.
                            Spacer(Modifier.width(LSSpacing.SMALL_18.space))
                        }
                        // While scanning, the action is drawn as HeadlineSmall with no clickable
                        // modifier, so its action cannot be invoked until scanning ends.
                        if (isScanning) {
                            // The content description is kept equal to the text so accessibility
                            // output matches the idle state.
                            HeadlineSmall(
                                modifier = Modifier
                                    .semantics { contentDescription = rightActionItem.text },
                                title = rightActionItem.text,
                                color = contentColor,
                                textAlign = textAlign,
                                maxLines = maxLines
                            )
                        } else {
                            // The action text is a clickable Headline6 whose content description
                            // equals its visible text.
                            Headline6(
                                modifier = Modifier
                                    .semantics { contentDescription = rightActionItem.text }
                                    .clickable {
                                        // rightActionItem is smart-cast to non-null here because
                                        // it is a parameter checked in the enclosing branch
                                        // condition.
                                        rightActionItem.action()
                                    },
                                title = rightActionItem.text,
                                color = contentColor,
                                textAlign = textAlign,
                                maxLines = maxLines
                            )
                        }
                    }
                }
            } else if(isPaymentForm){
                // This is the payment layout: title at the start and, if given, the info icon at
                // the end.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ){
                      // The heading semantics match the other branches.
                      Headline6(
                          modifier = Modifier.semantics { heading() },
                          title = title,
                          color = contentColor,
                          textAlign = textAlign,
                          maxLines = maxLines
                      )
                        // When infoActionIcon is null, this row holds only the title. The icon
                        // here ignores showInfoMessage.
                        infoActionIcon?.let { icon ->
                            DriverAppIcon(
                                iconType = icon.iconData.iconType,
                                contentDescription = icon.iconData.contentDescription,
                                action = icon.action,
                                requestFocus = requestFocus,
                                tint = infoIconColor
                            )
                        }
                  }
            } else {
                // Only this fallback branch applies the caller's modifier; the other two branches
                // build their own and ignore it.
                Headline6(
                    modifier = modifier.semantics { heading() },
                    title = title,
                    color = contentColor,
                    textAlign = textAlign,
                    maxLines = maxLines
                )
            }
        },
        modifier = Modifier
            .testTag("topBarTestTag"),
        navigationIcon = {
            navigationIcon?.let { icon ->
                DriverAppIcon(
                    iconType = icon.iconData.iconType,
                    contentDescription = icon.iconData.contentDescription,
                    action = icon.action,
                    requestFocus = requestFocus,
                    tint = contentColor
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = toolbarContainerColor
        )
    )
}

/**
 * Default top-bar navigation item back button
 *
 * @param action invoked when the back button is clicked
 * @return the back arrow [ActionableIcon]
 */
@Composable
fun topBarBackButton(action: () -> Unit) = ActionableIcon(
    iconData = IconData(
        iconType = IconType.Vector(androidx.compose.material.icons.Icons.Default.ArrowBack),
        contentDescription = stringResource(R.string.icon_back_arrow)
    ),
    action = action
)

@Preview
@Composable
private fun PreviewDriverAppStandardToolbar() {

    // With isBluetoothEnabled false and isPaymentForm left false, this preview renders only the
    // plain title branch, so the Scan item, showInfoMessage and infoActionIcon given here never
    // appear.
    DriverAppStandardToolbar(
        title = "TriPOS Device Settings",
        rightActionItem = ActionableText(
            text = "Scan",
            action = { }
        ),
        isBluetoothEnabled = false,
        navigationIcon = ActionableIcon(
            iconData = IconData(
                iconType = IconType.Vector(androidx.compose.material.icons.Icons.Default.ArrowBack),
                contentDescription = null
            ),
            action = { }
        ),
        showInfoMessage = true,
        infoActionIcon = ActionableIcon(
            iconData = IconData(
                iconType = IconType.Vector(androidx.compose.material.icons.Icons.Default.Info)
            ),
            action = { }
        )
    )

}
