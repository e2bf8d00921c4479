/*
 * A RecyclerView adapter that shows a list of ItemData as either clickable rows of HTML text or
 * AdMob banner rows. getItemViewType picks a row type for each item, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills in only the text rows. Ad rows
 * request their ad once, when their holder is created.
 */
package com.tormeren.dev.square_cube_root_factorial

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.revely.gradient.RevelyGradient

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.tormeren.dev.ganitformulahindi.ItemData
import com.tormeren.dev.ganitformulahindi.R

import java.util.ArrayList

class HtmlLoadAdapter(
        val items: ArrayList<ItemData>,
        val context: Context,
        val clickListener: (Int) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes that getItemViewType returns and the other methods compare against.
     */
    val mainCellTag = 1
    val adsCellTag = 2

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == mainCellTag) {
            val view = inflater.inflate(R.layout.list_item, parent, false)
            holder = ViewHolder(view)
        } else if (viewType == adsCellTag) {
            val view = inflater.inflate(R.layout.list_item_admob, parent, false)
            holder = ViewHolderAdMob(view)
        }
        // The only way this throws is a viewType other than 1 or 2, and getItemViewType returns
        // nothing else.
        return holder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[holder.adapterPosition]
        // Ad rows need nothing here, so a recycled ad holder keeps the ad it already loaded.
        if (holder.itemViewType == mainCellTag) {
            val holder = holder as ViewHolder
            holder.titleName.text = Html.fromHtml(data.question)
            // Giving the gradient two identical colours paints the row a solid black.
            RevelyGradient.linear().center(10, 20)
                    .colors(intArrayOf(Color.BLACK, Color.BLACK))
                    .onBackgroundOf(holder.titleName)
            // The click callback gets the position captured when the row was bound.
            holder.titleName.setOnClickListener { clickListener(position) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // isAdsView() returning 1 gives mainCellTag, a text row, and any other value, such as 0,
        // gives adsCellTag.
        return if (items[position].isAdsView() == 1) mainCellTag else adsCellTag
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleName: TextView = itemView.findViewById(R.id.titleName)
    }

    class ViewHolderAdMob(view: View) : RecyclerView.ViewHolder(view) {
        var mAdView: AdView = view.findViewById(R.id.adView)

        init {
            // Ad request flags: tagged for under age of consent, max content rating "MA"
            val mBundle = Bundle()
            mBundle.putBoolean("tag_for_under_age_of_consent", true)
            mBundle.putString("max_ad_content_rating", "MA")

            // The extras bundle goes to the AdMob adapter through this request.
            val request = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, mBundle).build()
            mAdView.loadAd(request)
        }
    }
}
