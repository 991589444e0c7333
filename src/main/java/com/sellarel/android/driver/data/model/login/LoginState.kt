/*
 * Process-wide singleton holding the current UserInfo.
 */
package com.sellarel.android.driver.data.model.login

object LoginState {


    /**
     * Null until assigned, so readers must handle absence.
     */
    var user: UserInfo?=null

}
