/*
 * Compile-time build settings: a release, non-debug build of the named package with the "basic"
 * profile, built for Flutter 14.0.1. Primitive and String constants with literal initializers are
 * inlined into the classes that use them, so changing a value means recompiling those classes.
 */
package com.zallador.talsec.security;

public final class BuildConfigValues {
    /**
     * These are boxed Integers set to null, so reading one where an int is expected throws
     * NullPointerException on unboxing.
     */
    public static final Integer OPTIONAL_A = null;
    public static final Integer OPTIONAL_B = null;
    public static final Integer OPTIONAL_C = null;
    public static final boolean IS_DEBUG_BUILD = false;
    public static final String PACKAGE_NAME = "com.zallador.talsec_security";
    public static final String BUILD_TYPE = "release";
    public static final String PROFILE = "basic";
    /**
     * This is the four-letter text "null", not a null reference.
     */
    public static final String NULL_VALUE = "null";
    public static final boolean FEATURE_FLAG_F = true;
    public static final boolean FEATURE_FLAG_G = true;
    public static final boolean FEATURE_FLAG_H = true;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_ZERO = 0;
    public static final int LEVEL_THREE = 3;
    public static final boolean FLAG_M = false;
    public static final boolean FLAG_N = false;
    public static final String FRAMEWORK_NAME = "Flutter";
    public static final String FRAMEWORK_VERSION = "14.0.1";

    public static final Integer OPTIONAL_Q = null;
    public static final Integer OPTIONAL_R = null;
    public static final Integer OPTIONAL_S = null;
    public static final Integer OPTIONAL_T = null;
    public static final Integer OPTIONAL_U = null;
    public static final Integer OPTIONAL_V = null;
    public static final Integer OPTIONAL_W = null;
    public static final Integer OPTIONAL_X = null;
    public static final Integer OPTIONAL_Y = null;
    public static final Integer OPTIONAL_Z = null;

}
