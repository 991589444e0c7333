/*
 * Maps HTTP status codes to readable messages. parseToException turns a listed code into a plain
 * Throwable with that message and ignores errorMessage; any other code gives a BackendException.
 */
package com.sellarel.android.driver.utils

enum class ErrorCodeParser(val code: Int, val message: String) {
    UNAUTHORIZED_401(401, "Unauthorized (authentication data is missing or wrong)"),
    FORBIDDEN_403(403, "Forbidden (no necessary permissions)"),
    RESOURCE_CONFLICT(409, "Conflict (there is a conflict with a resource)"),
    UNPROCESSABLE_ENTITY(422, "Unprocessable Entity (invalid property values)"),
    INTERNAL_SERVER_ERROR(500, "Internal Server Error (A hard server error occurred during the request.");

    companion object {
        /**
         * For example, 403 gives a Throwable with the Forbidden text, and 404 gives a
         * BackendException that holds errorMessage, which may be null.
         */
        fun parseToException(code: Int, errorMessage: String? = null) = values()
            .find { it.code == code }
            ?.run { Throwable(message) }
            ?:  BackendException(errorMessage)
    }
}
