/*
 * Shows the chapter list for the title passed in the launching intent, and opens the tapped
 * chapter in HtmlViewActivity. onCreate picks a storage key from that title and uses the cached
 * list saved under that key if it has entries; otherwise it reads the list once from the Firebase
 * Realtime Database, but only when a network is available. Both paths end in setdata, which binds
 * chapterList to an ItemAdapter whose click handler indexes that same list. A tap either opens the
 * chapter directly or goes through ShowAdMethod, which uses the interstitial that
 * requestNewInterstitial creates in onCreate. Top and bottom banners are loaded only when online.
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
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.tormeren.dev.ganitformulahindi.ItemAdapter
import com.tormeren.dev.ganitformulahindi.ItemData
import com.tormeren.dev.ganitformulahindi.R
import com.tormeren.dev.ganitformulahindi.Utlity.font_RobotoSlab_Bold
import com.tormeren.dev.ganitformulahindi.Utlity.PRUtility
import com.tormeren.dev.ganitformulahindi.Utlity.Utlility

class MathsFormulaChapterListActivity : AppCompatActivity() {
    /**
     * Replaced by the cached list or filled by getDataFromServer; the adapter and
     * SingleActivity_Intent both read it, so positions must match.
     */
    var chapterList: ArrayList<ItemData> = ArrayList()
    var databaseReference: DatabaseReference? = null
    /**
     * Chooses the storage key in onCreate and is forwarded to HtmlViewActivity as "comeFrome".
     */
    var title: String = ""
    /**
     * Assigned in onCreate before any row can be tapped, and replaced with a fresh ad after each
     * closed interstitial.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chapter_list)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A missing "title" extra makes this cast throw, so the launching intent must always
        // supply it.
        title = intent.getStringExtra("title") as String

        // SetToolBar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = title
        }

        // Change Root Font
        val tf = Typeface.createFromAsset(assets, font_RobotoSlab_Bold)
        val mRoot = findViewById<ViewGroup>(R.id.chapter_root)
        val utility = PRUtility()
        utility.setFont(mRoot, tf)
        val database = FirebaseDatabase.getInstance()
        databaseReference = database.reference
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // Only this exact title uses the "MathsFormulaNotes" key; every other title falls through
        // to "MathsFormula".
        if (title == "गणित नोट्स") {
            val cachedChapterList =
                utility.fetchArrayList(this, "MathsFormulaNotes")
            // A non-empty cache skips the database entirely, so later server changes appear only
            // once the cache is empty again.
            if (cachedChapterList.size > 0) {
                chapterList = cachedChapterList
                setdata()
            } else if (PRUtility().isNetworkAvailable(this)) {
                getDataFromServer("MathsFormulaNotes")
            } else {
                PRUtility().networkAlert(this)
            }
        } else {
            val cachedChapterList =
                utility.fetchArrayList(this, "MathsFormula")
            if (cachedChapterList.size > 0) {
                chapterList = cachedChapterList
                setdata()
            } else if (PRUtility().isNetworkAvailable(this)) {
                getDataFromServer("MathsFormula")
            } else {
                PRUtility().networkAlert(this)
            }
        }

        // RecyclerView layout
        recyclerView.layoutManager = LinearLayoutManager(this)
        requestNewInterstitial()
        MobileAds.initialize(this) {}
        val mAdView_top = AdView(this@MathsFormulaChapterListActivity)
        val adContainer_Top = findViewById<FrameLayout>(R.id.top_ad_view_container)
        adContainer_Top.addView(mAdView_top)
        val mAdView_bottom = AdView(this@MathsFormulaChapterListActivity)
        val adContainer_bottom = findViewById<FrameLayout>(R.id.bottom_ad_view_container)
        adContainer_bottom.addView(mAdView_bottom)
        // Both banner views are attached either way; offline they are only hidden and no load is
        // requested.
        if (PRUtility().isNetworkAvailable(this)) {
            mAdView_bottom.visibility = View.VISIBLE
            mAdView_top.visibility = View.VISIBLE
            PRUtility().loadBanner(this@MathsFormulaChapterListActivity, mAdView_top)
            PRUtility().loadBanner(this@MathsFormulaChapterListActivity, mAdView_bottom)
        } else {
            mAdView_bottom.visibility = View.GONE
            mAdView_top.visibility = View.GONE
        }
    }

    private fun requestNewInterstitial() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = resources.getString(R.string.FullSizeBannerID)
        // random() on [1, 1, 2] returns 1 two times in three, taking the plain request; the other
        // third adds the consent and content-rating extras.
        if (listOf<Int>(1, 1, 2).random() != 1) {
            val extras = Bundle()
            extras.putBoolean("tag_for_under_age_of_consent", true)
            extras.putString("max_ad_content_rating", "MA") // maximum ad content rating
            val adRequest =
                AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
            mInterstitialAd.loadAd(adRequest)
        } else {
            val adRequest = AdRequest.Builder().build()
            mInterstitialAd.loadAd(adRequest)
        }
    }

    /**
     * If an interstitial is ready it is shown and navigation waits for the listener; otherwise the
     * chapter opens at once.
     */
    fun ShowAdMethod(pos: Int) {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    // A new interstitial is requested before navigating so a later tap can show
                    // one.
                    requestNewInterstitial()
                    SingleActivity_Intent(pos)
                }

                override fun onAdFailedToLoad(i: Int) {
                    // Navigation still happens when the ad fails, so the tap is never lost.
                    SingleActivity_Intent(pos)
                }
            }
        } else {
            SingleActivity_Intent(pos)
        }
    }

    /**
     * pos indexes chapterList, which must be the same list the adapter was built from.
     */
    private fun SingleActivity_Intent(pos: Int) {
        val intent = Intent(applicationContext, HtmlViewActivity::class.java)
        intent.putExtra("title", chapterList[pos].name)
        intent.putExtra("comeFrome", title)
        intent.putExtra("storePath", chapterList[pos].storePath)
        intent.putExtra("path", chapterList[pos].path)
        startActivity(intent)
        Toast.makeText(this, chapterList[pos].name, Toast.LENGTH_LONG).show()
    }

    private fun getDataFromServer(apiPath: String) {
        Utlility.showProgressDialog(this)
        // Reads the node once rather than listening for changes, so the list does not update while
        // the screen is open.
        databaseReference!!.child(apiPath).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                Utlility.hideProgressDialog()
                // Entries sit two levels below apiPath: each child is a group whose own children
                // hold name, pass, path and storePath.
                for (item in snapshot.children) {
                    for (sub in item.children) {
                        try {
                            // A null or non-map value makes the next line throw; the catch shows a
                            // toast for that entry and keeps the others.
                            val map = sub.value as Map<String, Any>?
                            val data = ItemData()
                            // String concatenation turns a missing key into the text "null"
                            // instead of failing.
                            data.name = "" + map!!["name"]
                            data.pass = "" + map["pass"]
                            data.path = "" + map["path"]
                            data.storePath = "" + map["storePath"]
                            data.adsView = 1
                            // chapterList is still empty here, because this fetch only runs when
                            // the cache had no entries.
                            chapterList.add(data)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this@MathsFormulaChapterListActivity, "Network error please try again", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // An empty result is bound but not cached, so the next launch queries the database
                // again.
                if (chapterList.size == 0) {
                    Toast.makeText(this@MathsFormulaChapterListActivity, "Comming Soon...", Toast.LENGTH_SHORT).show()
                    setdata()
                } else {
                    val utility = PRUtility()
                    // Saved under the same key onCreate reads, so the next launch loads from
                    // cache.
                    utility.saveObjectToArrayList(
                        this@MathsFormulaChapterListActivity,
                        chapterList,
                        apiPath
                    )
                    setdata()
                }
            }

            // On cancellation the list is never bound, leaving the screen empty until it is
            // reopened.
            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(this@MathsFormulaChapterListActivity, error.message, Toast.LENGTH_SHORT).show()
                Utlility.hideProgressDialog()
            }
        })
    }

    private fun setdata() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // A new adapter is built on every call, holding the current chapterList reference.
        val adapter = ItemAdapter(chapterList, this) { pos ->
            // Show an interstitial on roughly two of three clicks
            if (listOf<Int>(1, 1, 2).random() == 1) {
                ShowAdMethod(pos)
            } else {
                SingleActivity_Intent(pos)
            }
        }
        recyclerView.adapter = adapter
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Handles the up arrow enabled in onCreate; every other menu item is left unhandled by
        // returning false.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }
}
