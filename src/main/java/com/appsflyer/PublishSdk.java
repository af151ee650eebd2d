/*
 * Sets up the Umeng analytics SDK and reports error messages to it once per change. init
 * configures Umeng only when an app key is given, starts Events and resets the stored error hash.
 * reportError relies on that stored hash to skip sending the same message twice in a row.
 */
package com.appsflyer;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.events.Events;
import com.appsflyer.publish.AppContextHolder;
import com.appsflyer.publish.PublishTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class PublishSdk {
    private static final String TAG = "appsflyer_PublishSdk";

    public static void init(Application application, String appKey) {
        boolean isDebuggable = PublishTools.isDebuggable(application);

        AppContextHolder.setContext(application);
        // A null app key skips all Umeng configuration, but Events still starts and the error hash
        // is still reset.
        if (appKey != null) {
            String language = null;
            if (application.getResources()!=null && application.getResources().getConfiguration()!=null && application.getResources().getConfiguration().locale!=null) {
                // The locale string, for example "en_US", is used as the language; it is passed as
                // null when it is empty or unavailable.
                language = application.getResources().getConfiguration().locale.toString();
            }
            UMConfigure.init(application, appKey, TextUtils.isEmpty(language) ? null : language, UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setEncryptEnabled(true);
            UMConfigure.setLogEnabled(isDebuggable);
            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }

        Events.init(application);
        // Resetting the hash on every init means a message already reported in an earlier run can
        // be sent again.
        PublishTools.putInt(application, "KEY_REPORT_ERROR", 0);

        Log.v(TAG, "publish_version: 2.0.0");
    }

    public static void reportError(String message) {
        // Hash of the version code joined with the message; a repeat of the same message in a row is
        // not sent again, while a different message in between lets it through.
        int reportHash = (PublishTools.getVersionCode(AppContextHolder.getContext()) + message).hashCode();
        int storedHash = PublishTools.getInt(AppContextHolder.getContext(), "KEY_REPORT_ERROR", 0);
        if (reportHash != storedHash){
            MobclickAgent.reportError(AppContextHolder.getContext(), message);
            // The hash is stored only after a send, so a repeated message is compared against the
            // last one sent.
            PublishTools.putInt(AppContextHolder.getContext(), "KEY_REPORT_ERROR", reportHash);
        }
    }
}
