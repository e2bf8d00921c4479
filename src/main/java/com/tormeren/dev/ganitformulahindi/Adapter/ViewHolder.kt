/*
 * Looks up a row's title, card and root layout once per inflated item so binding can reuse them;
 * mtView is the whole row and receives taps.
 */
package com.tormeren.dev.ganitformulahindi.Adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.tormeren.dev.ganitformulahindi.R

class ViewHolder(val mtView: View) : RecyclerView.ViewHolder(mtView) {
    val titleName = mtView.findViewById<TextView>(R.id.titleName)
    val cardView = mtView.findViewById<CardView>(R.id.card_view)
    var viewGroup = mtView.findViewById<LinearLayout>(R.id.chapterlist_root)
}
