/*
 * Shows R.string.ota_banben filled with the "verInfo" extra and the entry selected in the version
 * list. It reads that entry through VersionListActivity's static instance, so that screen must
 * still exist with a selection.
 */
package com.example.hlkradartool.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.hlkradartool.R;

/** The OTA screen: the device's current version and the version chosen in the list. */
public class NewOTAInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvInfo = new TextView(this);
        tvInfo.setText(getString(R.string.ota_banben, getIntent().getStringExtra("verInfo"),
                VersionListActivity.getInstance().selectVersion.getVersion()));
        setContentView(tvInfo);
    }
}
