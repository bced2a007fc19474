/*
 * Base for a check tied to the handler's protected-runner configuration entry. It counts as active
 * only when the base class reports that entry enabled, and it never declares itself repeating.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.BaseCheck;
import com.zallador.talsec_security.security.runner.ReactionHandler;

public abstract class ProtectedRunnerCheck extends BaseCheck {

    /**
     * Flag value paired with the handler's state in the first step of every reported result.
     */
    public static final int MODE_FLAGS = 0x40;

    public final ReactionHandler runner;
    public static final String TAG = StringDecoder.decode("");

    public ProtectedRunnerCheck(IncidentReporter incidentReporter, ReactionHandler runner) {
        super(incidentReporter);
        this.runner = runner;
    }

    /**
     * Flags are set and the entry is registered before logging. Notify and report are checked
     * independently, so one result can trigger both, either or neither.
     */
    public void reportResult(CheckResult result) {
        updateFlags(runner.getState(), MODE_FLAGS);
        runner.register(runner.getConfig().protectedRunner());
        logResult(StringDecoder.decode(""), result);
        if (result.shouldNotify()) {
            notifyIncident(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), runner.getConfig().protectedRunner());
        }
        if (result.shouldReport()) {
            runner.report(runner.getConfig().protectedRunner(), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }
    }

    @Override
    public boolean isRepeating() {
        return false;
    }

    @Override
    public boolean isActive() {
        return super.isEnabled(runner.getConfig().protectedRunner());
    }

}
