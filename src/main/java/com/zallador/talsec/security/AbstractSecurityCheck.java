package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.ReactionHandler;
import com.zallador.talsec_security.security.runner.SecurityCheck;

/**
 * Template for checks that use the runner's security reaction. Reports the result to the check reporter.
 */
public abstract class AbstractSecurityCheck extends SecurityCheck {
    public static final String TAG = StringDecoder.decode("");
    public static final int RETRY_LIMIT = 2;
    public final ReactionHandler runner;
    public final CheckReporter reporter;

    public AbstractSecurityCheck(IncidentReporter incidentReporter, CheckReporter reporter,
                                 ReactionHandler runner) {
        super(incidentReporter);
        this.reporter = reporter;
        this.runner = runner;
    }

    /**
     * Checks the retry count against the retry limit and reports the result. In case of an
     * incident, reports the incident and triggers the reaction.
     */
    public void performCheck(CheckResult result) {
        checkAttempts(runner.getRetryCount(), RETRY_LIMIT);
        runner.track(runner.getReactions().getSecurityReaction());

        reportResult(result.isDetected());
        logResult(StringDecoder.decode(""), result);

        if (result.isDetected()) {
            notifyIncident(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), runner.getReactions().getSecurityReaction(), false);
        }
        if (result.requiresReaction()) {
            runner.react(runner.getReactions().getSecurityReaction(), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }
    }

    @Override
    public boolean isActive() {
        return hasIncident(runner.getReactions().getSecurityReaction());
    }

    public void runCommandCheck(String command) {
        super.logDetail(command, StringDecoder.decode(""));
    }

    public final void reportResult(boolean result) {
        reporter.report(CheckReport.CheckType.COMMAND_EXECUTION_CHECK, result);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
