/*
 * Formats the version, date and description of the VersionListInfoCache passed as the Serializable
 * extra "selectVersion" into one TextView through R.string.banben_xiangqing. The caller must put
 * that extra.
 */
package com.example.hlkradartool.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.hlkradartool.R;
import com.example.hlkradartool.http.VersionListInfoCache;

/** Shows one firmware version's details. */
public class VersionInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionListInfoCache info = (VersionListInfoCache) getIntent().getSerializableExtra("selectVersion");
        TextView tvInfo = new TextView(this);
        tvInfo.setText(getString(R.string.banben_xiangqing, info.getVersion(), info.getDate(), info.getDescription()));
        setContentView(tvInfo);
    }
}
