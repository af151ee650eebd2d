/*
 * Answers whether the device has a connected network; the socket checks it before each connect
 * attempt.
 */
package com.appsflyer.events;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

class NetworkUtils {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            // The active network must exist and report itself available before the networks are
            // checked one by one.
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

            if (activeNetwork == null) {
                return false;
            }
            if (!activeNetwork.isAvailable()) {
                return false;
            }

            // On API 21 and later a non-VPN network in CONNECTED state is required, so a VPN alone
            // does not count. Older APIs accept any connected network, VPN included.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivity.getAllNetworks();

                for (Network network : networks) {
                    NetworkInfo networkInfo = connectivity.getNetworkInfo(network);

                    // VPN连接不算作可用网络
                    if ((networkInfo != null) && (networkInfo.getType() != ConnectivityManager.TYPE_VPN)) {
                        if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                }
            } else {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info == null) {
                    return false;
                }
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
