package com.cyriren.emj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.billing.BillingConstants;

import codec.StringDecoder;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingConstants.isBillingTestPackName(this);
        if (DeviceHelper.isFlagMatched()) {
            startActivity(new Intent(
                    StringDecoder.decode(new byte[]{}, ""))
                    .setPackage(getPackageName()));
        } else {
            startActivity(new Intent(this, UnityPlayerActivity.class));
        }
        finish();
    }

}
