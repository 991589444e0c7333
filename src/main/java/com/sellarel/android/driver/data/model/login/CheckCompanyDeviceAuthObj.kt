/*
 * Holds a company's identity fields, credentials, feature flags and a set of server URLs and port
 * numbers as one immutable value, with the generated equality and copy of a data class.
 */
package com.sellarel.android.driver.data.model.login

/**
 * Every property is non-null except ws_json_debug, so every other value must be supplied when
 * constructing it.
 */
data class CheckCompanyDeviceAuthObj(


    val compShortName: String,
    val comp_id: String,

    val driverApp: Boolean,

    val drvrAppUrl: String,
    val enabled: Boolean,

    val idToken: String,
    val jsonRpc: String,


    val name: String,
    val password: String,
    val phoneNum: String,
    val isSMSVerified: Boolean,
    val port: Int,
    val port_gps: Int,
    val port_voucher: Int,
    val shortName: String,
    val system_comp: String,
    val url: String,
    val url_affnetworkapp: String,
    val url_backup: String,
    val url_debug: String,
    val url_jlimoApi: String,
    val url_path: String,
    val url_path_debug: String,
    val vpnUrl: String,
    val ws_json: String,
    val ws_json_debug: String?
)
