package com.zallador.talsec.security

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class IncidentListJson(
    private val featureTestingIncidents: IntArray
) : Incident {
    @Throws(JSONException::class)
    override fun writeToJson(json: JSONObject) {
        val array = JSONArray()
        for (incident in featureTestingIncidents) {
            array.put(incident)
        }
        json.put(StringDecoder.decode(StringDecoder.prepare("")), array)
    }
}
