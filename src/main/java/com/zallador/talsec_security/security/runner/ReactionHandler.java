package com.zallador.talsec_security.security.runner;

import android.util.Log;

import com.zallador.talsec_security.security.api.SuspiciousAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Created by the library's caller and handed to the checks: it keeps the reactions that they
 * count and fire. A fired reaction keeps its messages, which the checks read back; the rest is
 * written to android.util.Log.
 */
public class ReactionHandler {
    public static final String TAG = "ReactionHandler";

    /**
     * One reaction: how often checks asked for it, and the messages it was fired with.
     */
    public static final class Reaction {
        public final String name;
        public int checks;
        public final List<String> messages = new ArrayList<>();

        Reaction(String name) {
            this.name = name;
        }

        /**
         * 0 until the reaction fires, then how often it fired.
         */
        public int code() {
            return messages.size();
        }
    }

    private final Reaction processReaction = new Reaction("process");
    private final Reaction securityReaction = new Reaction("security");
    private final Reaction protectedRunner = new Reaction("protected runner");
    private final Reaction rootState = new Reaction("root");

    /**
     * The reactions and the config are kept by the handler itself.
     */
    public ReactionHandler getReactions() {
        return this;
    }

    public ReactionHandler getConfig() {
        return this;
    }

    public Reaction getProcessReaction() {
        return processReaction;
    }

    public Reaction getSecurityReaction() {
        return securityReaction;
    }

    public Reaction protectedRunner() {
        return protectedRunner;
    }

    public Reaction getState() {
        return rootState;
    }

    public Reaction state() {
        return rootState;
    }

    public int getRetryCount() {
        return securityReaction.checks;
    }

    public int pending() {
        return rootState.checks;
    }

    public void track(Reaction reaction) {
        reaction.checks++;
    }

    public void register(Reaction reaction) {
        track(reaction);
    }

    public void react(Reaction reaction, String message) {
        reaction.messages.add(message);
        Log.w(TAG, "The " + reaction.name + " reaction fired: " + message);
    }

    public void report(Reaction reaction, String message) {
        react(reaction, message);
    }

    public void onBeforeSettingReaction(int code) {
        track(rootState);
        Log.d(TAG, "Root state before the check: " + code);
    }

    public void onThreatDetected(int code, String message) {
        Log.w(TAG, "Threat in root state " + code);
        react(rootState, message);
    }

    public void onSuspiciousAppsDetected(String message, ArrayList<SuspiciousAppInfo> apps) {
        Log.w(TAG, "Suspicious apps " + apps + ": " + message);
    }
}
