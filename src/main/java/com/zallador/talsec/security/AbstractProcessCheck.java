package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.ReactionHandler;
import com.zallador.talsec_security.security.runner.SecurityCheck;

/**
 * Template for checks that use the runner's process reaction. On an incident, reports it and
 * triggers the reaction.
 */
public abstract class AbstractProcessCheck extends SecurityCheck {
    public static final String CHECK_KEY = StringDecoder.decode("");
    public final ReactionHandler runner;

    public AbstractProcessCheck(IncidentReporter incidentReporter, ReactionHandler runner) {
        super(incidentReporter);
        this.runner = runner;
    }

    /**
     * Logs the result. In case of an incident, reports the incident and triggers the reaction.
     */
    public void performCheck(CheckResult result) {
        runner.track(runner.getReactions().getProcessReaction());

        logResult(StringDecoder.decode(""), result);
        if (result.isDetected()) {
            reportIncident(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), runner.getReactions().getProcessReaction());
        }
        if (result.requiresReaction()) {
            runner.react(runner.getReactions().getProcessReaction(), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
