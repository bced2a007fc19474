/*
 * Runs the check base classes and OverlayAppDetector under Robolectric, and reads their effects
 * back from ShadowLog, a CheckReporter and a shared ReactionHandler. Each of the four CheckResult
 * constants stands for one outcome, and only CRITICAL requires a reaction. Log lines are counted
 * by substring, so the asserted counts depend on the exact message wording in SecurityCheck and
 * ReactionHandler.
 */
package com.zallador.talsec.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;

import com.zallador.talsec_security.security.api.SuspiciousAppInfo;
import com.zallador.talsec_security.security.runner.ReactionHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChecksTest {
    private static final CheckResult CLEAN = new CheckResult(true, true, true);
    /**
     * This result never completed, so it is not detected even though it did not pass and is marked
     * critical.
     */
    private static final CheckResult INCOMPLETE = new CheckResult(false, false, true);
    /**
     * This result is detected but not critical: it should be notified, but not reacted to.
     */
    private static final CheckResult DETECTED = new CheckResult(true, false, false);
    private static final CheckResult CRITICAL = new CheckResult(true, false, true);

    private final Application context = RuntimeEnvironment.getApplication();
    private final IncidentReporter incidentReporter = new IncidentReporter(context);
    /**
     * JUnit makes a new test instance per test, so every reaction count starts at zero.
     */
    private final ReactionHandler runner = new ReactionHandler();

    /**
     * Counts log entries whose message contains the text, whatever their tag or level.
     */
    private static long logged(String text) {
        return ShadowLog.getLogs().stream().filter(item -> item.msg.contains(text)).count();
    }

    /**
     * Builds a single-pointer ACTION_DOWN event at the origin. The last argument, flags, is where
     * the obscured-window bits are passed.
     */
    private static MotionEvent touch(int flags) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
                new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords()}, 0, 0, 1, 1, 0, 0, 0, flags);
    }

    @Test
    public void overlayDetectorFlagsObscuredTouchesAndLogsAppsHoldingThePermission() {
        // Holding QUERY_ALL_PACKAGES lets IncidentReporter allow package listing on any SDK level,
        // so the detector can see the installed app.
        shadowOf(context).grantPermissions(Manifest.permission.QUERY_ALL_PACKAGES);
        PackageInfo overlayApp = new PackageInfo();
        overlayApp.packageName = "overlay.app";
        // The permission's name is a hidden blank, as is the detector's.
        overlayApp.requestedPermissions = new String[] {OverlayAppDetector.PERMISSION_KEY};
        // The permission is marked as granted, not just requested.
        overlayApp.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(context.getPackageManager()).installPackage(overlayApp);
        OverlayAppDetector detector = new OverlayAppDetector(incidentReporter, context);

        // An unobscured touch returns false and logs nothing. An obscured touch returns true and
        // logs one detection along with the list of apps that hold the permission.
        assertFalse(detector.handleInputEvent(touch(0)));
        assertEquals(0, logged("Detected"));
        assertTrue(detector.handleInputEvent(touch(MotionEvent.FLAG_WINDOW_IS_OBSCURED)));
        assertEquals(1, logged("Detected"));
        assertEquals(1, logged("[overlay.app]"));
    }

    @Test
    public void overlayDetectorWithoutPackageAccessLogsOnlyTheFirstObscuredTouch() {
        OverlayAppDetector detector = new OverlayAppDetector(incidentReporter, context);
        // Both partially obscured touches count as detections, but the bare ": " line is expected
        // only once across the two.
        assertTrue(detector.handleInputEvent(touch(MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED)));
        assertTrue(detector.handleInputEvent(touch(MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED)));
        assertEquals(2, logged("Detected"));
        assertEquals(1, ShadowLog.getLogs().stream().filter(item -> item.msg.equals(": ")).count());
    }

    @Test
    public void processCheckRecordsIncidentsAndReactsToCriticalOnes() {
        // The anonymous subclass needs no overrides.
        AbstractProcessCheck check = new AbstractProcessCheck(incidentReporter, runner) { };
        // Each performCheck call counts on the process reaction whatever the result, so four calls
        // leave checks at 4.
        check.performCheck(CLEAN);
        check.performCheck(INCOMPLETE);
        assertEquals(0, logged("Incident for the process reaction"));
        // DETECTED only logs the incident and leaves the reaction unfired at code 0. The later
        // CRITICAL is what fires it.
        check.performCheck(DETECTED);
        assertEquals(1, logged("Incident for the process reaction"));
        assertEquals(0, runner.getProcessReaction().code());
        check.performCheck(CRITICAL);
        assertEquals(1, runner.getProcessReaction().code());
        assertEquals(4, runner.getProcessReaction().checks);
    }

    @Test
    public void securityCheckReportsEachResultAndReactsToCriticalOnes() {
        CheckReporter reporter = new CheckReporter();
        AbstractSecurityCheck check = new AbstractSecurityCheck(incidentReporter, reporter, runner) { };
        check.performCheck(INCOMPLETE);
        check.performCheck(CLEAN);
        // The reporter keeps only the last result, so the false from CLEAN is overwritten by true
        // from DETECTED.
        assertEquals(false, reporter.getResults().get(CheckReport.CheckType.COMMAND_EXECUTION_CHECK));
        check.performCheck(DETECTED);
        assertEquals(true, reporter.getResults().get(CheckReport.CheckType.COMMAND_EXECUTION_CHECK));
        assertEquals(1, logged("Incident for the security reaction"));
        // isActive is expected to stay false after a plain detection and turn true once CRITICAL
        // fires the security reaction.
        assertFalse(check.isActive());
        check.performCheck(CRITICAL);
        assertTrue(check.isActive());

        // The command is expected to appear once in the log, followed by ": ".
        check.runCommandCheck("id");
        assertEquals(1, logged("id: "));
    }

    @Test
    public void protectedRunnerCheckNotifiesDetectionsAndReportsCriticalOnes() {
        ProtectedRunnerCheck check = new ProtectedRunnerCheck(incidentReporter, runner) {
            @Override
            public boolean isEnabled() {
                return true;
            }
        };
        // All four results are counted on the protected runner reaction, but only DETECTED logs an
        // incident and only CRITICAL makes the check active.
        check.reportResult(CLEAN);
        check.reportResult(INCOMPLETE);
        check.reportResult(DETECTED);
        assertEquals(1, logged("Incident for the protected runner reaction"));
        assertFalse(check.isActive());
        check.reportResult(CRITICAL);
        assertTrue(check.isActive());
        assertEquals(4, runner.protectedRunner().checks);
    }

    @Test
    public void rootCheckSetsItsFlagAndFiresTheRootStateOnDetection() {
        CheckReporter reporter = new CheckReporter();
        BaseRootCheck check = new BaseRootCheck(incidentReporter, reporter, runner) {
            @Override
            public boolean isActive() {
                return true;
            }
        };
        check.reportResult(CLEAN);
        check.reportResult(INCOMPLETE);
        // The flag follows the last result: false after CLEAN and INCOMPLETE, true after DETECTED.
        assertEquals(false, reporter.getFlags().get(CheckReport.CheckType.ROOT));
        assertFalse(check.isEnabled());
        check.reportResult(DETECTED);
        assertEquals(true, reporter.getFlags().get(CheckReport.CheckType.ROOT));
        // Unlike the other checks, a detection that is not critical is enough here to make the
        // check enabled.
        assertTrue(check.isEnabled());
        // Three reportResult calls give a count of three on the root state, which pending() reads
        // back.
        assertEquals(3, runner.pending());
    }

    @Test
    public void reportCheckHandsSuspiciousAppsOnWhenDetected() {
        BaseReportCheck check = new BaseReportCheck(incidentReporter, runner) {
            @Override
            public boolean isActive() {
                return true;
            }
        };
        ArrayList<SuspiciousAppInfo> apps = new ArrayList<>(List.of(new SuspiciousAppInfo("bad.app")));
        // The app list reaches the log only for a detected result, not for CLEAN or INCOMPLETE.
        check.reportSuspiciousApps(CLEAN, apps);
        check.reportSuspiciousApps(INCOMPLETE, apps);
        assertEquals(0, logged("bad.app"));
        check.reportSuspiciousApps(DETECTED, apps);
        assertEquals(1, logged("bad.app"));
    }
}
