/*
 * Wraps an operation's status with either its data or its error, and the companion builders set
 * which fields each status fills.
 */
package com.sellarel.android.driver.data.model

data class ResultHandler<T>(
    val status: Status,
    val data: T?,
    val error: Throwable?,
) {
    enum class Status { LOADING, SUCCESS, ERROR }

    companion object {
        fun <T> onLoading(data: T? = null): ResultHandler<T> =
            ResultHandler(Status.LOADING, data, null)

        fun <T> onSuccess(data: T): ResultHandler<T> = ResultHandler(Status.SUCCESS, data, null)

        /**
         * onError always leaves data null.
         */
        fun <T> onError(error: Throwable): ResultHandler<T> =
            ResultHandler(Status.ERROR, null, error)
    }
}
