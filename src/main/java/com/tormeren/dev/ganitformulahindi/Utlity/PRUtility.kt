/*
 * Helpers that each take the calling Activity and act through it. They cover alert dialogs,
 * store-page, more-apps and share intents, random gradient backgrounds, recursive font setting,
 * rounding and factorials, JSON storage of ItemData lists in the activity's private preferences,
 * and adaptive banner ads. updateAlert and exitAlert send their update or rate button through
 * goApp, and loadBanner takes its size from getadSize. saveObjectToArrayList and fetchArrayList
 * must be given the same key, and be called from the same Activity class, for a saved list to be
 * read back.
 */
package com.tormeren.dev.ganitformulahindi.Utlity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import co.revely.gradient.RevelyGradient
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tormeren.dev.ganitformulahindi.ItemData
import com.tormeren.dev.ganitformulahindi.R
import java.math.BigDecimal
import java.util.Random
import android.view.ViewGroup

class PRUtility() {

    /**
     * The private setter means only this class can assign it; hideProgressDialog reads it and does
     * nothing while it is null.
     */
    var mProgressDialog : ProgressDialog? = null
        private set

    fun setgradientColour(ctx:Activity,txtView: TextView?, cardView: CardView?){

        val androidColors = ctx.resources.getIntArray(R.array.androidcolors)
        // The two draws are independent, so both ends of the gradient can be the same colour; the
        // card and the text get the same pair, so they match.
        val randomAndroidColor = androidColors[Random().nextInt(androidColors.size)]
        val randomAndroidColor1 = androidColors[Random().nextInt(androidColors.size)]
        // Either view may be null and is then skipped, so a caller can colour just one of them.
        if(cardView!=null) {
            RevelyGradient
                    .linear()
                    .center(100, 200)
                    .colors(intArrayOf(randomAndroidColor, randomAndroidColor1))
                    .onBackgroundOf(cardView)
        }
        if(txtView!=null)
        RevelyGradient
                .linear()
                .center(100,200)
                .colors(intArrayOf(randomAndroidColor, randomAndroidColor1))
                .onBackgroundOf(txtView)
    }

    fun updateAlert(ctx: Activity,MarketVersion: String){
        val builder = AlertDialog.Builder(ctx)
        builder.setTitle("Update")

        // For example, MarketVersion "2.1" gives "A new version(v2.1) of the app is available!".
        var alertMessage = "A new version(v" + MarketVersion + ") of the app is available! \n\n Please update it now?"
        alertMessage = String.format(alertMessage)

        builder.setPositiveButton("Update now") { dialog, which ->
            dialog.dismiss()
            goApp(ctx)
        }
        builder.setNegativeButton("No") { dialog, which ->
            dialog.dismiss()
        }
        builder.setMessage(alertMessage)
        builder.show()
    }

    fun isNetworkAvailable(ctx: Activity): Boolean {
        val connectivityManager: ConnectivityManager =
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, which counts as offline
        // here.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected)
    }

    fun networkAlert(ctx: Activity) {
        AlertDialog.Builder(ctx)
                .setTitle(NETWORK_CONNECTIVITY_TITLE)
                .setMessage(NETWORK_CONNECTIVITY_MESSAGE)
                .setPositiveButton(android.R.string.ok) { _, _ -> }
                .show()
    }

