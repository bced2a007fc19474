package com.zallador.talsec_security.security

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.util.Pair
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import signature.SignatureUtil
import java.io.IOException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * Stand-in for the security library's native library, which cannot be had here. Where a member's
 * name says plain platform work, it does that work; d, h, i, n and a tell nothing of theirs and
 * answer plainly that nothing was found.
 */
object Natives {
    private val httpClient = OkHttpClient()

    fun d(): Array<String?>? = emptyArray()

    fun h(): IntArray? = IntArray(0)

    fun i(): Boolean = false

    fun n(): Boolean = false

    fun a(apks: Array<String>): Boolean = false

    /**
     * This app's signing certificate and its SHA-256 (Base64), when that hash is one of [appHashes].
     */
    @Suppress("DEPRECATION")
    fun getSignatureInfo(context: Context, appHashes: Array<String>): Pair<String, X509Certificate>? {
        val hash = SignatureUtil.getSignature(context)
        if (hash == null || hash !in appHashes) {
            return null
        }
        val signature = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures!![0]
        val certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(signature.toByteArray().inputStream()) as X509Certificate
        return Pair(hash, certificate)
    }

    /**
     * The package that installed this app, when it is one of [allowedPkgNames].
     */
    @Suppress("DEPRECATION")
    fun getInstallerPackage(context: Context, allowedPkgNames: Array<String>): String? {
        val installer = try {
            context.packageManager.getInstallerPackageName(context.packageName)
        } catch (e: IllegalArgumentException) {
            null
        }
        return installer?.takeIf { it in allowedPkgNames }
    }

    fun getInstallerStore(context: Context, allowedStores: Array<String>): String? {
        return getInstallerPackage(context, allowedStores)
    }

    /**
     * The id of a platform resource by its full name, such as "android:string/ok"; 0 when unknown.
     */
    fun getResourceId(packageResourceName: String): Int {
        return Resources.getSystem().getIdentifier(packageResourceName, null, null)
    }

    /**
     * Posts [data] to [endpointUrl] with each given header ("Name: value") and returns the reply's
     * body, or null when there is no endpoint or the call fails. The CA bundle path is not read:
     * the platform's trusted certificates stand.
     */
    fun sendRequest(
        data: String,
        endpointUrl: String?,
        authorizationHeader: String?,
        appiCryptHeader: String?,
        sslCaBundlePath: String?,
        sdkIdentifierHeader: String?
    ): ByteArray? {
        if (endpointUrl == null) {
            return null
        }
        val headers = Headers.Builder()
        listOfNotNull(authorizationHeader, appiCryptHeader, sdkIdentifierHeader).forEach { headers.add(it) }
        val request = Request.Builder().url(endpointUrl).headers(headers.build()).post(data.toRequestBody()).build()
        return try {
            httpClient.newCall(request).execute().use { it.body?.bytes() }
        } catch (e: IOException) {
            null
        }
    }
}
