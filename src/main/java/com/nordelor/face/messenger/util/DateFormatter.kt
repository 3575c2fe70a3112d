package com.nordelor.face.messenger.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    fun format2(l: Long): String {
        val date = Date(l)
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe; the
        // time zone is the device default.
        val format = SimpleDateFormat("MM-dd HH:mm:ss", Locale.US)
        return format.format(date)
    }
}
