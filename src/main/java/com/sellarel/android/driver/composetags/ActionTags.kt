/*
 * Holds string keys that name user actions, grouped into payment-flow, Bluetooth pairing and
 * general navigation keys. Each is a const, so its value is inlined wherever it is read, and
 * changing a string means recompiling every reader.
 */
package com.sellarel.android.driver.composetags

internal object ActionTags {
    const val TRIPOS_PAYMENT_SUCCESS_ACTION = "triposPaymentSuccessful"
    const val TRIPOS_PAYMENT_DECLINED_ACTION = "triposPaymentDeclinedAction"
    const val TRIPOS_PAYMENT_PROCESS_SALE_REQUEST_ACTION = "processSaleRequestAction"
    const val TRIPOS_CLOSE_AFTER_PAYMENT_ACTION = "closeActivityOnSuccessfulPaymentAction"
    const val TRIPOS_NAVIGATE_TO_DEVICE_SETTINGS_ACTION = "triposNavigateToDeviceSettingsAction"
    /**
     * This value is snake_case, unlike the camelCase values around it.
     */
    const val TRIPOS_TOOLBAR_SCAN_ACTION = "scan_action"
    const val TRIPOS_RETRY_INITIALIZATION_ACTION = "retryInitializationAction"
    const val TRIPOS_OPEN_SETTING_PAGE_ACTION = "open_settings_page"

    //Bluetooth
    const val PAIR_DEVICE_ACTION = "pair_device_action"
    const val OPEN_BLUETOOTH_DEVICE_SETTING_ACTION = "open_bluetooth_device_setting"
    const val MORE_INFO_ON_BLUETOOTH_DEVICE = "more_info_on_bluetooth_settings"
    const val UNPAIR_DEVICE_ACTION = "unpair_device_action"
    const val UNPAIR_DEVICE_SUCCESS_ACTION = "unpair_device_success"

    /**
     * These last three keys belong to no single feature group and mix naming styles, so copy each
     * value exactly.
     */
    const val DISPLAY_INFO_ACTION = "display_info_action"
    const val CLOSE_OR_OPEN_PAYMENT_FORM_ACTION = "close_or_open_payment_form_action"
    const val GO_BACK_ACTION = "go_back_action"
}
