/*
 * Converts a company-device auth result into a CompInfoObj and classifies login state. Both
 * predicates use the same "no token" test: idToken, accessToken and refreshToken are all null or
 * empty. isDriverNotLoggedIn rejects exactly the case that isUserLoggedInTransferred reports.
 */
package com.sellarel.android.driver.login.utils

import com.sellarel.android.driver.data.model.login.CheckCompanyDeviceAuthObj
import com.sellarel.android.driver.data.model.login.UserInfo
import com.sellarel.driver.jsonrpc.registration.CompInfoObj

/**
 * Creates a new CompInfoObj and copies each listed property by name from the receiver. Properties
 * not assigned here keep whatever CompInfoObj sets itself.
 */
fun CheckCompanyDeviceAuthObj.toCompInfoObj(): CompInfoObj {
    val obj = CompInfoObj()
    obj.also { compObj ->
        compObj.comp_id = comp_id
        compObj.name = name
        compObj.jsonRpc = jsonRpc
        compObj.system_comp = system_comp
        compObj.shortName = shortName
        compObj.driverApp = driverApp
        compObj.port = port
        compObj.port_gps = port_gps
        compObj.port_voucher = port_voucher
        compObj.enabled = enabled
        compObj.vpnUrl = vpnUrl
        compObj.url = url
        compObj.url_debug = url_debug
        compObj.url_affnetworkapp = url_affnetworkapp
        compObj.url_backup = url_backup
        compObj.url_path = url_path
        compObj.url_path_debug = url_path_debug
        compObj.ws_json = ws_json
        compObj.ws_json_debug = ws_json_debug
        compObj.url_jlimoApi = url_jlimoApi
    }
    return obj
}

/**
 * True when the transferred case does not hold and either deviceId is null or empty or no token
 * exists. For example, a non-null compInfoObj with no tokens gives false, while a null one with no
 * tokens gives true.
 */
fun isDriverNotLoggedIn(
    compInfoObj: CompInfoObj?,
    idToken: String?,
    userInfo: UserInfo
) = !(compInfoObj != null && (idToken.isNullOrEmpty() && userInfo.accessToken.isNullOrEmpty() && userInfo.refreshToken.isNullOrEmpty())) &&
        (userInfo.deviceId.isNullOrEmpty() || (idToken.isNullOrEmpty() && userInfo.accessToken.isNullOrEmpty() && userInfo.refreshToken.isNullOrEmpty()))

fun isUserLoggedInTransferred(
    compInfoObj: CompInfoObj?,
    idToken: String?,
    userInfo: UserInfo
) = compInfoObj != null && (idToken.isNullOrEmpty() && userInfo.accessToken.isNullOrEmpty() && userInfo.refreshToken.isNullOrEmpty())
