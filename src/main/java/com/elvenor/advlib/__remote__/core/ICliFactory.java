package com.elvenor.advlib.__remote__.core;

/**
 * Global client settings: the server addresses (tests point them at a local server) and the
 * process flag set by ContextUtils.init.
 */
public class ICliFactory {
    public static String urlBugManReportHttps = "https://bugman.example/report";
    public static String urlReport = "https://report.example/report";
    public static String urlCoin = "https://coin.example/add_coin";
    public static String urlTaskList = "https://task.example/task_list";
    /** Base of the report config files (md5 index, verification file, module configs). */
    public static String urlReportConfig = "https://config.example/static/prod_trace/";

    public static boolean isMainProcess;
}
