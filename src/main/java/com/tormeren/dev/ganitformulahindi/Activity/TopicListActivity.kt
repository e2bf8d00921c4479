/*
 * Shows a fixed list of six math topics in a RecyclerView, with banner ads above and below it.
 * onCreate fills topics, wires the adapter and starts loading an interstitial, and each row tap
 * arrives as an index into topics. Rows 0–4 open ChapterListActivity directly. The calculator row
 * goes through ShowAdMethod, which shows the interstitial if it has loaded and opens
 * CalculatorActivity once the ad closes. mInterstitialAd is shared state that
 * requestNewInterstitial replaces at start and after every closed ad.
 */
package com.tormeren.dev.ganitformulahindi.Activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.tormeren.dev.ganitformulahindi.Adapter.SingleItemAdapter
import com.tormeren.dev.ganitformulahindi.R
import com.tormeren.dev.ganitformulahindi.Utlity.font_RobotoSlab_Bold
import com.tormeren.dev.ganitformulahindi.Utlity.PRUtility

import kotlinx.android.synthetic.main.chapter_list.*

class TopicListActivity : AppCompatActivity() {

    var topics = ArrayList<String>()
    // Assigned by requestNewInterstitial during onCreate, before any row click can reach
    // ShowAdMethod, so it is initialised whenever it is read.
    private lateinit var mInterstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chapter_list)

        // Keeps the display awake only while this activity's window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.app_name)
        val tf = Typeface.createFromAsset(assets, font_RobotoSlab_Bold)
        PRUtility().setFont(chapter_root, tf)

        recycler_view.apply {
            // Order matters: the click handler below treats index 5, the sixth label added here,
            // as the calculator, so inserting or reordering labels changes which row opens
            // CalculatorActivity.
            topics.add("Square (x²)")
            topics.add("Cube (x³)")
            topics.add("Square Root (√x)")
            topics.add("Cube Root (∛x)")
            topics.add("Factorial (x!)")
            topics.add("Calculator")

            layoutManager = LinearLayoutManager(this@TopicListActivity)
            // Starts loading the first interstitial early so it may be ready by the time the
            // calculator row is tapped.
            requestNewInterstitial()

            MobileAds.initialize(this@TopicListActivity,
                OnInitializationCompleteListener { })

            // Both banners are always added to their containers; the network check below only
            // decides whether they are loaded and shown, and GONE keeps hidden ones from taking
            // layout space.
            val topadView = AdView(this@TopicListActivity)
            top_ad_view_container.addView(topadView)
            val adView = AdView(this@TopicListActivity)
            bottom_ad_view_container.addView(adView)
            if (PRUtility().isNetworkAvailable(this@TopicListActivity)) {
                adView.visibility = View.VISIBLE
                topadView.visibility = View.VISIBLE
                PRUtility().loadBanner(this@TopicListActivity, topadView)
                PRUtility().loadBanner(this@TopicListActivity, adView)
            } else {
                adView.visibility = View.GONE
                topadView.visibility = View.GONE
            }

            // The position is the index into topics; every row but the calculator opens
            // ChapterListActivity with its label as "title".
            adapter = SingleItemAdapter(topics, this@TopicListActivity) { position ->
                // The "Calculator" entry goes through the interstitial first
                if (position == 5) {
                    ShowAdMethod(position);
                }
                else
                {
                    val intent = Intent(applicationContext, ChapterListActivity::class.java)
                    intent.putExtra("title", topics[position])
                    startActivity(intent)
                }

            }
        }
    }

    // Shows the loaded interstitial and leaves navigation to its listener; closing the ad loads a
    // replacement and then opens the calculator for position.
    fun ShowAdMethod(position:Int) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show()
            mInterstitialAd.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    requestNewInterstitial()
                    SingleActivity_Intent(position)
                }

                override fun onAdFailedToLoad(i: Int) {
                    SingleActivity_Intent(position)
                }
            })
        } else {
            // No ad is ready yet, so the calculator opens at once instead of waiting.
            SingleActivity_Intent(position)
        }
    }

    // Opens CalculatorActivity with the tapped label as "title"; from the click handler position
    // is 5, which gives "Calculator".
    private fun SingleActivity_Intent(position: Int) {
        val intent = Intent(applicationContext, CalculatorActivity::class.java)
        intent.putExtra("title", topics[position])
        startActivity(intent)
    }

    private fun Array<String>.getAsArrayList(): ArrayList<String> {
        val list = ArrayList<String>()
        for (s in this) list.add(s)
        return list
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    // The home item is the up arrow enabled in onCreate and acts like Back; returning false for
    // anything else leaves other items unhandled here.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return false
        }
    }


    private fun loadAd() {
        AdView(this).adUnitId = resources.getString(R.string.banner_ad_unit_id)
        MobileAds.initialize(this, resources.getString(R.string.banner_ad_unit_id))

        val extras = Bundle()
        extras.putBoolean("tag_for_under_age_of_consent", true)
        extras.putString("max_ad_content_rating", "MA")

        val adView: AdView = findViewById(R.id.adView)
        val adRequest: AdRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
        adView.loadAd(adRequest)
    }

    // Builds a fresh InterstitialAd each time instead of reloading the old one; the extras bundle
    // passes the consent tag and content rating to the AdMob adapter with every request.
    private fun requestNewInterstitial() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(resources.getString(R.string.FullSizeBannerID))
        val extras = Bundle()
        extras.putBoolean("tag_for_under_age_of_consent", true)
        extras.putString("max_ad_content_rating", "MA")
        val adRequest: AdRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        mInterstitialAd.loadAd(adRequest)
    }
}
