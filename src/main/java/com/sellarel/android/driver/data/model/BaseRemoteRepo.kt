/*
 * Gives repositories one helper that runs a suspending Retrofit call and turns its outcome into a
 * ResultHandler instead of letting exceptions escape.
 */
package com.sellarel.android.driver.data.model

import com.sellarel.android.driver.data.model.ResultHandler.Companion.onError
import com.sellarel.android.driver.data.model.ResultHandler.Companion.onSuccess
import com.sellarel.android.driver.utils.ErrorCodeParser.Companion.parseToException
import retrofit2.Response

abstract class BaseRemoteRepo {

    @Suppress("UNCHECKED_CAST")
    protected suspend fun <T> getAPIResponse(call: suspend () -> Response<T>): ResultHandler<out T> {
        val response: Response<T>
        try {
            // Any exception thrown by the call itself becomes an ERROR result.
            response = call.invoke()
        } catch (ex: Exception) {
            return onError<T>(ex)
        }

        try {
            if (response.isSuccessful) {
                val body = response.body()
                return if (body != null) {
                    onSuccess(body)
                } else {
                    // An empty successful body is reported as success with Unit
                    onSuccess(Unit as T)
                }
            }
            // Only responses outside the 2xx range reach here, and parseToException turns their
            // code and message into an exception.
            return onError<T>(parseToException(response.code(), response.message()))
        } catch (ex: Exception) {
            // Catches failures from reading the body or from building the error.
            return onError<T>(ex)
        }
    }
}
