/*
 * Watches input events for the window-obscured flags that Android sets when another window covers
 * the app. handleInputEvent sends motion events to handleMotionEvent, logs a result and notifies
 * when a detection is reported. When package queries are allowed, the installed packages that were
 * granted a permission are re-read at most once per refresh interval, and details are logged only
 * when that set changes. When queries are not allowed, the flags are logged only for the first
 * obscured event. All of this state lives in the instance fields and is updated on each call.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.InputEvent;
import android.view.MotionEvent;

import com.zallador.talsec_security.security.runner.SecurityCheck;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Detects if third-party apps create Window, that may prevent touch events to be delivered to the app.
 */
public final class OverlayAppDetector extends SecurityCheck {
    public static final String PERMISSION_KEY = StringDecoder.decode("");
    public static final String PERMISSION_FLAG_KEY = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    /**
     * This is 5000 ms. Because lastRefreshTime starts at 0, the first obscured event always
     * triggers a refresh.
     */
    public static final long REFRESH_INTERVAL_MS = 5 * 1000;
    public Set<String> knownPackages = new HashSet<>();
    public long lastRefreshTime = 0;
    public List<String> installedPackages = new ArrayList<>();
    /**
     * This is read once in the constructor, so later changes in the reporter's setting have no
     * effect on this instance.
     */
    public final boolean canQueryPackages;
    public final Context context;
    public boolean firstEvent = true;

    public OverlayAppDetector(IncidentReporter incidentReporter, Context context) {
        super(incidentReporter);
        this.context = context;
        this.canQueryPackages = incidentReporter.isPackageQueryAllowed();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void prepare(Context context) {
    }

    /**
     * Checks if input event contains one of the flags set to detect a potential overlay Window
     * obscuring the view. If the installed apps can be queried, a report is sent when the list
     * of matching apps changes.
     */
    public boolean handleInputEvent(InputEvent inputEvent) {
        boolean containsSecurityFlag = false;
        if (inputEvent instanceof MotionEvent) {
            containsSecurityFlag = handleMotionEvent((MotionEvent) inputEvent);
        } else {
            // Events that are not motion events leave containsSecurityFlag false; these two
            // decoded values are computed but never used.
            @SuppressWarnings("unused")
            String tag = StringDecoder.decode("");
            @SuppressWarnings("unused")
            String message = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
        }

        // The second argument is the negation of containsSecurityFlag, so an obscured touch and a
        // clean touch give opposite results.
        CheckResult result = new CheckResult(true, !containsSecurityFlag, true);
        logResult(StringDecoder.decode(""), result);

        if (result.isDetected()) {
            notifyDetection(StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }

        return containsSecurityFlag;
    }

    public final boolean handleMotionEvent(MotionEvent motionEvent) {
        int flags = motionEvent.getFlags();
        if (!hasFlag(flags, MotionEvent.FLAG_WINDOW_IS_OBSCURED) && !hasFlag(flags, MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED)) {
            return false;
        }

        if (canQueryPackages) {
            if (shouldRefresh()) {
                installedPackages = getInstalledPackageNames(context);
            }

            // Copying the list into a set makes the comparison ignore order and duplicates. For
            // example, the lists [a, b] and [b, a] give the same set, so nothing is logged.
            Set<String> packageNames = new HashSet<>(installedPackages);
            if (!hasSamePackages(packageNames)) {
                knownPackages = packageNames;
                // The comparison set becomes the new baseline, so the same packages seen again
                // later produce no further log entry.
                logDetail(StringDecoder.decode(""), describeFlags(flags));
                logValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), installedPackages);
            }
        } else if (firstEvent) {
            firstEvent = false;
            logDetail(StringDecoder.decode(""), describeFlags(flags));
        }

        return true;
    }

    public final boolean shouldRefresh() {
        long currentTime = System.currentTimeMillis();

        // The comparison is strictly greater than, so a call exactly 5000 ms after the last
        // refresh still uses the cached list.
        if (currentTime - lastRefreshTime > REFRESH_INTERVAL_MS) {
            lastRefreshTime = currentTime;
            return true;
        }
        return false;
    }

    public final boolean hasSamePackages(Set<String> packageNames) {
        return knownPackages.equals(packageNames);
    }

    public final boolean hasFlag(int flags, int flag) {
        // Testing for equality with the flag requires every bit of the flag to be set; for the
        // single-bit motion flags this is the same as a nonzero test.
        return (flags & flag) == flag;
    }

    public final String describeFlags(int flags) {
        // When both flags are set, the fully obscured description is chosen. This method is only
        // called after at least one of the flags was found.
        if (hasFlag(flags, MotionEvent.FLAG_WINDOW_IS_OBSCURED)) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    public final List<String> filterPackagesRequestingPermission(List<PackageInfo> packageInfoList) {
        // The value 30 is only the initial capacity, not a limit on how many packages can be
        // returned.
        List<String> matchingPackages = new ArrayList<>(30);
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.requestedPermissions != null && packageInfo.requestedPermissions.length > 0) {
                for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                    if (packageInfo.requestedPermissions[i].equals(StringDecoder.decode(""))) {
                        // requestedPermissionsFlags runs parallel to requestedPermissions, so
                        // index i gives the grant state of the matching name.
                        if ((packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                            matchingPackages.add(packageInfo.packageName);
                        }
                        // The search stops at the first matching name whether or not it was
                        // granted, so each package is added at most once.
                        break;
                    }
                }
            }
        }
        return matchingPackages;
    }

    public final List<String> getInstalledPackageNames(Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_PERMISSIONS is needed to fill requestedPermissions and the flags; without it both
        // arrays are null and no package would match.
        List<PackageInfo> installedApps = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        return filterPackagesRequestingPermission(installedApps);
    }
}
