/*
 * Wraps one document image, held as a string in imageData.
 */
package com.sellarel.android.driver.data

data class LsDocumentImageObj (
    val imageData: String
  )