    fun exitAlert(ctx: Activity){
        AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(EXIT_MESSAGE)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    dialog.dismiss()
                    // Finishing closes only this activity, not the whole task.
                    ctx.finish()
                }
                .setNegativeButton(android.R.string.no) { dialog, which ->
                    dialog.dismiss() }
                .setNeutralButton("Rate us") { dialog, which ->
                    dialog.dismiss()
                    goApp(ctx)
                }
                .show()
    }

    fun goApp(ctx: Activity) {
        val uri = Uri.parse("market://details?id=" + ctx.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            // startActivity throws when no installed app handles the market scheme; the catch then
            // opens the web page instead, and a failure there is not caught.
            ctx.startActivity(goToMarket)
        } catch (e: Exception) {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ctx.packageName)))
        }
    }

    fun setFont(group: ViewGroup, font: Typeface) {
        val count = group.childCount
        var v: View
        // The range is empty when the group has no children.
        for (i in 0..count - 1) {
            v = group.getChildAt(i)
            // Button extends TextView, so the cast holds in both cases; other ViewGroups are
            // walked recursively, so nested layouts at any depth get the font, and all other views
            // are left as they are.
            if (v is TextView || v is Button) {
                (v as TextView).setTypeface(font)
            } else if (v is ViewGroup)
                setFont(v, font)
        }
    }

    fun hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing()) {
            try {
                // hide keeps the dialog object, so the same instance can be shown again later.
                mProgressDialog!!.hide()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun moreApps(ctx: Activity) {
        val uri = Uri.parse("market://search?q=" + "pub:" + "sample+publisher")
        val uri2 = Uri.parse("http://play.google.com/store/apps/developer?id=" + "sample+publisher")
        // This uses the same market-then-web fallback as goApp, but for a publisher search.
        try {
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            ctx.startActivity(goToMarket)
        } catch (e: Exception) {
            val goToMarket2 = Intent(Intent.ACTION_VIEW, uri2)
            goToMarket2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            ctx.startActivity(goToMarket2)
        }

    }

    fun appShareDialog(ctx: Activity) {

        val i = Intent(Intent.ACTION_SEND)
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf("@gmail.com"))
        i.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_share_subject))
        val shareText = ctx.getResources().getString(R.string.app_share_message) + "\n\n"+
                "Download it by clicking http://play.google.com/store/apps/details?id=" + ctx.getPackageName();
        i.putExtra(Intent.EXTRA_TEXT, shareText)
        i.type = "text/plain"
        // The chooser makes the user pick a target app each time rather than reusing a default.
        ctx.startActivity(Intent.createChooser(i, "Share via..."))

    }

    fun showNoti(message:String,ctx:Activity) {
        val builder = AlertDialog.Builder(ctx)
        builder.setTitle("Notification")
        builder.setNegativeButton("OK") { dialog, which ->
            dialog.dismiss()
        }
        builder.setMessage(message)
        builder.show()
    }

    /**
     * Rounds half up at B decimals, e.g. 2.5 with B=0 gives 3.0 and 1.005 with B=2 gives 1.01.
     * NaN and infinities, which have no decimals, are returned as they are.
     */
    fun roundDouble(A: Double, B: Int): Double {
        if (!A.isFinite()) return A
        // valueOf uses the double's shortest decimal string, which is why 1.005 rounds up instead
        // of rounding its slightly smaller binary value.
        return BigDecimal.valueOf(A).setScale(B, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * n of 0 or less leaves the loop empty and returns 1.0, and fact(5) is 120.0. Double is used
     * so results past the Long range still come out approximately, but from n = 171 the product
     * overflows to Infinity.
     */
    fun fact(n: Int): Double {
        var result = 1.0
        for (i in 1..n) {
            result *= i.toDouble()
        }

        return result
    }

    fun saveObjectToArrayList(ctx:Activity,yourObject: ArrayList<ItemData>, key: String) {

        // getPreferences uses a file tied to the activity's class, so data saved from one Activity
        // class is not seen from another.
        val sharedPreferences = ctx.getPreferences(Context.MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        val stringObject = Gson().toJson(yourObject)

        editor?.putString(key, stringObject)
        // apply writes to disk in the background, so a read right after this call still sees the
        // new value in memory.
        editor?.apply()
    }

    fun fetchArrayList(ctx:Activity, key: String): ArrayList<ItemData> {
        val sharedPreferences = ctx.getPreferences(Context.MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPreferences.getString(key, "")
        // A missing key and an empty stored string both give a new empty list.
        if (json.isNullOrEmpty()) {
            return arrayListOf()
        } else {
            // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds
            // ItemData objects and not maps, and it returns an ArrayList for the List type.
            val listType = object : TypeToken<List<ItemData>>() {

            }.type
            return gson.fromJson(json, listType)
        }
    }

    fun getadSize(ctx:Activity,adObj:AdView): AdSize {
        val windowManager = ctx.getWindowManager()
        val display = windowManager.getDefaultDisplay()
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // The view's width is 0 before layout, so the screen width is used instead; for example,
        // 1080 px at density 2.625 gives 411 dp.
        val sUsableWidth = (if (adObj.width == 0) outMetrics.widthPixels else adObj.width).toFloat()
        var usableWidth = sUsableWidth / density //Density normalized display width

        val adWidth = usableWidth.toInt()

        // The adaptive banner height is picked for this dp width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth)
    }

    fun loadBanner(ctx : Activity,adView : AdView) {
        adView.adUnitId = ctx.getString(R.string.banner_ad_unit_id)
        adView.setAdSize(getadSize(ctx,adView))
        // The list holds three 1s and one 2, so about 3 in 4 loads use a plain request and the
        // rest carry the extras bundle.
        if(listOf(1, 1, 1, 2).random().equals(1)){
            adView.loadAd(AdRequest.Builder().build())
        }else{
            val extras = Bundle()
            // These extras go to the AdMob adapter only, marking the request as under the age of
            // consent and capping the ad content rating at "MA".
            extras.putBoolean("tag_for_under_age_of_consent", true)
            extras.putString("max_ad_content_rating", "MA")
            adView.loadAd(AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build())
        }

    }

}
