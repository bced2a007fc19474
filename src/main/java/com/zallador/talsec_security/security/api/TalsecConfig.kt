package com.zallador.talsec_security.security.api

/**
 * The lists that package scanning works from; any of them may be left out.
 */
class TalsecConfig(
    val blacklistedPackageNames: Array<String>? = null,
    val blacklistedHashes: Array<String>? = null,
    val suspiciousPermissions: Array<Array<String>>? = null,
    val whitelistedInstallationSources: Array<String>? = null
)
