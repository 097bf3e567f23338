/*
 * Walks BLEListActivity through a scan, a tap, a connection with a readable firmware revision, and
 * a disconnect, all on Robolectric shadows. It checks rows, extras, the stored version and the
 * broadcast. The assertions follow simulateGattConnectionChange directly, without idling the
 * looper.
 */
package com.example.hlkradartool.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BLEListActivityTest {

    @Test
    public void scanTapAndConnectOpenTheVersionListWithTheReadRevision() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter disabled, onCreate gets no scanner and registers no callback, so the
        // next line would find none.
        shadowOf(adapter).setEnabled(true);
        BLEListActivity activity = Robolectric.setupActivity(BLEListActivity.class);
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice radar = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(radar).setName("HLK-LD2411_AB12");
        scan.onScanResult(1, new ScanResult(radar, null, -50, 0L));
        scan.onScanResult(1, new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:66"), null, -60, 0L));
        // Same address again, so the row count must stay at two.
        scan.onScanResult(1, new ScanResult(radar, null, -50, 0L));
        ListView list = (ListView) shadowOf(activity).getContentView();
        assertEquals(2, list.getCount());
        assertEquals("HLK-LD2411_AB12\n00:11:22:33:44:55", list.getItemAtPosition(0));

        list.performItemClick(null, 0, 0);
        BluetoothGattService info = new BluetoothGattService(BLEListActivity.DEVICE_INFO_SERVICE, 0);
        BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(
                BLEListActivity.FIRMWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ, 0);
        revision.setValue("V1.02.07");
        info.addCharacteristic(revision);
        // The gatt exists only after the tap's connectGatt. The service must be in place before
        // the connection below triggers discovery.
        shadowOf(shadowOf(radar).getBluetoothGatts().get(0)).addDiscoverableService(info);
        shadowOf(radar).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VersionListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", started.getStringExtra("address"));
        // "2411" is the name's only run of four digits; the trailing "12" is too short to match.
        assertEquals("2411", started.getStringExtra("LD_TYPE"));
        assertEquals("V1.02.07", activity.nowSelectDevice.getStrVerInfo());
        assertFalse(activity.loadingDialog.isShowing());

        shadowOf(radar).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        // get(0) because this is the only broadcast sent so far.
        assertEquals("BLEDisconnect", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
