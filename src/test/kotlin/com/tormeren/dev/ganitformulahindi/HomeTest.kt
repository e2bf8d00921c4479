/*
 * Tests the home screen, FirstActivity, built fresh by home() in each test. It checks the title
 * and entry text, and that the banner bar shows online and is gone offline. It also checks the
 * share chooser, the rate and more-apps links with their web fallback, and the exit dialog's three
 * buttons. Each started intent is read in order from the application shadow's queue.
 */
package com.tormeren.dev.ganitformulahindi

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This must equal the application id, because every store link checked below embeds it.
     */
    private val packageName = "com.tormeren.dev.ganitformulahindi"

    @Test
    fun homeShowsTitleEntriesAndBannerOnline() {
        val home = home()
        assertEquals(app.getString(R.string.app_name), home.supportActionBar!!.title)
        assertEquals("गणित नोट्स", home.findViewById<TextView>(R.id.text2).text)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.bottomAddView).visibility)
        // The banner AdView is added as the first child of ad_view_container.
        assertTrue(home.findViewById<AdView>(R.id.ad_view_container).getChildAt(0) is AdView)
    }

    @Test
    fun bannerBarHiddenOffline() {
        // The network is made null before home() builds the screen, so the banner check runs
        // offline.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertEquals(View.GONE, home().findViewById<View>(R.id.bottomAddView).visibility)
    }

    @Test
    fun shareOpensChooserWithMessageAndStoreLink() {
        home().findViewById<View>(R.id.share_apps_id).performClick()
        // Share wraps an ACTION_SEND in a chooser, so the message is read from the inner intent
        // under EXTRA_INTENT.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        assertEquals(app.getString(R.string.app_share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT))
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith(app.getString(R.string.app_share_message)))
        assertTrue(text.endsWith("http://play.google.com/store/apps/details?id=$packageName"))
    }

    /** Rate and More open the store app, and the web page on a device with no store app. */
    @Test
    fun rateAndMoreAppsOpenStoreOrWebPageWithoutStore() {
        // Each button maps to a pair: the store-app link it tries first and the web link it falls
        // back to.
        val links = mapOf(
            R.id.rate_apps_id to listOf("market://details?id=$packageName", "http://play.google.com/store/apps/details?id=$packageName"),
            R.id.more_apps_id to listOf("market://search?q=pub:sample+publisher", "http://play.google.com/store/apps/developer?id=sample+publisher"))
        val home = home()
        // By default Robolectric records any started intent whether or not it resolves, so this
        // loop sees the first link each button tries.
        for ((button, link) in links) {
            home.findViewById<View>(button).performClick()
            assertEquals(link[0], shadowOf(app).nextStartedActivity.dataString)
        }
        // With checkActivities on, only the web pages can be opened.
        shadowOf(app).checkActivities(true)
        for ((button, link) in links) {
            // With checkActivities on, an intent that nothing resolves throws. Registering a
            // resolver for the web URL alone makes the store-app link fail, so the app falls back
            // to the web page.
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link[1])), ResolveInfo())
            home.findViewById<View>(button).performClick()
            assertEquals(link[1], shadowOf(app).nextStartedActivity.dataString)
        }
    }

    @Test
    fun backAsksBeforeExitNoStaysOkCloses() {
        val home = home()
        home.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // idle() runs the main-looper work posted by the click before the activity is checked.
        idle()
        assertFalse(home.isFinishing)

        home.onBackPressed()
        val exit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure you want to exit?", shadowOf(exit).message)
        // The neutral button opens the store-app rating page and leaves the screen open for the
        // next back press.
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals("market://details?id=$packageName", shadowOf(app).nextStartedActivity.dataString)

        home.onBackPressed()
        // Only the positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(home.isFinishing)
    }
}
