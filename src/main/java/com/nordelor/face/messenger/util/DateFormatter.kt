/*
 * Formats epoch milliseconds as month-day and 24-hour time, without the year, in the default time
 * zone.
 */
package com.nordelor.face.messenger.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    fun formatTime(millis: Long): String {
        val date = Date(millis)
        val format = SimpleDateFormat("MM-dd HH:mm:ss", Locale.US)
        return format.format(date)
    }
}
