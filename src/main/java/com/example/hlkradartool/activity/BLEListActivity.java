/*
 * Scans for Bluetooth LE devices from onCreate and lists each device once. Tapping a row connects
 * to that device, reads its firmware revision and opens VersionListActivity for it. A row's
 * position indexes both deviceAdapter and deviceList, because onScanResult appends to both
 * together. The GATT callbacks run in order: connect, then service discovery, then an optional
 * read. Every path ends in openVersionList, which dismisses the dialog shown at the tap.
 */
package com.example.hlkradartool.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.hlkradartool.data.DataAnalysisHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The start: lists the radars found, connects to the one tapped and opens its version list. */
public class BLEListActivity extends BaseActivity {

    static final UUID DEVICE_INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    /**
     * Set in onCreate, so getInstance gives null before any instance exists and afterwards gives
     * the most recently created one.
     */
    private static BLEListActivity bleListActivity;
    /**
     * Holds the tapped device's shared state from connect until openVersionList; null until the
     * first tap.
     */
    public DataAnalysisHelper.DeviceState nowSelectDevice;
    private final List<BluetoothDevice> deviceList = new ArrayList<>();
    private ArrayAdapter<String> deviceAdapter;

    public static BLEListActivity getInstance() {
        return bleListActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bleListActivity = this;
        deviceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvDevice = new ListView(this);
        lvDevice.setAdapter(deviceAdapter);
        lvDevice.setOnItemClickListener((parent, view, position, id) -> connect(deviceList.get(position)));
        setContentView(lvDevice);
        // The scanner is null while Bluetooth is off.
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // BluetoothDevice equality compares addresses, so repeated results for one device add
            // a single row.
            if (!deviceList.contains(device)) {
                deviceList.add(device);
                deviceAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
    };

    private void connect(BluetoothDevice device) {
        // Never null: the helper creates the state on the first ask for a MAC and returns that
        // same object for later taps.
        nowSelectDevice = DataAnalysisHelper.getInstance(this).getDeviceStateByMAC(device.getAddress());
        nowSelectDevice.setName(device.getName() == null ? "" : device.getName());
        loadingDialog.show();
        // GATT callbacks arrive off the main thread, which is why openVersionList switches to it
        // before touching the dialog.
        device.connectGatt(this, false, gattCallback);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                sendBroadcast(new Intent("BLEDisconnect"));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(DEVICE_INFO_SERVICE);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(FIRMWARE_REVISION);
            // Several cases go on with an empty version: no service, no characteristic, or a read
            // that could not be started. In each, the dialog never waits for an
            // onCharacteristicRead that will not come.
            if (characteristic == null || !gatt.readCharacteristic(characteristic)) {
                openVersionList("");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed read also gives an empty version; getStringValue(0) decodes the whole value
            // from offset 0.
            openVersionList(status == BluetoothGatt.GATT_SUCCESS ? characteristic.getStringValue(0) : "");
        }
    };

    private void openVersionList(String strVerInfo) {
        nowSelectDevice.setStrVerInfo(strVerInfo);
        String name = nowSelectDevice.getName();
        // LD_TYPE is the first run of four digits in the name, or "" when there is none. For
        // "XY1234567", the lazy ".*?" stops before "1234" and the whole name is replaced by that
        // group. The name is never null here, as connect stores "" for a nameless device.
        Intent intent = new Intent(this, VersionListActivity.class).putExtra("address", nowSelectDevice.getMac())
                .putExtra("LD_TYPE", name.matches(".*\\d{4}.*") ? name.replaceFirst(".*?(\\d{4}).*", "$1") : "");
        runOnUiThread(() -> {
            loadingDialog.dismiss();
            startActivity(intent);
        });
    }
}
