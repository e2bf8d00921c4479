/*
 * Acts as the home screen, wiring three topic cards and three app actions through a single
 * onClick. onCreate sets up the toolbar and font and shows and loads the bottom banner only when
 * the network is available. It also shows a notification built from the launch intent's extras,
 * when those are present. It reads the installed versionName into currentVersion and then starts
 * GetVersionCode. That task fetches the app's store page off the main thread and, in
 * onPostExecute, compares the version it finds with currentVersion to decide whether to show an
 * update alert. currentVersion is assigned before execute(), so the comparison never reads a stale
 * value. Pressing back opens an exit alert instead of closing the screen.
 */
package com.tormeren.dev.ganitformulahindi.Activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.tormeren.dev.ganitformulahindi.R
import com.tormeren.dev.ganitformulahindi.Utlity.PRUtility
import com.tormeren.dev.ganitformulahindi.Utlity.font_RobotoSlab_Bold
import org.jsoup.Jsoup

class FirstActivity : AppCompatActivity(), View.OnClickListener{
    /**
     * Stays empty if getPackageInfo throws; execute() is in the same try block, so the version
     * check then never starts.
     */
    var currentVersion:String = ""
    var main_cardview1: TextView? = null
    var main_cardview2: TextView? = null
    var main_cardview3: TextView? = null
    /**
     * Assigned only on the online path in onCreate and not read anywhere else in this class.
     */
    private lateinit var adView: AdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.first_activity)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(resources.getString(R.string.app_name))

        val font: Typeface = Typeface.createFromAsset(getAssets(),font_RobotoSlab_Bold)

        PRUtility().setFont(findViewById<ViewGroup>(R.id.firstactivity_root), font)
        // Offline, the banner row is hidden and MobileAds.initialize is skipped entirely.
        if (PRUtility().isNetworkAvailable(this))
        {
            findViewById<LinearLayout>(R.id.bottomAddView).visibility = View.VISIBLE
            MobileAds.initialize(this@FirstActivity){}
            adView = com.google.android.gms.ads.AdView(this)
            findViewById<AdView>(R.id.ad_view_container).addView(adView)
            PRUtility().loadBanner(this,adView)
        }
        else {
            findViewById<LinearLayout>(R.id.bottomAddView).visibility = View.GONE
        }
        try{
            var pinfo: PackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pinfo.versionName
            GetVersionCode().execute()
        }
        catch (ex:Exception){
            ex.printStackTrace()
        }

        main_cardview1= findViewById<TextView>(R.id.text1)
        main_cardview2= findViewById<TextView>(R.id.text2)
        main_cardview3= findViewById<TextView>(R.id.text3)
        val more_apps= findViewById<TextView>(R.id.more_apps_id)
        val share_apps= findViewById<TextView>(R.id.share_apps_id)
        val rate_apps= findViewById<TextView>(R.id.rate_apps_id)
        // The non-null assertions throw if the layout lacks text1, text2 or text3.
        main_cardview1!!.setOnClickListener(this)
        main_cardview2!!.setOnClickListener(this)
        main_cardview3!!.setOnClickListener(this)
        PRUtility().setgradientColour(this, more_apps, null)
        PRUtility().setgradientColour(this, share_apps, null)
        PRUtility().setgradientColour(this, rate_apps, null)
        more_apps.setOnClickListener(this)
        share_apps.setOnClickListener(this)
        rate_apps.setOnClickListener(this)

        // bundle!! throws when the activity starts without extras, and the catch swallows it, so
        // no notification is shown. When "aa" is absent, "Message" is used; if that is also
        // missing, message!! throws and is caught the same way.
        try {
            val bundle = getIntent().getExtras()
            val aa = bundle!!.getString("aa")
            if (aa != null) {
                // Example: "aa" = "Hi" with no "aa1" gives "Hi ", which becomes "Hi".
                val aa1 = bundle!!.getString("aa1")
                // The trim predicate strips leading and trailing characters up to and including
                // the space character.
                PRUtility().showNoti((aa + " " + (aa1 ?: "")).trim { it <= ' ' }, this@FirstActivity)
            }
            else{
                val message = bundle!!.getString("Message")
                PRUtility().showNoti(message!!,this@FirstActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * text1 and text2 both open MathsFormulaChapterListActivity and pass the tapped card's text as
     * "title", so which chapter list appears depends on that label. text3 opens TopicListActivity
     * with no extras.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.text1 -> {
                val intent = Intent(
                    applicationContext,
                    MathsFormulaChapterListActivity::class.java
                )
                val titleName: TextView = findViewById(R.id.text1)
                val titleNameVAlue = titleName.getText()
                intent.putExtra("title", titleNameVAlue)
                startActivity(intent)
            }
            R.id.text2 -> {
                val intent = Intent(
                    applicationContext,
                    MathsFormulaChapterListActivity::class.java
                )
                val titleName1: TextView = findViewById(R.id.text2)
                val titleNameVAlue1 = titleName1.getText()
                intent.putExtra("title", titleNameVAlue1)
                startActivity(intent)
            }
            R.id.text3 -> {
                val intent = Intent(applicationContext, TopicListActivity::class.java)
                startActivity(intent)
            }
            R.id.more_apps_id -> PRUtility().moreApps(this)
            R.id.share_apps_id -> PRUtility().appShareDialog(this)
            R.id.rate_apps_id -> PRUtility().goApp(this)
        }
    }
    /**
     * super is not called, so back never finishes the activity here; closing is left to the exit
     * alert.
     */
    override fun onBackPressed() {
        PRUtility().exitAlert(this)
    }

    // Reads the published version from the Play Store page and offers an update if it is newer
    private inner class GetVersionCode : AsyncTask<Void, String, String>() {
        /**
         * Every element whose own text contains "Current Version" is visited, and newVersion is
         * overwritten for each sibling. The result is therefore the text of the last sibling of
         * the last match. It is null when nothing matches or the request fails. The timeout is
         * 30000 ms, that is 30 seconds.
         */
        override fun doInBackground(vararg voids: Void): String? {
            var newVersion: String? = null
            try {
                val document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + this@FirstActivity.packageName + "&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                if (document != null) {
                    val element = document.getElementsContainingOwnText("Current Version")
                    for (ele in element) {
                        if (ele.siblingElements() != null) {
                            val siblings = ele.siblingElements()
                            for (sibling in siblings) {
                                newVersion = sibling.text()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return newVersion
        }

        /**
         * Both versions are compared part by part as whole numbers, a missing part counting as 0.
         * For example, "1.9" installed against "1.10" or "1.9.1" online shows the update alert. A
         * non-numeric version throws, which is caught, so no alert and no log line appear.
         */
        override fun onPostExecute(onlineVersion: String?) {
            super.onPostExecute(onlineVersion)
            try {
                // A null or empty result skips the comparison, and the log line below still runs.
                if (onlineVersion != null && !onlineVersion.isEmpty()) {
                    val current = currentVersion.split(".").map { it.toInt() }
                    val online = onlineVersion.split(".").map { it.toInt() }
                    // Installed [1, 9] against online [1, 10] gives differences [0, 1], so the
                    // first non-zero value is 1. Identical versions yield null and no alert, as
                    // does an older online version, which yields -1.
                    val newer = (0 until maxOf(current.size, online.size)).map { online.getOrElse(it) { 0 }.compareTo(current.getOrElse(it) { 0 }) }.firstOrNull { it != 0 }
                    if (newer == 1) {
                        PRUtility().updateAlert(this@FirstActivity, onlineVersion)
                    }
                }
                Log.e("update", "Current version $currentVersion" + "playstore version $onlineVersion")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
