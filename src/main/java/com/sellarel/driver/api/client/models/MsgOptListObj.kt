/*
 * Moshi model holding optional lists of MsgOptObj entries and MsgObj messages.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class MsgOptListObj (

    @Json(name = "list")
    val list: List<MsgOptObj>? = null,

    @Json(name = "msgList")
    val msgList: List<MsgObj>? = null

)
