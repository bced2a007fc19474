/*
 * Base class for root checks that route each result through the reaction handler and the check
 * reporter. reportResult runs in this order: it prepares with the pending reaction and a retry
 * limit of MAX_RETRIES, and records the ROOT flag from the detection outcome. It then publishes
 * the result, logs the reaction state code when the result is critical, and triggers the threat
 * reaction when it is detected.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.runner.AbstractRunnerCheck
import com.zallador.talsec_security.security.runner.ReactionHandler

/**
 * Abstract parent class for root detection.
 */
internal abstract class BaseRootCheck(
    incidentReporter: IncidentReporter,
    protected val reporter: CheckReporter,
    protected val reaction: ReactionHandler
) : AbstractRunnerCheck(incidentReporter) {
    fun reportResult(result: CheckResult) {
        onBeforeCheck(reaction.pending(), MAX_RETRIES)
        reaction.onBeforeSettingReaction(reaction.state().code())
        setEnabledFlag(result.isDetected)

        publish(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), result)

        if (result.isCritical) {
            log(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), reaction.state().code())
        }

        if (result.isDetected) {
            reaction.onThreatDetected(
                reaction.state().code(),
                StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            )
        }
    }

    /**
     * Enablement follows the reaction handler's current state code, re-read on each call rather
     * than stored.
     */
    override fun isEnabled(): Boolean {
        return isStateEnabled(reaction.state().code())
    }

    override fun isSupported(): Boolean {
        return false
    }

    fun setEnabledFlag(isDetected: Boolean) {
        reporter.setFlag(CheckType.ROOT, isDetected)
    }

    companion object {
        private const val MAX_RETRIES = 4
        private val TAG = StringDecoder.decode("")
        private val PREFIX = StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    }
}
