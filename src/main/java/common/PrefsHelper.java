package common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PrefsHelper {

    /**
     * Whether a video may load now: the device has a connected network.
     */
    public static boolean canLoad(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // It must be connected; a network still connecting answers false.
        return network != null && network.isConnected();
    }

    /**
     * Copies the text to the clipboard under the label.
     */
    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * Shares the text to the app of the package, or through the chooser when it is null; answers
     * whether an app took it.
     */
    public static boolean shareText(Context context, String packageName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        // When no app can take the intent, answer false rather than let startActivity throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        // Without a package the user picks from the chooser; with one, that app opens directly.
        context.startActivity(packageName == null ? Intent.createChooser(intent, null) : intent);
        return true;
    }
}
