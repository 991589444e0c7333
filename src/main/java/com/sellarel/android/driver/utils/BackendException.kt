/*
 * Throwable that carries a nullable backend message, used for status codes that are not listed.
 */
package com.sellarel.android.driver.utils

class BackendException (errorMessage: String?): Throwable(errorMessage) {
}
