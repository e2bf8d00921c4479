/*
 * Stand-in for the synthetic view properties that kotlin-android-extensions makes for the layout
 * chapter_list; its compiler plugin does not load in kotlin-maven-plugin. Each property finds its
 * view by the same id.
 */
package kotlinx.android.synthetic.main.chapter_list

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.dev.ganitformulahindi.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.chapter_root: LinearLayout get() = findViewById(R.id.chapter_root)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val Activity.top_ad_view_container: FrameLayout get() = findViewById(R.id.top_ad_view_container)
val Activity.bottom_ad_view_container: FrameLayout get() = findViewById(R.id.bottom_ad_view_container)
