/*
 * Moshi model for one message record that maps each JSON key to a nullable property defaulting to
 * null, so any key left out of the payload reads as null.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

/**
 * The id fields are Int, so a JSON number beyond Int range fails to parse.
 */
data class MsgObj (

    @Json(name = "message")
    val message: String? = null,

    @Json(name = "msgId")
    val msgId: Int? = null,

    @Json(name = "jobId")
    val jobId: Int? = null,

    @Json(name = "replyToAff")
    val replyToAff: Boolean? = null,

    @Json(name = "msgHistId")
    val msgHistId: Int? = null,

    @Json(name = "sentByUserName")
    val sentByUserName: String? = null,

    @Json(name = "read")
    val read: Boolean? = null,

    @Json(name = "customerMessage")
    val customerMessage: Boolean? = null,

    @Json(name = "messageColor")
    val messageColor: String? = null,

    @Json(name = "deleteJob")
    val deleteJob: String? = null

)
