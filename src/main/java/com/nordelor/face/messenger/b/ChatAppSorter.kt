/*
 * Stores per-package click counts and last-click times in the "click_app" SharedPreferences file
 * and orders a list of apps by those counts. sortApps and reload both fill one internal list,
 * which is what the caller receives.
 */
package com.nordelor.face.messenger.b

import android.content.Context
import android.util.Log
import com.nordelor.face.messenger.bean.ChatAppBean
import java.util.LinkedList

class ChatAppSorter {

    private val sortedApps: LinkedList<ChatAppBean> = LinkedList()
    private var apps: List<ChatAppBean> = LinkedList()

    companion object ClickCounter {
        fun recordClick(context: Context, packageName: String) {
            val sharedPreferences = context.getSharedPreferences("click_app", Context.MODE_PRIVATE)
            sharedPreferences.edit()
                .putLong(packageName, readClickCount(context, packageName) + 1).apply()
            sharedPreferences.edit()
                .putLong(packageName + "time", System.currentTimeMillis()).apply()
        }

        private fun readClickCount(context: Context, packageName: String): Long {
            return context.getSharedPreferences(
                "click_app",
                Context.MODE_PRIVATE
            ).getLong(packageName, 0L)
        }
    }


    /**
     * The returned list is the sorter's own instance, which every later sortApps or reload call
     * clears and refills; a null input sorts as an empty list.
     */
    fun sortApps(context: Context, apps: List<ChatAppBean>?): List<ChatAppBean> {
        this.apps = apps?:LinkedList()
        applyClickCounts(context)
        return sortedApps
    }

    private fun applyClickCounts(context: Context) {
        sortedApps.clear()
        Log.v("xq_yui", "size: ${apps.size}")
        for (bean in apps) {
            val packageName = bean.packageName
            val clickCount = ClickCounter.readClickCount(context, packageName)
            Log.v("xq_yui", "${bean.label}  ||  $clickCount")
            bean.setCount(clickCount)
            sortedApps.add(bean)
        }
        // Most clicked first; apps with equal counts keep their order.
        sortedApps.sortWith(Comparator { a, b -> a.compareCount(b) })
    }

    /**
     * This re-reads the counts for the list last passed to sortApps, or for an empty list if
     * sortApps was never called.
     */
    fun reload(context: Context) {
        applyClickCounts(context)
    }
}
