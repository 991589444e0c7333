/*
 * Production counterpart of ReactJSBetaUrls: each method returns the matching PROD constant from
 * Config, and nothing is computed or cached.
 */
package com.sellarel.android.driver.utils.urlcontroller

import com.sellarel.android.driver.Config

class ReactJsProdUrls : IReactJSDocURL {
    override fun getLoginUrl(): String {
        return Config.REACT_JS_LOGIN_PROD_URL
    }

    override fun getBaseListUrl(): String {
        return Config.REACT_JS_BASE_LIST_PROD_URL
    }

    override fun getRegisterUrl(): String {
        return Config.REACT_JS_REGISTER_PROD_URL
    }

    override fun getManageBaseDocPage(): String {
        return Config.REACT_JS_BASE_DOCUMENT_PAGE_PROD_URL
    }
}
