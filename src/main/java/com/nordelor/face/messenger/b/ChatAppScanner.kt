/*
 * Finds which chat and messaging apps from a fixed list of package names are installed, starting a
 * new background thread for each scan call. Each package is checked with the PackageManager, and
 * each one found becomes a ChatAppBean. After every check a snapshot of the results is posted to
 * the handler, so the callback fires once per listed package with a list that never shrinks. The
 * Context is held weakly, and once it is collected the remaining packages count as not found.
 */
package com.nordelor.face.messenger.b

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Handler
import com.nordelor.face.messenger.bean.ChatAppBean
import java.lang.ref.WeakReference
import java.util.LinkedList

class ChatAppScanner : AppScanListener {
    companion object InstalledChecker {
        fun isInstalled(context: Context, packageName: String): Boolean {
            var info: PackageInfo? = null
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed;
                // that exception and any other are caught and logged, which leaves info null and
                // the result false.
                info = context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return info != null
        }

        /**
         * Names are checked in this order, which is also the order of apps in every result list.
         */
        private val packageNames = arrayOf(
            "om.google.android.apps.fireball",
            "im.allo",
            "com.google.android.apps.tachyon",
            "om.glidetalk.glideapp",
            "com.android.mms",
            "com.android.email",
            "com.android.sms",
            "com.sec.chaton",
            "com.google.android.gm",
            "com.jb.gosms",
            "com.jb.gosms.aemoji",
            "com.jb.gosmspro.theme.go",
            "com.jb.gosms.plugin.gochat",
            "com.google.android.talk",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.google.android.apps.messaging",
            "com.whatsapp",
            "com.aleskovacic.messenger",
            "org.telegram.messenger",
            "com.snapchat.android",
            "com.woow.talk",
            "com.bsb.hike",
            "com.imo.android.imoim",
            "com.kakao.talk",
            "jp.naver.line.android",
            "com.yahoo.mobile.client.android.im",
            "com.nimbuzz",
            "kik.android",
            "com.instanza.baba",
            "com.sgiggle.production",
            "com.icq.mobile.client",
            "ru.mail",
            "org.telegram.messenger.erick",
            "com.bbm",
            "com.skype.raider",
            "com.viber.voip",
            "com.tencent.mm",
            "com.igg.android.linkmessenger",
            "com.calea.echo",
            "org.thoughtcrime.securesms",
            "com.truecaller.messenger",
            "ironroad.vms",
            "org.telegram.plus",
            "com.xiaomi.channel",
            "org.kontalk",
            "com.gmessenger.gmessenger",
            "com.invi.android",
            "org.getgemsmessenger.app",
            "com.halici.pyramid",
            "com.smartvia.match_chn",
            "ms.blabber.messenger",
            "de.shapeservices.impluslite",
            "com.clipdis.clipdisformessenger",
            "com.vapc.squre",
            "com.upwork.android",
            "dev.de.dpag.simsme",
            "com.path.paperboy",
            "im.fsn.messenger",
            "com.ansa.messenger",
            "com.reelmessenger",
            "com.turkcell.bip",
            "kr.co.tictocplus",
            "com.learnanything.classmessenger",
            "com.keechat.client",
            "com.appredeem.smugchat",
            "ch.threema.app",
            "com.invi.messenger",
            "com.viettel.mocha.app",
            "com.vipole.client",
            "com.zohib.android",
            "org.apache.android.xmpp",
            "com.me.xapp.product.xface",
            "com.hipchat",
            "com.getflow.messengeree",
            "com.fourtalk.im",
            "com.abewy.android.apps.klyph.messenger",
            "com.liquable.nemo",
            "sg.bigo",
            "lifeisbetteron.com",
            "com.jott.android.jottmessenger",
            "com.unearby.sayhi",
            "com.myyearbook.m",
            "com.jnj.mocospace.android",
            "net.lovoo.android",
            "com.badoo.mobile",
            "com.voyager.babble",
            "im.dasher",
            "com.gowiper.android",
            "com.moez.QKSMS",
            "com.hejjo.app",
            "com.omtech.uandme",
            "com.cyberlink.U",
            "ru.st1ng.vk",
            "com.chikka.gero",
            "com.textmeinc.textme",
            "free.text.sms",
            "com.mplusapp",
            "com.palringo.android",
            "co.inbox.messenger",
            "com.glidetalk.glideapp",
            "com.rounds.android",
            "com.catfiz",
            "air.com.bilye.b_messenger_lite",
            "com.voxofon",
            "com.oovoo",
            "com.tuenti.messenger",
            "com.litebig.messenger",
            "mic.messenger.im",
            "com.rokoroku.lolmessengerv2",
            "com.azarlive.android",
            "com.beetalk",
            "com.minus.android",
            "com.chopchat.mobile",
            "com.tencent.mobileqqi",
            "com.alibaba.android.rimet",
            "com.hellochat.android",
            "com.tencent.tim"
        )
    }

    /**
     * The Handler binds to the Looper of the thread that constructs the scanner, and callbacks run
     * there; Handler() throws if that thread has no Looper.
     */
    private val handler = Handler()

    fun scan(context: Context, callback: AppScanListener.ScanResultCallback) {
        // Only a weak reference reaches the worker thread, so a long scan does not keep the
        // context alive, and get() is checked again for every package.
        val weakReference = WeakReference(context)

        val runnable = object : Runnable {
            override fun run() {
                val appsList = LinkedList<ChatAppBean>()
                for (packageName in packageNames) {
                    val con = weakReference.get()
                    if (con != null && InstalledChecker.isInstalled(con, packageName)) {
                        appsList.add(ChatAppBean.fromPackage(con, packageName))
                    }

                    // A copy of the list found so far is handed over after every checked package
                    val found = LinkedList(appsList)
                    // Posted runnables run in FIFO order, so the callback sees the snapshots in
                    // scan order. For example, if only the second and fourth listed packages are
                    // installed, the first four callbacks get lists of sizes 0, 1, 1 and 2.
                    handler.post(
                        object : Runnable {
                            override fun run() {
                                callback.onResult(found)
                            }
                        }
                    )
                }
            }
        }

        // Each call starts a separate thread, so overlapping scans each post their own sequence of
        // snapshots to the same handler.
        Thread(runnable).start()
    }
}
