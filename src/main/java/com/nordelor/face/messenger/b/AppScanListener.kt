package com.nordelor.face.messenger.b

import com.nordelor.face.messenger.bean.ChatAppBean
import java.util.LinkedList

interface AppScanListener {
    interface ScanResultCallback {
        /**
         * Each call gets its own list of the apps found so far; the scan does not change it later.
         */
        fun onResult(apps: LinkedList<ChatAppBean>)
    }

}
