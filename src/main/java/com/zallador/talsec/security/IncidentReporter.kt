package com.zallador.talsec.security

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Tells the checks what this app may do: below Android 11 any app may list the installed
 * packages, from then on only one that holds QUERY_ALL_PACKAGES.
 */
class IncidentReporter(private val context: Context) {
    fun isPackageQueryAllowed(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R ||
            context.checkSelfPermission(Manifest.permission.QUERY_ALL_PACKAGES) == PackageManager.PERMISSION_GRANTED
    }
}
