/*
 * Builds an intent with a decoded action and a market URI for this app, optionally checking
 * connectivity first. buildShareIntent uses isNetworkAvailable as a gate when shareOnlyForDownload
 * is set. The URI host is built from the channel, a trimmed package name and App.INVITE_CODE. The
 * intent is then pinned to targetPackage when that package can handle it. A MessageDigest and a
 * hex digit table are prepared in the static initializer.
 */
package util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import codec.StringDecoder;

import com.cyriren.emj.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class ShareHelper {
	private static String targetPackage = StringDecoder.decode(new byte[]{},
            "");
	public static String marketUriPrefix = StringDecoder.decode(new byte[]{},
            "");
	private static final String emptyValue = StringDecoder.decode(new byte[]{},
            "");

	/**
	 * Returns false when there is no ConnectivityManager, no active network, or the active one is
	 * not available. Otherwise it needs a network that is CONNECTED and not a VPN on Lollipop and
	 * later, or any connected NetworkInfo on older releases.
	 */
	@TargetApi (Build.VERSION_CODES.LOLLIPOP) 
	public static boolean isNetworkAvailable(Context context) { 
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
	            StringDecoder.decode(new byte[]{},
                    ""));
	 
	    if (cm == null) { 
	        return false;
	    }
	 
	    //获取NetworkInfo对象
	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	     
	    if (networkInfo == null) { 
	        return false;
	    }
	 
	    //判断网络是否可用
	    if(!networkInfo.isAvailable()) {
	    	return false;
	    }
	     
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    	//获取所有Network对象
	        Network[] networks = cm.getAllNetworks();

	        // Returns at the first qualifying network, so a device whose only connected network is
	        // a VPN gets false.
	        for (Network network : networks) {
	        	//获取Network的NetworkInfo对象
	            NetworkInfo nwInfo = cm.getNetworkInfo(network);
	            if (nwInfo != null && nwInfo.getType() != ConnectivityManager.TYPE_VPN
	            		&& nwInfo.getState().equals(NetworkInfo.State.CONNECTED)) { 
	                return true;
	            }
	        }
	    }else {
	    	//获取所有NetworkInfo对象
	        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();

	        if (networkInfos == null) { 
	            return false;
	        }
	 
	        for (NetworkInfo nwInfo : networkInfos) {
		        if (nwInfo.isConnected()) {

	                return true;
	            } 
	        } 
	    } 
	 
	    return false;
	} 

	/**
	 * Lowercase hex characters indexed by nibble value 0 to 15.
	 */
	protected static char hexDigits[] = {
			'0', '1', '2', '3', 
			'4', '5', '6', '7',
			'8', '9', 'a', 'b', 
			'c', 'd', 'e', 'f' 
	};

	protected static MessageDigest digest = null;
	
	static {
		// The algorithm name is decoded; on NoSuchAlgorithmException the trace is printed and
		// digest stays null.
		try {
			digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},
                    ""));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null only when shareOnlyForDownload is set and isNetworkAvailable fails; in every
	 * other case an intent is returned.
	 */
	public static Intent buildShareIntent(final Context context, String channel, boolean shareOnlyForDownload) {

		if (shareOnlyForDownload && !isNetworkAvailable(context)) {
			return null;
		}

		String marketHost = context.getPackageName();
		String pkgName = context.getPackageName();
		// Drops the first four characters when the package name is longer than four, so
		// "com.example.game" becomes "example.game" and then appName "example_game".
		final int cut = 4;
		if (pkgName.length() > cut) {
			pkgName = pkgName.substring(cut, pkgName.length());
		}
		String appName = pkgName.replace('.', '_');
		// An empty channel, or one equal to this package, gives the bare package name as host.
		// Otherwise the host joins the channel and appName with a decoded separator, and adds a
		// decoded marker plus the invite code when one is set.
		if (TextUtils.isEmpty(channel) || TextUtils.equals(channel, context.getPackageName())) {
			marketHost = context.getPackageName();
		}else {
			marketHost = channel + StringDecoder.decode(new byte[]{},
                    "") + appName;
			String inviteCode = App.INVITE_CODE;
			if (!TextUtils.isEmpty(inviteCode)) {
				marketHost += StringDecoder.decode(new byte[]{},
                        "") + inviteCode;
			}
		}
		
		Intent shareIntent = new Intent(StringDecoder.decode(new byte[]{},
                ""), Uri.parse(marketUriPrefix + marketHost));
		// NEW_TASK lets the intent be started from a non-Activity context.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Pins the intent to the first resolved activity whose package equals targetPackage. If
		// none matches, the intent stays implicit and the system chooses a handler.
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		for (ResolveInfo info : infos) {
			ComponentName name = null;
			if (TextUtils.equals(info.activityInfo.applicationInfo.packageName, targetPackage)) {
				name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
				shareIntent.setComponent(name);
				break;
			}
		}
		
		return shareIntent;
	}


}
