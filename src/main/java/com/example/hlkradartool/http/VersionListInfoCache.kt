/*
 * Serializable so an entry can travel as an intent extra; the server fills the four text fields
 * and the client sets isSelect and versionType.
 */
package com.example.hlkradartool.http

import java.io.Serializable

/** One firmware entry. The group header rows have no firmware_id and versionType 0 or 1. */
class VersionListInfoCache : Serializable {
    var firmware_id: String? = null
    var version = ""
    var date = ""
    var description = ""
    var isSelect = false
    var versionType = -1
}
