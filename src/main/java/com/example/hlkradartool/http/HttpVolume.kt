/*
 * Fetches one firmware type's list on a new thread. It requires HTTP 200 and a JSON array, maps
 * each object in array order to a VersionListInfoCache, and posts onSuccess with CMD_FIRMWARE_LIST
 * to the main looper. Any exception posts onError with its text instead, so each call ends in
 * exactly one callback on the main thread.
 */
package com.example.hlkradartool.http

import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Requests to the firmware server, each on its own thread; the answers come back on the main thread.
 */
class HttpVolume {
    private val handler = Handler(Looper.getMainLooper())

    interface HttpHelperCallBack {
        fun onSuccess(CmdId: Int, objInfo: Any)
        fun onError(CmdId: Int, strResult: String)
    }

    fun getFirmwareListInfoByServer(callBack: HttpHelperCallBack, firmwareTypeID: String) {
        Thread {
            try {
                // strFirmwareServer is read on every call, so reassigning it affects only later
                // requests.
                val connection = URL(strFirmwareServer + firmwareTypeID).openConnection() as HttpURLConnection
                // The status becomes an IOException so that it reaches onError as
                // "java.io.IOException: HTTP 404" and the like.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP " + connection.responseCode)
                val array = JSONArray(connection.inputStream.bufferedReader().readText())
                val list = (0 until array.length()).map {
                    val json = array.getJSONObject(it)
                    VersionListInfoCache().apply {
                        // A missing key throws from getString and fails the whole list. isSelect
                        // and versionType keep their defaults, so every fetched entry is a plain
                        // version row.
                        firmware_id = json.getString("firmware_id")
                        version = json.getString("version")
                        date = json.getString("date")
                        description = json.getString("description")
                    }
                }
                handler.post { callBack.onSuccess(CMD_FIRMWARE_LIST, list) }
            } catch (e: Exception) {
                handler.post { callBack.onError(CMD_FIRMWARE_LIST, e.toString()) }
            }
        }.start()
    }

    companion object {
        const val CMD_FIRMWARE_LIST = 1

        /** The firmware server; the type id is appended. */
        @JvmField
        var strFirmwareServer = "http://127.0.0.1:8095/firmware?type="
        private val httpVolume = HttpVolume()

        @JvmStatic
        fun getInstance(): HttpVolume = httpVolume
    }
}
