/*
 * Gives every check the shared IncidentReporter and a set of logging helpers that write results,
 * details, detections and incidents under one tag. The base keeps no state of its own beyond that
 * reporter, and whether a reaction has fired is read from how many messages it holds.
 */
package com.zallador.talsec_security.security.runner;

import android.content.Context;
import android.util.Log;

import com.zallador.talsec.security.CheckResult;
import com.zallador.talsec.security.IncidentReporter;

import java.util.List;

/**
 * Base of every check: writes its results, details and incidents to android.util.Log.
 */
public abstract class SecurityCheck {
    /**
     * BaseCheck logs under this same tag, so log readers can pick out check output by tag alone.
     */
    public static final String LOG_TAG = "SecurityCheck";
    /**
     * Kept for subclasses; the base class itself never reads it.
     */
    protected final IncidentReporter incidentReporter;

    protected SecurityCheck(IncidentReporter incidentReporter) {
        this.incidentReporter = incidentReporter;
    }

    public abstract boolean isEnabled();

    public abstract boolean isActive();

    public void prepare(Context context) {
    }

    /**
     * Both flags are derived from the result: one built as (true, false, false) logs detected true
     * and critical false.
     */
    protected void logResult(String name, CheckResult result) {
        Log.i(LOG_TAG, name + ": detected " + result.isDetected() + ", critical " + result.isCritical());
    }

    protected void logDetail(String name, String detail) {
        Log.i(LOG_TAG, name + ": " + detail);
    }

    protected void logValues(String name, List<String> values) {
        logDetail(name, String.valueOf(values));
    }

    protected void notifyDetection(String message) {
        Log.w(LOG_TAG, "Detected: " + message);
    }

    /**
     * This is the same as the two-argument notifyIncident, so a report made here is never logged
     * as critical.
     */
    protected void reportIncident(String message, ReactionHandler.Reaction reaction) {
        notifyIncident(message, reaction, false);
    }

    protected void notifyIncident(String message, ReactionHandler.Reaction reaction) {
        notifyIncident(message, reaction, false);
    }

    /**
     * The critical flag only chooses between ERROR and WARN. It neither fires the reaction nor
     * changes its message count.
     */
    protected void notifyIncident(String message, ReactionHandler.Reaction reaction, boolean critical) {
        Log.println(critical ? Log.ERROR : Log.WARN, LOG_TAG, "Incident for the " + reaction.name + " reaction: " + message);
    }

    /**
     * True once the reaction has fired.
     */
    protected boolean hasIncident(ReactionHandler.Reaction reaction) {
        // code() is the number of fired messages, so a single react call is enough to make this
        // true.
        return reaction.code() > 0;
    }

    /**
     * This only logs and never stops the check. A count equal to the limit, such as 3 of 3, logs
     * nothing.
     */
    protected void checkAttempts(int attempts, int limit) {
        if (attempts > limit) {
            Log.w(LOG_TAG, attempts + " attempts, over the limit of " + limit);
        }
    }
}
