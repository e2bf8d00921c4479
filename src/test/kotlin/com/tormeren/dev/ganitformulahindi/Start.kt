/*
 * Launches the app the way the system does. It asks the package manager for the launcher intent
 * and builds whatever activity that intent names. It then prints the toolbar title and the three
 * home entries. Nothing is asserted, but the !! and the casts make the test fail if there is no
 * launcher intent or the screen has no action bar.
 */
package com.tormeren.dev.ganitformulahindi

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as Android would, from the manifest's launcher activity, and prints its home screen. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Because the class is found by name from the launch intent, the test follows the manifest
        // rather than a fixed activity.
        val screen = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val home = Robolectric.buildActivity(screen, launch).setup().get() as AppCompatActivity
        println("Title: " + home.supportActionBar!!.title)
        for (id in listOf(R.id.text1, R.id.text2, R.id.text3)) println("Entry: " + home.findViewById<TextView>(id).text)
    }
}
