/*
 * Holds the build version string as a single compile-time constant.
 */
package com.ralrato;

public final class Build {

    public static final String VERSION = "1.0.49";

}
