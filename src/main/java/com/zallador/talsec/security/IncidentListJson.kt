/*
 * Writes an array of integer incident codes, in order, as a JSON array under a single decoded key
 * of the JSONObject it is given.
 */
package com.zallador.talsec.security

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class IncidentListJson(
    private val incidentCodes: IntArray
) : Incident {
    @Throws(JSONException::class)
    override fun writeToJson(json: JSONObject) {
        val array = JSONArray()
        for (code in incidentCodes) {
            array.put(code)
        }
        json.put(StringDecoder.decode(StringDecoder.prepare("")), array)
    }
}
