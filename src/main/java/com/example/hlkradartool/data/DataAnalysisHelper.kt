/*
 * One process-wide instance maps each MAC to a DeviceState, created with defaults the first time
 * that MAC is asked for. Callers never get null, and every screen asking with the same MAC shares
 * one object.
 */
package com.example.hlkradartool.data

import android.content.Context

/** Keeps one state object per radar, by MAC, created on first ask. */
class DataAnalysisHelper {
    private val deviceStates = HashMap<String, DeviceState>()

    fun getDeviceStateByMAC(mac: String): DeviceState = deviceStates.getOrPut(mac) { DeviceState(mac) }

    class DeviceState(val mac: String) {
        var name = ""
        var strVerInfo = ""
        var iSportDoorNum = 0
        var sportDoorSPLList: List<Int> = ArrayList()
        var staticDoorSPLList: List<Int> = ArrayList()
    }

    companion object {
        private val dataAnalysisHelper = DataAnalysisHelper()

        /**
         * The context is ignored; every caller gets the same instance.
         */
        @JvmStatic
        fun getInstance(context: Context): DataAnalysisHelper = dataAnalysisHelper
    }
}
