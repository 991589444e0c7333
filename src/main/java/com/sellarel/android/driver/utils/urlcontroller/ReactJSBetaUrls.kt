/*
 * Returns the beta Config constant for each page, so using ReactJsProdUrls instead switches the
 * environment without changing callers that depend on IReactJSDocURL.
 */
package com.sellarel.android.driver.utils.urlcontroller

import com.sellarel.android.driver.Config

class ReactJSBetaUrls : IReactJSDocURL {
    override fun getLoginUrl(): String {
        return Config.REACT_JS_LOGIN_BETA_URL
    }

    override fun getBaseListUrl(): String {
        return Config.REACT_JS_BASE_LIST_BETA_URL
    }

    override fun getRegisterUrl(): String {
        return Config.REACT_JS_REGISTER_BETA_URL
    }

    override fun getManageBaseDocPage(): String {
       return Config.REACT_JS_BASE_DOCUMENT_PAGE_BETA_URL
    }
}
