/*
 * On construction, registers a receiver on the given context that answers every Bluetooth adapter
 * state change with a "GPSWIFIBLEListening" broadcast. The new state is not forwarded, so
 * listeners must read it from mBluetoothAdapter.
 */
package com.example.hlkradartool.permissions

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Re-sends Bluetooth state changes as the broadcast "GPSWIFIBLEListening" with Listening = BLUETOOTH.
 */
class GPSWIFIBLEListening(context: Context) {
    @JvmField
    var mBluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    init {
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                context.sendBroadcast(Intent("GPSWIFIBLEListening").putExtra("Listening", "BLUETOOTH"))
            }
        }, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }
}
