package com.nordelor.face.messenger.b

import com.nordelor.face.messenger.bean.ChatAppBean
import java.util.LinkedList

interface AppScanListener {
    interface ScanResultCallback {
        /**
         * The list may still grow after this call while a scan is in progress.
         */
        fun onResult(apps: LinkedList<ChatAppBean>)
    }

}
