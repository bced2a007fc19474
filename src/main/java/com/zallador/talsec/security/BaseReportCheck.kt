/*
 * Base class for checks that report suspicious apps. reportSuspiciousApps publishes the check
 * result, and publishes a second value of 1 when the result is critical. It passes the app list to
 * the reaction handler only when the result is detected.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.api.SuspiciousAppInfo
import com.zallador.talsec_security.security.runner.AbstractRunnerCheck
import com.zallador.talsec_security.security.runner.ReactionHandler

/**
 * Abstract parent class for suspicious app detection.
 */
abstract class BaseReportCheck(
    incidentReporter: IncidentReporter,
    protected val reaction: ReactionHandler
) : AbstractRunnerCheck(incidentReporter) {
    fun reportSuspiciousApps(
        checkResult: CheckResult,
        apps: ArrayList<SuspiciousAppInfo>
    ) {
        publish(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), checkResult)
        if (checkResult.isCritical) {
            publish(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), 1)
        }

        // A critical result that is not detected is still published, but no reaction is triggered
        // and the app list is not passed on.
        if (checkResult.isDetected) {
            reaction.onSuspiciousAppsDetected(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), apps)
        }
    }

    override fun isSupported(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return false
    }

    companion object {
        val TAG = StringDecoder.decode("")
    }
}
