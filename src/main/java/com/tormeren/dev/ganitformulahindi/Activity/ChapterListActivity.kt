/*
 * Shows ten numbered ranges for the topic passed in the "title" extra and opens MainActivity for
 * the range the user taps. onCreate builds the range labels and picks a list or two-column grid at
 * random. It adds top and bottom banners, made visible and loaded only when the network is
 * available. It then attaches a SingleItemAdapter whose click callback receives the tapped
 * position. A tap either goes through ShowAdMethod, which can show an interstitial first, or goes
 * straight to SingleActivity_Intent, which turns the position into start and end numbers.
 * requestNewInterstitial runs in onCreate before the adapter is set, so mInterstitialAd is
 * assigned before any tap can read it.
 */
package com.tormeren.dev.ganitformulahindi.Activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.tormeren.dev.ganitformulahindi.Adapter.SingleItemAdapter
import com.tormeren.dev.ganitformulahindi.MainActivity
import com.tormeren.dev.ganitformulahindi.R
import com.tormeren.dev.ganitformulahindi.Utlity.PRUtility
import com.tormeren.dev.ganitformulahindi.Utlity.font_RobotoSlab_Bold

class ChapterListActivity : AppCompatActivity() {
    /**
     * Replaced by a new instance on every requestNewInterstitial call, so ShowAdMethod always sees
     * the most recently requested ad.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * The position in this list is the adapter position, and SingleActivity_Intent reads
     * ranges[i], so label order must match the numeric ranges.
     */
    var ranges: ArrayList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chapter_list)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // If the extra is missing this is null, and the concatenations below then produce labels
        // such as "null From 0 To 100".
        val title = intent.getStringExtra("title")

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setTitle(title)
        val font: Typeface = Typeface.createFromAsset(getAssets(),font_RobotoSlab_Bold)
        PRUtility().setFont(findViewById<ViewGroup>(R.id.chapter_root), font)
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)

        // The loop body runs once, giving ten labels: index 0 is "From 0 To 100" and index 9 is
        // "From 901 To 1000".
        for(i in 0 until 1){
            ranges.add(title + " From 0 To 100")
            ranges.add(title + " From 101 To 200")
            ranges.add(title + " From 201 To 300")
            ranges.add(title + " From 301 To 400")
            ranges.add(title + " From 401 To 500")
            ranges.add(title + " From 501 To 600")
            ranges.add(title + " From 601 To 700")
            ranges.add(title + " From 701 To 800")
            ranges.add(title + " From 801 To 900")
            ranges.add(title + " From 901 To 1000")
        }

        // Two of the three entries are 1, so the linear list is chosen about two times in three
        // and the two-column grid otherwise.
        when(listOf(1, 1, 2).random()){
            1 -> recyclerView.layoutManager = LinearLayoutManager(this)
            else -> recyclerView.layoutManager = GridLayoutManager(this, 2)
        }

        requestNewInterstitial()
        MobileAds.initialize(this){}
        val topAdView = AdView(this)
        findViewById<FrameLayout>(R.id.top_ad_view_container).addView(topAdView)
        val bottomAdView = AdView(this)
        findViewById<FrameLayout>(R.id.bottom_ad_view_container).addView(bottomAdView)

        // Both banners are added to their containers either way; offline they are only hidden and
        // no load is started.
        if (PRUtility().isNetworkAvailable(this)) {
            topAdView.visibility = View.VISIBLE
            bottomAdView.visibility = View.VISIBLE
            PRUtility().loadBanner(this,topAdView)
            PRUtility().loadBanner(this,bottomAdView)
        }
        else{
            topAdView.visibility = View.GONE
            bottomAdView.visibility = View.GONE
        }

        // Uses the same two-in-three draw: the ad path is taken about two taps in three, and
        // direct navigation otherwise.
        recyclerView.adapter = SingleItemAdapter(ranges, this@ChapterListActivity) {
            when(listOf(1, 1, 2).random()){
                1 -> ShowAdMethod(it)
                else -> SingleActivity_Intent(it)
            }

        }
    }

    /**
     * Navigates immediately when no interstitial is loaded. Otherwise it navigates from the
     * listener when the ad closes or reports a load failure, and a close also requests a fresh
     * interstitial for the next tap.
     */
    fun ShowAdMethod(i:Int){
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    requestNewInterstitial()
                    SingleActivity_Intent(i)
                }

                override fun onAdFailedToLoad(errCode: Int) {

                    SingleActivity_Intent(i)
                }
            }

        }
        else{
            SingleActivity_Intent(i)
        }
    }
    /**
     * For position 2 this sends title ranges[2], start 201 and end 301, with topicName set to this
     * activity's own "title" extra.
     */
    private fun SingleActivity_Intent(i:Int) {
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.putExtra("title",ranges[i])
        intent.putExtra("start",i*100 + 1)
        intent.putExtra("end",(i + 1)*100 + 1)
        intent.putExtra("topicName",getIntent().getStringExtra("title"))
        startActivity(intent)
    }
    private fun Array<String>.asArrayList(): ArrayList<String> {
        val arrayList = ArrayList<String>()
        for ( i in this){ arrayList.add(i) }
        return arrayList
    }
    /**
     * For ("Ch", 3) this returns ["Ch 1", "Ch 2", "Ch 3"]; an itemCount of 0 or less gives an
     * empty list.
     */
    fun createArray(titleName:String,itemCount:Int): ArrayList<String> {
        val  titleNames = ArrayList<String>()
        // Numbered titles from 1 to itemCount
        for (i in 1..itemCount) {
            val  titleName  = titleName + " " + (i)
            titleNames.add(titleName)
        }
        return titleNames
    }
    override fun onBackPressed() {
        super.onBackPressed();
    }
    /**
     * The toolbar's up arrow is treated as back; any other item returns false and is left to
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result: Boolean

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                result = true
            }
            else -> result = false
        }

        return result
    }
    /**
     * Builds a new InterstitialAd each time, with the ad unit id taken from the FullSizeBannerID
     * string resource.
     */
    private fun requestNewInterstitial() {
        mInterstitialAd = InterstitialAd(this)

        mInterstitialAd.adUnitId = this.getResources().getString(R.string.FullSizeBannerID)

        // Load ads into Interstitial Ads
        when(listOf(1, 1, 2).random()){
            // A plain request is sent about two times in three.
            1 -> {
                val adRequest = AdRequest.Builder().build()
                mInterstitialAd.loadAd(adRequest)
            }
            else -> {
                // In the remaining third, these two values go to the AdMob adapter as a network
                // extras bundle on the request.
                val extras = Bundle()
                extras.putBoolean("tag_for_under_age_of_consent", true)
                extras.putString("max_ad_content_rating", "MA")

                val adRequest = AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
                mInterstitialAd.loadAd(adRequest)
            }
        }
    }
}
