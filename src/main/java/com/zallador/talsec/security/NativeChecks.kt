/*
 * Exposes four static functions that pass their arguments unchanged to Natives and return its
 * results: a string paired with an X509 certificate, an installer package, an installer store and
 * a resource id. @JvmStatic lets Java call them without the INSTANCE reference.
 */
package com.zallador.talsec.security

import android.content.Context
import android.util.Pair
import com.zallador.talsec_security.security.Natives
import java.security.cert.X509Certificate

object NativeChecks {
    @JvmStatic
    fun getSignatureInfo(context: Context, appHashes: Array<String>): Pair<String, X509Certificate>? {
        return Natives.getSignatureInfo(context, appHashes)
    }

    @JvmStatic
    fun getInstallerPackage(context: Context, allowedPkgNames: Array<String>): String? {
        return Natives.getInstallerPackage(context, allowedPkgNames)
    }

    @JvmStatic
    fun getInstallerStore(context: Context, allowedStores: Array<String>): String? {
        return Natives.getInstallerStore(context, allowedStores)
    }

    @JvmStatic
    fun getResourceId(packageResourceName: String): Int {
        return Natives.getResourceId(packageResourceName)
    }
}
