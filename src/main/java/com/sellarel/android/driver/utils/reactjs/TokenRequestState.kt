/*
 * Outcomes tokenRequester reports through its callback, at most two per call.
 */
package com.sellarel.android.driver.utils.reactjs

sealed class TokenRequestState{
    data object SetLastUpdateTime : TokenRequestState()
    data object RequestNewToken : TokenRequestState()
    data object Revalidate : TokenRequestState()
}
