/*
 * Turns a list of labels into clickable cards. Each bind sets the title, applies the bold asset
 * font, paints a random two-colour gradient from R.array.androidcolors onto the card, and forwards
 * taps to clickListener with the row's index. The caller decides what an index means.
 */
package com.tormeren.dev.ganitformulahindi.Adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.revely.gradient.RevelyGradient

import com.tormeren.dev.ganitformulahindi.R
import com.tormeren.dev.ganitformulahindi.Utlity.PRUtility
import com.tormeren.dev.ganitformulahindi.Utlity.font_RobotoSlab_Bold

import java.util.ArrayList
import java.util.Random

open class SingleItemAdapter(
    val items: ArrayList<String>,
    val context: Context,
    val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val cellForRow = inflater.inflate(
            R.layout.animal_list_item, parent,
            false
        )
        return ViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.titleName.text = items[position]

        val tf =
            Typeface.createFromAsset(context.assets, font_RobotoSlab_Bold)

        PRUtility().setFont(holder.viewGroup, tf)

        val colors = context.resources.getIntArray(R.array.androidcolors)

        // Two independent draws, so a card may get the same colour twice and gets new colours each
        // time it is rebound.
        val startcolorvalue = colors[Random().nextInt(colors.size)]
        val endcolorvalue = colors[Random().nextInt(colors.size)]

        RevelyGradient
            .linear()
            .center(10, 20)
            .colors(intArrayOf(startcolorvalue, endcolorvalue))
            .onBackgroundOf(holder.cardView)

        // Set on every bind so a recycled holder reports the position it now shows, not the one it
        // was created for.
        holder.mtView.setOnClickListener {
            clickListener(position)
        }
    }
}
