/*
 * Holds tag strings that UI tests use to find composables, grouped into shared widgets, Bluetooth
 * scanning and payment screens.
 */
package com.sellarel.android.driver.composetags

internal object TestTags{
    const val TOP_BAR_TEST_TAG = "topBarTestTag"
    const val GIFF_TEST_TAG = "giff_test_tag"
    const val SWITCH_TEST_TAG = "switch_test_tag"

    // Bluetooth
    const val LOTTIE_BLUETOOTH_SCAN_ANIM_TEST_TAG = "bluetoothScanAnimationTestTag"
    const val BLUETOOTH_TIPS_CARD_TAG = "bluetooth_info_card_tag"

    // Tripos
    const val LOTTIE_LOADING_ICON_TEST_TAG = "lottieLoadingTestTag"
    /**
     * Marks the payment success animation.
     */
    const val LOTTIE_PAYMENT_SUCCESS_TAG = "paymentSuccessTag"
}
