/*
 * Static helpers that report device facts and start actions on behalf of callers that pass plain
 * values or JSON strings, mostly acting through the shared AppContext.activity. The fact getters
 * cover root, VPN, proxy, device ids, a digest of the signing certificate, locale, model and
 * network type. The action methods start activities, share text, copy to the clipboard or compose
 * a feedback email. Toasts, launches, sharing and openAppAsync are posted with runOnUiThread, so
 * they may be called from any thread; the rest run on the caller's thread, and among those that
 * read AppContext.activity only getSignatureHash checks it for null.
 */
package com.cyriren.emj;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ut.device.UTDevice;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import model.ActionInfo;
import model.LaunchInfo;
import app.AppContext;
import common.PrefsHelper;
import codec.StringDecoder;
import util.DeviceUtils;
import util.RootChecker;
import util.ShareHelper;

public class DeviceHelper {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");


    /**
     * Posting to the UI thread lets callers on background threads show a toast, since
     * Toast.makeText needs a thread with a Looper.
     */
    public static void showToast(final String msg) {
        AppContext.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The JSON is parsed on the caller's thread, so a parse exception reaches the caller, while
     * every failure inside the posted runnable is swallowed. A null json gives a null launchInfo,
     * whose NullPointerException is swallowed the same way.
     */
    public static void launchTarget(String json) {
        final LaunchInfo launchInfo = AppContext.gson.fromJson(json, LaunchInfo.class);
        AppContext.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For this app's own package the launch intent is never used: an empty url
                    // lets ShareHelper build an intent from the package name, and a non-empty url
                    // is opened with a decoded action.
                    if (TextUtils.equals(launchInfo.getPackageName(), AppContext.activity.getPackageName())) {
                        if (TextUtils.isEmpty(launchInfo.getUrl())) {
                            Intent intent = ShareHelper.buildShareIntent(AppContext.activity, launchInfo.getPackageName(), false);
                            if (intent != null) {
                                AppContext.activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, "")
                                , Uri.parse(launchInfo.getUrl()));
                            AppContext.activity.startActivity(intent);
                        }
                        // Returning here keeps this app from also being started through its launch
                        // intent below.
                        return;
                    }
                    Intent launchIntent = AppContext.activity.getPackageManager().
                            getLaunchIntentForPackage(launchInfo.getPackageName());
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, for example when it is not installed; the same url or share
                    // fallback as for this app's own package then applies.
                    if (launchIntent == null) {
                        if (TextUtils.isEmpty(launchInfo.getUrl())) {
                            Intent intent = ShareHelper.buildShareIntent(AppContext.activity, launchInfo.getPackageName(), false);
                            if (intent != null) {
                                AppContext.activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, "")
                                , Uri.parse(launchInfo.getUrl()));
                            AppContext.activity.startActivity(intent);
                        }
                        return;
                    }
                    AppContext.activity.startActivity(launchIntent);
                } catch (Exception ignored) {
                }
            }
        });

    }

    public static boolean isRoot() {
        return RootChecker.isRooted();
    }

    public static boolean isVPN() {
        return DeviceUtils.isVPN();
    }

    public static boolean isProxy() {
        return DeviceUtils.isProxy();
    }

    /**
     * Never lets an exception out: an empty or null setting and any exception are both answered
     * with decoded fallback strings.
     */
    public static String getAndroidId() {
        try {
            String androidId = Settings.Secure.getString(
                    AppContext.activity.getContentResolver(),
                    StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                androidId = StringDecoder.decode(new byte[]{}, "");
            }
            return androidId;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(AppContext.activity);
    }

    /**
     * Takes the first signature of this package, parses it with a CertificateFactory of a decoded
     * type, digests the encoded certificate with a decoded algorithm and returns the digest as
     * Base64. It returns "" when there is no activity, and null when the algorithm is missing or
     * the certificate cannot be encoded.
     */
    public static String getSignatureHash() {
        Context activity = AppContext.activity;
        if (activity == null) {
            return "";
        }
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        // Only the first signer is used; any others are ignored.
        byte[] cert = signatures[0].toByteArray();

        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            byte[] publicKey = md.digest(c.getEncoded());
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            hexString = Base64.encodeToString(publicKey, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    public static String getPlatformName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLocale() {
        return AppContext.activity.getResources().getConfiguration().locale.toString();
    }

    public static String getManufacturer() {
        return DeviceUtils.removeNonAscii(Build.MANUFACTURER);
    }

    public static String getModel() {
        return DeviceUtils.removeNonAscii(Build.MODEL);
    }

    public static String getNetworkType() {
        return DeviceUtils.getNetString(AppContext.activity);
    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * isEnabled always returns true, so this returns false at the first check, and isFlagMatched
     * is consulted only if isEnabled ever returns false.
     */
    public static boolean isTestEnvironment() {
        if (isEnabled()) {
            return false;
        }
        if (isFlagMatched()) {
            return true;
        }
        return false;
    }

    /**
     * Compares two decoded constants, so the result is the same on every call.
     */
    public static boolean isFlagMatched() {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Parsed with a fresh Gson rather than AppContext.gson. If sharing the value fails, the key is
     * copied to the clipboard under a decoded label and then shared with a null title.
     */
    public static void share(String json) {
        final ActionInfo actionInfo = new Gson().fromJson(json, ActionInfo.class);
        AppContext.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!PrefsHelper.shareText(AppContext.activity,
                        StringDecoder.decode(new byte[]{}, ""), actionInfo.value)) {
                    PrefsHelper.copyToClipboard(AppContext.activity, actionInfo.key,
                            StringDecoder.decode(new byte[]{}, ""));
                    PrefsHelper.shareText(AppContext.activity, null, actionInfo.key);
                }
            }
        });
    }

    /**
     * ShareHelper gets the first chance. When it returns null, the argument is appended to a
     * decoded prefix and opened with a decoded action, and a failure such as a missing handler is
     * swallowed.
     */
    public static void openUrlOrIntent(String urlOrIntent) {
        try {
            Intent intent = ShareHelper.buildShareIntent(AppContext.activity, urlOrIntent, false);
            if (intent != null) {
                AppContext.activity.startActivity(intent);
            } else {
                AppContext.activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""),
                        Uri.parse(StringDecoder.decode(new byte[]{}, "") + urlOrIntent)));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The subject is "appName appVersion", for example "MyApp 1.2", or "MyApp " when the version
     * lookup fails. The body is the message and a blank line, then decoded labels followed by path
     * (only when non-empty), details, device, OS release, package, version and locale, and finally
     * two newlines.
     */
    public static void sendFeedbackEmail(Context context, String emailAddress, int feedbackIndexNumber,
                                         String message,
                                         String details, String path) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        String appName = context.getString(R.string.app_name);

        // Set subject.
        String subject = appName + " " + appVersion;

        // Set body.
        String bodyStart = message + "\n\n";
        String bodyMainPart = "";

        if (!TextUtils.isEmpty(path)) {
            bodyMainPart += StringDecoder.decode(new byte[]{}, "") + path;
        }
        bodyMainPart += StringDecoder.decode(new byte[]{}, "") + details;
        bodyMainPart += StringDecoder.decode(new byte[]{}, "")
                + Build.MANUFACTURER + " " + Build.MODEL;
        bodyMainPart += StringDecoder.decode(new byte[]{}, "")
                + Build.VERSION.RELEASE;
        bodyMainPart += StringDecoder.decode(new byte[]{}, "")
                + context.getPackageName();
        bodyMainPart += StringDecoder.decode(new byte[]{}, "") + appVersion;
        bodyMainPart += StringDecoder.decode(new byte[]{}, "") +
                context.getResources().getConfiguration().locale.toString();

        String text = bodyStart + bodyMainPart + "\n\n";

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));

        // Each variable part is passed through Uri.encode, so spaces, & or = in the address,
        // subject or body cannot break the URI's structure.
        String uriText = StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(emailAddress) +
                StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(subject) +
                StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(text);

        intent.setData(Uri.parse(uriText));

        // startActivity is not wrapped in a try here, so resolving first avoids
        // ActivityNotFoundException when no app can handle the intent; in that case a decoded
        // toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent,
                    StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context,
                    StringDecoder.decode(new byte[]{}, ""),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(String key, String data) {
        PrefsHelper.copyToClipboard(AppContext.activity, key, data);
    }

    /**
     * Runs on the caller's thread with no try, so a missing handler surfaces to the caller as
     * ActivityNotFoundException.
     */
    public static void openUri(String url) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                Uri.parse(url));
        AppContext.activity.startActivity(intent);
    }

    public static String getChannel() {
        return "";
    }

    public static String getOsVersion() {
        return "";
    }

    /**
     * Returns the constant 2 rather than reading the versionCode from the package manager.
     */
    public static int getVersionCode() {
        return 2;
    }

    public static Boolean isAppInstalled(String packageName) {
        return DeviceUtils.checkAppInstalled(AppContext.activity, packageName);
    }

    /**
     * Returns at once; the app is opened later, when the UI thread runs the posted task.
     */
    public static void openAppAsync(final String packageName) {
        AppContext.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.openApp(AppContext.activity, packageName);
            }
        });
    }

}
