/*
 * Beta and production classes return different Config URLs behind this contract.
 */
package com.sellarel.android.driver.utils.urlcontroller

interface IReactJSDocURL {
    fun getLoginUrl(): String
    fun getBaseListUrl(): String
    fun getRegisterUrl(): String
    fun getManageBaseDocPage(): String
}
