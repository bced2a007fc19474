package com.zallador.talsec.security

/**
 * The outcome of one check: whether it [completed], whether the device [passed] it, and whether a
 * failure is [critical]. Only a completed check that did not pass has detected something.
 */
class CheckResult(
    private val completed: Boolean,
    private val passed: Boolean,
    private val critical: Boolean
) {
    val isDetected: Boolean
        get() = completed && !passed

    val isCritical: Boolean
        get() = isDetected && critical

    /** A critical detection fires the check's reaction. */
    fun requiresReaction(): Boolean = isCritical

    fun shouldNotify(): Boolean = isDetected

    fun shouldReport(): Boolean = requiresReaction()
}
