package com.zallador.talsec.security

/**
 * Keeps the last result reported and the last flag set for each kind of check, for callers to
 * read back.
 */
class CheckReporter {
    val results = HashMap<CheckType, Boolean>()
    val flags = HashMap<CheckType, Boolean>()

    fun report(type: CheckType, detected: Boolean) {
        results[type] = detected
    }

    fun setFlag(type: CheckType, value: Boolean) {
        flags[type] = value
    }
}
