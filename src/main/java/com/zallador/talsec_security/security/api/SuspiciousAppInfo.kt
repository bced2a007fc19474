package com.zallador.talsec_security.security.api

/**
 * An installed app that a check found suspicious.
 */
data class SuspiciousAppInfo(val packageName: String)
