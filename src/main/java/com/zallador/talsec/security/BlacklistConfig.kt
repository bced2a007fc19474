package com.zallador.talsec.security

/**
 * What package scanning looks for; each list is null when the config leaves it out.
 */
interface BlacklistConfig {
    val whitelistedSources: List<String>?
    val blacklistedPackages: List<String>?
    val blacklistedHashes: List<String>?
    val suspiciousPermissions: List<List<String>>?
}
