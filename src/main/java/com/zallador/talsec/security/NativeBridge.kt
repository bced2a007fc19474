package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

/**
 * Static JVM-visible wrappers that forward each call unchanged to a matching entry point on
 * Natives and return its result, including any null.
 */
internal object NativeBridge {
    @JvmStatic
    fun getNativeNames(): Array<String?>? {
        return Natives.d()
    }

    @JvmStatic
    fun getNativeValues(): IntArray? {
        return Natives.h()
    }

    @JvmStatic
    fun nativeFlagOne(): Boolean {
        return Natives.i()
    }

    @JvmStatic
    fun nativeFlagTwo(): Boolean {
        return Natives.n()
    }

    @JvmStatic
    fun verifyApks(apks: Array<String>): Boolean {
        return Natives.a(apks)
    }
}
