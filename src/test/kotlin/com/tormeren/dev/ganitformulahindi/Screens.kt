package com.tormeren.dev.ganitformulahindi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.dev.ganitformulahindi.Activity.FirstActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers that drive the app's screens as a user would. */

fun home(): FirstActivity = Robolectric.buildActivity(FirstActivity::class.java).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The screen that the last startActivity asked for, started from that intent. */
fun <T : Activity> open(screen: Class<T>): T {
    val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    check(intent.component!!.className == screen.name) { "started " + intent.component }
    val activity = Robolectric.buildActivity(screen, intent).setup().get()
    idle()
    return activity
}

/** Lays the list out tall enough for every row, so that each row is bound. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 100000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

fun rowTexts(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.titleName).text.toString() }

fun Activity.list(): RecyclerView = findViewById(R.id.recycler_view)

/** Taps the toolbar's up arrow. */
fun Activity.tapUp() {
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
}
