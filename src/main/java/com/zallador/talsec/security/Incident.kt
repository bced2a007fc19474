package com.zallador.talsec.security

import org.json.JSONException
import org.json.JSONObject

/**
 * Something a check found, written into a report.
 */
interface Incident {
    @Throws(JSONException::class)
    fun writeToJson(json: JSONObject)
}
