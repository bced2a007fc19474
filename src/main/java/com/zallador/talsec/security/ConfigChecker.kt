package com.zallador.talsec.security

import com.zallador.talsec_security.security.api.TalsecConfig

/**
 * Class used for repackaging config fields from [TalsecConfig] into [BlacklistConfig]
 * implementation
 *
 * @param config talsec config object
 */
class ConfigChecker private constructor(private val config: TalsecConfig) :
    BlacklistConfig {
    init {
        val stringBuilder = StringBuilder()
        stringBuilder.append(
            config.blacklistedPackageNames?.joinToString() ?: StringDecoder.decode("")
        )
        stringBuilder.append(
            config.blacklistedHashes?.joinToString() ?: StringDecoder.decode("")
        )
        val suspiciousPermissions = config.suspiciousPermissions
        if (suspiciousPermissions != null) {
            for (permissions in suspiciousPermissions) {
                stringBuilder.append(permissions.joinToString())
            }
        } else {
            stringBuilder.append(StringDecoder.decode(""))
        }
        stringBuilder.append(
            config.whitelistedInstallationSources?.joinToString() ?: StringDecoder.decode("")
        )
        val currentHashes = stringBuilder.toString()

        //Check whether hashes are initialized in storage or if they differ from config values
        if (CacheStore.loadHashes(currentHashes) == null) {
            //Store current hashes string to storage
            CacheStore.storeHashes(currentHashes)
            //Clear source and package caches
            CacheStore.clearSourceCache()
            CacheStore.clearPackageCache()
        }
    }


    override val whitelistedSources: List<String>?
        get() = config.whitelistedInstallationSources?.asList()

    override val blacklistedPackages: List<String>?
        get() = config.blacklistedPackageNames?.asList()

    override val blacklistedHashes: List<String>?
        get() = config.blacklistedHashes?.asList()

    override val suspiciousPermissions: List<List<String>>?
        get() = config.suspiciousPermissions?.map { it.asList() }

    companion object {
        /**
         * Factory function for creating a BlacklistConfig implementation from [TalsecConfig]
         *
         * @param config talsec config used for package scanning
         * @return a BlacklistConfig implementation or null when the config contains no blacklisted
         * packages, hashes, suspicious permissions or whitelisted installation sources
         */
        @JvmStatic
        fun create(config: TalsecConfig): ConfigChecker? {
            if ((config.blacklistedPackageNames == null || config.blacklistedPackageNames.size == 0) && (config.blacklistedHashes == null || config.blacklistedHashes.size == 0) && (config.suspiciousPermissions == null || config.suspiciousPermissions.size == 0) && (config.whitelistedInstallationSources == null || config.whitelistedInstallationSources.size == 0)
            ) {
                return null
            }
            return ConfigChecker(config)
        }
    }
}
