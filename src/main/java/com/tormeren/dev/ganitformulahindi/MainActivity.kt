/*
 * Builds the number table for one topic and range. onCreate reads the "start", "end" and
 * "topicName" extras and makes one ItemData per number, with its question text from question(). It
 * hands the rows to HtmlLoadAdapter in the RecyclerView. question() picks the formula by the exact
 * topic label; any other label, or none, falls through to the square. The toolbar shows the
 * "title" extra, and the up arrow goes back.
 */
package com.tormeren.dev.ganitformulahindi

import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.dev.ganitformulahindi.Utlity.PRUtility
import com.tormeren.dev.ganitformulahindi.Utlity.font_RobotoSlab_Bold
import com.tormeren.dev.square_cube_root_factorial.HtmlLoadAdapter

/**
 * The number table of one topic over one range: a row for each number from "start" up to, not
 * including, "end", written the way CalculatorActivity writes that topic's result.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chapter_list)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("title")
        PRUtility().setFont(findViewById(R.id.chapter_root), Typeface.createFromAsset(assets, font_RobotoSlab_Bold))

        val topicName = intent.getStringExtra("topicName")
        val rows = ArrayList<ItemData>()
        // Both extras default to 0, so a missing range gives an empty table. until leaves out end,
        // so start 201 and end 301 give the 100 rows 201 to 300. If end is not above start, no
        // rows are made.
        for (number in intent.getIntExtra("start", 0) until intent.getIntExtra("end", 0)) {
            val row = ItemData()
            row.question = question(number, topicName)
            // Setting this to 1 makes HtmlLoadAdapter show the question text on every row instead
            // of an ad.
            row.adsView = 1
            rows.add(row)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The click lambda is empty, so tapping a row here does nothing.
        recyclerView.adapter = HtmlLoadAdapter(rows, this) {}
    }

    // topicName is one of TopicListActivity's labels.
    private fun question(number: Int, topicName: String?): String {
        val value = number.toDouble()
        // Math.pow returns a Double, so the cube of 2 reads "2<sup>3</sup> = 8.0". The roots go
        // through roundDouble(…, 3); the test expects "√2 = 1.414". The labels must match
        // TopicListActivity's rows character for character, or the row falls through to the
        // square.
        return when (topicName) {
            "Cube (x³)" -> number.toString() + "<sup>3</sup> = " + Math.pow(value, 3.0)
            "Square Root (√x)" -> getString(R.string.square_root_symbol) + number + " = " + PRUtility().roundDouble(Math.sqrt(value), 3)
            "Cube Root (∛x)" -> getString(R.string.cube_root_symbol) + number + " = " + PRUtility().roundDouble(Math.cbrt(value), 3)
            "Factorial (x!)" -> number.toString() + "! = " + PRUtility().fact(number)
            else -> number.toString() + "<sup>2</sup> = " + Math.pow(value, 2.0)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed()
        return true
    }
}
