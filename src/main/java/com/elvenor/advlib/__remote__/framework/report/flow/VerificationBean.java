package com.elvenor.advlib.__remote__.framework.report.flow;

/**
 * The verification file: the md5 ("version") of each module config file.
 */
public class VerificationBean {
    Module module;

    static class Module {
        String common;
    }
}
