/*
 * Walks the number topics from home's third entry: the topic list, the ten ranges per topic,
 * MainActivity's tables, the calculator's results and input checks, and the up arrow on every
 * inner screen. Expected strings with superscript tags go through html(), so they compare equal to
 * the plain text the TextViews hold after rendering.
 */
package com.tormeren.dev.ganitformulahindi

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tormeren.dev.ganitformulahindi.Activity.CalculatorActivity
import com.tormeren.dev.ganitformulahindi.Activity.ChapterListActivity
import com.tormeren.dev.ganitformulahindi.Activity.HtmlViewActivity
import com.tormeren.dev.ganitformulahindi.Activity.MathsFormulaChapterListActivity
import com.tormeren.dev.ganitformulahindi.Activity.TopicListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The number topics: topic list, ranges, number tables and the calculator. */
@RunWith(RobolectricTestRunner::class)
class TopicsTest {
    /**
     * This list is the row order. Index 5, the calculator, opens CalculatorActivity instead of a
     * range list.
     */
    private val topics = listOf("Square (x²)", "Cube (x³)", "Square Root (√x)", "Cube Root (∛x)", "Factorial (x!)", "Calculator")

    private fun topicList(): TopicListActivity {
        home().findViewById<View>(R.id.text3).performClick()
        return open(TopicListActivity::class.java)
    }

    /**
     * Html.fromHtml removes the tags, leaving the text a TextView shows for that markup.
     */
    private fun html(text: String) = Html.fromHtml(text).toString()

    @Test
    fun topicsListSixRowsThatOpenRangesOrCalculator() {
        val topicList = topicList()
        assertEquals(topics, rowTexts(topicList.list()))

        rows(topicList.list())[0].performClick()
        assertEquals("Square (x²)", open(ChapterListActivity::class.java).supportActionBar!!.title)
        rows(topicList.list())[5].performClick()
        assertEquals("Calculator", open(CalculatorActivity::class.java).supportActionBar!!.title)
    }

    @Test
    fun rangesListTenRowsThatOpenTheirTable() {
        rows(topicList().list())[1].performClick()
        val ranges = open(ChapterListActivity::class.java)
        val labels = rowTexts(ranges.list())
        // Ranges go up in hundreds: the first is 0 to 100, the next starts at 101, and the tenth
        // is 901 to 1000.
        assertEquals(10, labels.size)
        assertEquals("Cube (x³) From 0 To 100", labels[0])
        assertEquals("Cube (x³) From 901 To 1000", labels[9])

        rows(ranges.list())[2].performClick()
        val table = open(MainActivity::class.java)
        // Row 2 passes start 201 and end 301. The end is left out, so the table covers 201 to 300,
        // while the title says "To 300".
        assertEquals(201, table.intent.getIntExtra("start", 0))
        assertEquals(301, table.intent.getIntExtra("end", 0))
        assertEquals("Cube (x³)", table.intent.getStringExtra("topicName"))
        assertEquals("Cube (x³) From 201 To 300", table.supportActionBar!!.title)
    }

    @Test
    fun tableListsEachNumberOfTheRange() {
        rows(topicList().list())[0].performClick()
        rows(open(ChapterListActivity::class.java).list())[1].performClick()
        val table = rowTexts(open(MainActivity::class.java).list())
        // Square row 1 covers 101 to 200, which is 100 rows: 101² = 10201.0 first and 200² =
        // 40000.0 last.
        assertEquals(100, table.size)
        assertEquals(html("101<sup>2</sup> = 10201.0"), table[0])
        assertEquals(html("200<sup>2</sup> = 40000.0"), table[99])
    }

    @Test
    fun tableOfEachTopicIsWrittenAsTheCalculatorWritesIt() {
        // Each table starts at 1, so row index 1 is the number 2. The values are 8.0, √2 rounded
        // to 1.414, ∛2 to 1.26, and 2! = 2.0.
        val cases = mapOf(
            "Cube (x³)" to html("2<sup>3</sup> = 8.0"),
            "Square Root (√x)" to "√2 = 1.414",
            "Cube Root (∛x)" to "∛2 = 1.26",
            "Factorial (x!)" to "2! = 2.0")
        for ((topic, second) in cases) {
            // The intent is built directly, skipping the lists, so only MainActivity's formatting
            // is under test.
            val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .putExtra("title", "$topic From 0 To 100").putExtra("start", 1).putExtra("end", 101).putExtra("topicName", topic)
            val table = rowTexts(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().list())
            // The topic is the failure message, so a failing case names its topic.
            assertEquals(topic, second, table[1])
        }
    }

    private fun calculator(): CalculatorActivity {
        rows(topicList().list())[5].performClick()
        return open(CalculatorActivity::class.java)
    }

    @Test
    fun calculatorGivesEachResult() {
        val calculator = calculator()
        fun result(value: String, button: Int): String {
            calculator.findViewById<EditText>(R.id.enterValue).setText(value)
            calculator.findViewById<View>(button).performClick()
            return calculator.findViewById<TextView>(R.id.set_result_text).text.toString()
        }
        assertEquals(html("3<sup>2</sup> = 9.0"), result("3", R.id.get_squar))
        assertEquals(html("3<sup>3</sup> = 27.0"), result("3", R.id.get_cube))
        assertEquals("√2 = 1.414", result("2", R.id.get_squar_root))
        // A negative square root is shown as NaN rather than refused. cbrt takes negatives, so ∛-8
        // gives -2.0.
        assertEquals("√-4 = NaN", result("-4", R.id.get_squar_root))
        assertEquals("∛-8 = -2.0", result("-8", R.id.get_cube_root))
        assertEquals("5! = 120.0", result("5", R.id.get_factorial))
    }

    @Test
    fun calculatorAsksForBlankOrNonNumericValue() {
        val calculator = calculator()
        // Spaces only count as blank. A lone minus is not a number. 5.5 is rejected for factorial
        // as not whole.
        val cases = listOf(Triple("  ", R.id.get_squar, "Please enter value"), Triple("-", R.id.get_cube, "Please enter a valid number"),
            Triple("5.5", R.id.get_factorial, "Please enter a whole number"))
        for ((value, button, toast) in cases) {
            calculator.findViewById<EditText>(R.id.enterValue).setText(value)
            calculator.findViewById<View>(button).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            // A rejected input must leave the result text empty.
            assertEquals("", calculator.findViewById<TextView>(R.id.set_result_text).text.toString())
        }
    }

    @Test
    fun upArrowActsAsBackOnEveryInnerScreen() {
        val app = RuntimeEnvironment.getApplication()
        val screens = listOf(MathsFormulaChapterListActivity::class.java, HtmlViewActivity::class.java, TopicListActivity::class.java,
            ChapterListActivity::class.java, MainActivity::class.java, CalculatorActivity::class.java)
        for (screen in screens) {
            // Every screen gets both extras, so HtmlViewActivity has a path to load and the others
            // ignore it.
            val intent = Intent(app, screen).putExtra("title", "गणित नोट्स").putExtra("path", "about:blank")
            val activity: Activity = Robolectric.buildActivity(screen, intent).setup().get()
            // Each up arrow calls onBackPressed. With nothing else handling back, the activity
            // finishes.
            activity.tapUp()
            assertTrue(screen.simpleName, activity.isFinishing)
        }
    }
}
