/*
 * Passes the request body and the optional endpoint, header and CA bundle path values unchanged to
 * Natives.sendRequest, and returns the nullable byte array it gives back.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object RequestBridge {
    @JvmStatic
    fun sendRequest(data: String, endpointUrl: String?, authorizationHeader: String?, appiCryptHeader: String?, sslCaBundlePath: String?, sdkIdentifierHeader: String?): ByteArray? {
        return Natives.sendRequest(data, endpointUrl, authorizationHeader, appiCryptHeader, sslCaBundlePath, sdkIdentifierHeader)
    }
}
