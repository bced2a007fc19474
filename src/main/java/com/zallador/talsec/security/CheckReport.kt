package com.zallador.talsec.security

object CheckReport {
    /** The kinds of check whose results a [CheckReporter] keeps. */
    enum class CheckType {
        COMMAND_EXECUTION_CHECK,
        ROOT
    }
}

typealias CheckType = CheckReport.CheckType
