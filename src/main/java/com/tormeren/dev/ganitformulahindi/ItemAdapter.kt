package com.tormeren.dev.ganitformulahindi

import android.content.Context
import com.tormeren.dev.ganitformulahindi.Adapter.SingleItemAdapter

/**
 * The chapter list: one SingleItemAdapter row per chapter, showing its name. clickListener gets the
 * row's position, which is the chapter's index in items.
 */
class ItemAdapter(items: ArrayList<ItemData>, context: Context, clickListener: (Int) -> Unit) :
    SingleItemAdapter(items.mapTo(ArrayList()) { it.name }, context, clickListener)
