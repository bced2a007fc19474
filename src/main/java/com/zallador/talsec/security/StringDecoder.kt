package com.zallador.talsec.security

/**
 * The library hides its own strings, and every call here holds a blank. Each function hands its
 * text back unchanged: nothing is decoded.
 */
object StringDecoder {
    @JvmStatic
    fun decode(text: String): String = text

    @JvmStatic
    fun prepare(text: String): String = text

    @JvmStatic
    fun hexToBytes(text: String): ByteArray = text.toByteArray()

    @JvmStatic
    fun xorDecode(bytes: ByteArray): String = String(bytes)
}
