/*
 * Reads expiry and subject from JWT strings with the auth0 library and decides, once a scheduled
 * time has passed, what the stored tokens need. tokenRequester checks the time through
 * isTimeToRequestReactJsToken, then tests the access token and then the refresh token with
 * isValid. It reports the outcome to the caller as TokenRequestState values.
 */
package com.sellarel.android.driver.utils.reactjs

import com.auth0.jwt.JWT
import com.auth0.jwt.interfaces.DecodedJWT
import com.sellarel.android.driver.data.model.TokenRequesterObj

import java.util.Date

class ReactJsTokenHandler {
    fun getTokenExpirationTime(token: String): Long {
        val decodedJWT: DecodedJWT = JWT.decode(token)
        // decode only parses without checking the signature, so malformed input throws, and the !!
        // throws when the token has no exp claim.
        return decodedJWT.expiresAt!!.time
    }

    fun validateToken(time: Long): Boolean {
        val today = Date()
        val tokenTime = Date(time)
        // before is strict, so a token expiring at this exact millisecond still counts as valid.
        if (tokenTime.before(today)) {
            return false
        }
        return true
    }

    fun isValid(token: String): Boolean {

        return if (token.isEmpty()) {
            false
        } else {
            validateToken(getTokenExpirationTime(token))
        }
    }

    fun isTimeToRequestReactJsToken(futureTime: Long): Boolean {
        val oldTime = Date(futureTime)
        val today = Date()
        return oldTime.before(today)
    }

    fun getPhoneNumberFromToken(token: String) : String {
        val decodedJWT: DecodedJWT = JWT.decode(token)
        return decodedJWT.subject
    }

    // Once the scheduled time has passed: keep a valid access token, otherwise
    // refresh with a valid refresh token, otherwise ask for revalidation.
    fun tokenRequester(obj: TokenRequesterObj, onTokenRequestEvent: (TokenRequestState) -> Unit) {
        if (!isTimeToRequestReactJsToken(obj.time)) {
            return
        }
        // Sent on every due call before the token checks, including when the access token is still
        // valid.
        onTokenRequestEvent.invoke(TokenRequestState.SetLastUpdateTime)
        if(isValid(obj.accessToken)){
            return
        }else if(isValid(obj.refreshToken)){
            onTokenRequestEvent.invoke(TokenRequestState.RequestNewToken)

        }else{
            onTokenRequestEvent.invoke(TokenRequestState.Revalidate)
        }
    }
}
