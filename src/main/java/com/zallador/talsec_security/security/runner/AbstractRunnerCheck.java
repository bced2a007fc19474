package com.zallador.talsec_security.security.runner;

import com.zallador.talsec.security.CheckResult;
import com.zallador.talsec.security.IncidentReporter;

/**
 * Base of the checks that publish their results through the runner.
 */
public abstract class AbstractRunnerCheck extends SecurityCheck {

    protected AbstractRunnerCheck(IncidentReporter incidentReporter) {
        super(incidentReporter);
    }

    public abstract boolean isSupported();

    protected void onBeforeCheck(int pending, int maxRetries) {
        checkAttempts(pending, maxRetries);
    }

    protected void publish(String name, CheckResult result) {
        logResult(name, result);
    }

    protected void publish(String name, int value) {
        logDetail(name, String.valueOf(value));
    }

    protected void log(String name, int value) {
        publish(name, value);
    }

    /**
     * True once the state with this code has fired.
     */
    protected boolean isStateEnabled(int code) {
        return code > 0;
    }
}
