/*
 * Holds one document's metadata as decoded by Moshi; every field is nullable and defaults to null,
 * so keys missing from the JSON stay null.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class DocInfo(

    @Json(name = "docId")
    val docId: kotlin.Int? = null,

    @Json(name = "description")
    val description: kotlin.String? = null,

    @Json(name = "docTypeCd")
    val docTypeCd: kotlin.String? = null,

    @Json(name = "docTypeId")
    val docTypeId: kotlin.String? = null,

    @Json(name = "lastUpload")
    val lastUpload: kotlin.Long? = null,

    @Json(name = "expireAt")
    val expireAt: kotlin.Long? = null

)
