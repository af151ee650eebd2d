package com.cyriren.emj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import codec.StringDecoder;
import util.Logger;
import util.ShareHelper;

public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean isConnect = ShareHelper.isNetworkAvailable(context);
            System.out.println(StringDecoder.decode(new byte[]{}, "") + isConnect);
            Logger.verbose(StringDecoder.decode(new byte[]{}, "") + isConnect);
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), String.valueOf(isConnect));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
