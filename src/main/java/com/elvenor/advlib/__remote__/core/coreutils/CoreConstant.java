package com.elvenor.advlib.__remote__.core.coreutils;

public class CoreConstant {
    /** true for test builds: servers switch to their QA hosts. */
    public static final boolean UNSTABLE_VERSION = false;
    /** The host app's tsid sent with task requests. */
    public static final String QUKANTSID = "host_app";
}
