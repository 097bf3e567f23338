/*
 * Shows the firmware versions a radar device can be updated to and lets the user pick one before
 * starting an update. onCreate maps the LD_TYPE extra to two firmware type IDs, fills a
 * RecyclerView through VersionListAdapter, and asks HttpVolume for the first ID's list; the
 * callback for that request then asks for the second. Each successful answer appends a header
 * entry and the returned items to firmwareList, which the adapter reads directly. A tapped item
 * sets selectVersion, and the start button proceeds only once it is set. A broadcast receiver
 * registered in onCreate and removed in onDestroy reacts to Bluetooth being turned off or the
 * device disconnecting.
 */
package com.example.hlkradartool.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hlkradartool.R;
import com.example.hlkradartool.http.HttpVolume;
import com.example.hlkradartool.http.VersionListInfoCache;
import com.example.hlkradartool.permissions.GPSWIFIBLEListening;
import com.smart.hlk_b50.adapter.VersionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VersionListActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "VersionListActivity";
    /**
     * Static handle set to the newest instance in onCreate; getInstance returns null until the
     * first onCreate and still returns the last instance after it is destroyed, since onDestroy
     * does not clear it.
     */
    private static VersionListActivity versionListActivity;
    private TextView tvBack;
    private RecyclerView rvVersionInfo;
    private List<VersionListInfoCache> firmwareList = new ArrayList<>();
    private VersionListAdapter versionListAdapter;
    private Button btnStart;
    /**
     * Set only by onItemClick; onClick treats null as no choice made.
     */
    public VersionListInfoCache selectVersion;
    private String strNowDevMac = "";
    private GPSWIFIBLEListening gpswifibleListening;
    //正式部固件ID
    private String zhengshi = "47";
    //长线部固件ID
    private String changxian = "55";

    public static VersionListActivity getInstance() {
        return versionListActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_list);
        versionListActivity = this;
        strNowDevMac = getIntent().getStringExtra("address");
        gpswifibleListening = new GPSWIFIBLEListening(this);
        String strLDType = getIntent().getStringExtra("LD_TYPE");
        // An LD_TYPE other than 2410, 2411 or 2412 leaves the field initializers in place, so the
        // 2410 pair is used.
        if (strLDType.equalsIgnoreCase("2410")) {
            zhengshi = "47";
            changxian = "55";
        } else if (strLDType.equalsIgnoreCase("2411")) {
            zhengshi = "50";
            changxian = "57";
        }else if (strLDType.equalsIgnoreCase("2412")) {
            zhengshi = "60";
            changxian = "59";
        }



        init();
        // Only the first ID is requested here; the second request is issued from this request's
        // callback, whether it succeeds or fails.
        getFirmwareListInfo(zhengshi);
        //动态注册广播，监听蓝牙关闭与断开
        IntentFilter filter = new IntentFilter();
        filter.addAction("GPSWIFIBLEListening");
        filter.addAction("BLEDisconnect");
        registerReceiver(mReceiver, filter);
    }

    private void init() {
        tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(this);

        rvVersionInfo = findViewById(R.id.rvVersionInfo);
        // The adapter gets the same list object that the HTTP callbacks append to, plus the
        // selected device's version string read from BLEListActivity, so that activity must
        // already exist with nowSelectDevice set before this screen opens.
        versionListAdapter = new VersionListAdapter(firmwareList,BLEListActivity.getInstance().nowSelectDevice.getStrVerInfo(), VersionListActivity.this,  new VersionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int Position) {
                Log.e(TAG, "onItemClick: 我被点了，我的ID是"+ firmwareList.get(Position).getFirmware_id());
                // Single selection: every flag is cleared before the tapped item is marked, and a
                // full notifyDataSetChanged redraws all rows because any of them may have changed.
                for (int i = 0; i < firmwareList.size(); i++) {
                    firmwareList.get(i).setSelect(false);
                }
                firmwareList.get(Position).setSelect(true);
                selectVersion = firmwareList.get(Position);
                versionListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemMore(int Position) {
                startActivity(new Intent(mContext, VersionInfoActivity.class).putExtra("selectVersion",firmwareList.get(Position))
                        .putExtra("address",strNowDevMac));
            }
        });
        rvVersionInfo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvVersionInfo.setAdapter(versionListAdapter);
        rvVersionInfo.setItemAnimator(new DefaultItemAnimator());

        btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                // Guards against starting before a row is tapped; a toast asks for a choice
                // instead.
                if (selectVersion == null) {
                    showToast(getString(R.string.qing_xuanze_banben));
                    return;
                }
                // firmwareCode 2 and the device's current version string are passed to the update
                // screen along with the MAC address.
                startActivity(new Intent(mContext, NewOTAInfoActivity.class).putExtra("address", strNowDevMac).putExtra("verInfo", BLEListActivity.getInstance().nowSelectDevice.getStrVerInfo()).putExtra("firmwareCode", 2));
                break;
            case R.id.tvBack:
                finish();
                break;
        }
    }

    /**
     * Appends one server list per call. For a 2411 device, the call with 50 matches zhengshi, so
     * it requests 57 and adds a header with versionType 0; the call with 57 adds a header with
     * versionType 1 and goes no further, since 57 is not zhengshi.
     */
    private void getFirmwareListInfo(String  firmwareTypeID) {
        HttpVolume.getInstance().getFirmwareListInfoByServer(new HttpVolume.HttpHelperCallBack() {
            @Override
            public void onSuccess(int CmdId, Object objInfo) {
                List<VersionListInfoCache> dataList = (List<VersionListInfoCache>) objInfo;
                VersionListInfoCache item = new VersionListInfoCache();
                Log.e(TAG, "onSuccess: 获取固件信息成功");
                if (firmwareTypeID.equals(zhengshi)){
                    getFirmwareListInfo(changxian);
                    item.setVersionType(0);
                }else {
                    item.setVersionType(1);
                }
                // The empty item, given only a versionType of 0 for the zhengshi batch or 1 for
                // the changxian batch, goes in ahead of that batch's entries.
                firmwareList.add(item);
                firmwareList.addAll(dataList);
                versionListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int CmdId, String strResult) {
                Log.e(TAG, "onError: 获取固件信息失败:" + strResult);
                showToast(getString(R.string.gujian_huoqu_shibai)+CmdId+":" + strResult);
                // A failed first request still moves on to the second ID, so one batch can appear
                // without the other.
                if (firmwareTypeID.equals(zhengshi)){
                    getFirmwareListInfo(changxian);
                }
            }
        },firmwareTypeID);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
    }

    /**
     * Both branches dismiss the inherited loading dialog if it is open and show the disconnect
     * hint; the GPSWIFIBLEListening branch acts only when the extra names BLUETOOTH and the
     * adapter reports Bluetooth off.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("GPSWIFIBLEListening")) {
                if (intent.getStringExtra("Listening").equals("BLUETOOTH")) {
                    if (!gpswifibleListening.mBluetoothAdapter.isEnabled()) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        disconnectStatusHint.show();

                    }
                }
            }
            if (action.equals("BLEDisconnect")) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                disconnectStatusHint.show();

            }
        }
    };
}
