package com.appsflyer.publish;

public class PublishPrefKeys {
    public static final String KEY_REPORT_ERROR = "KEY_REPORT_ERROR";
}
