package com.zallador.talsec_security.security.runner;

import android.util.Log;

import com.zallador.talsec.security.IncidentReporter;

/**
 * Base of the checks that run under the protected runner.
 */
public abstract class BaseCheck extends SecurityCheck {

    protected BaseCheck(IncidentReporter incidentReporter) {
        super(incidentReporter);
    }

    public abstract boolean isRepeating();

    protected void updateFlags(ReactionHandler.Reaction state, int flags) {
        Log.d(LOG_TAG, "Flags 0x" + Integer.toHexString(flags) + " for the " + state.name + " state");
    }

    /**
     * True once the reaction has fired.
     */
    public boolean isEnabled(ReactionHandler.Reaction reaction) {
        return hasIncident(reaction);
    }
}
