/*
 * Tests the formula and notes chapter lists. Each test writes its own JSON to a temporary file,
 * points the "firebase.database.file" system property at it, and opens the list from the home
 * screen. It then checks rows, toasts, dialogs and the next started screen. The cases are: reading
 * from data and then from cache, the offline alert, an empty path, an unreadable file, a malformed
 * entry, and navigation when no interstitial is loaded. clear() removes the property after each
 * test, so no file leaks into the next one.
 */
package com.tormeren.dev.ganitformulahindi

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import com.tormeren.dev.ganitformulahindi.Activity.CalculatorActivity
import com.tormeren.dev.ganitformulahindi.Activity.ChapterListActivity
import com.tormeren.dev.ganitformulahindi.Activity.HtmlViewActivity
import com.tormeren.dev.ganitformulahindi.Activity.MathsFormulaChapterListActivity
import com.tormeren.dev.ganitformulahindi.Activity.TopicListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The formulas and notes lists, read through the database stand-in from a file that each test writes. */
@RunWith(RobolectricTestRunner::class)
class ChapterListsTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * This is lazy because folder.root can only be read after the TemporaryFolder rule has run,
     * which is after the class is constructed.
     */
    private val database: File by lazy { File(folder.root, "database.json") }

    /**
     * path and storePath are built from the name, so a test can predict a chapter's page URL from
     * its title.
     */
    private fun chapter(name: String) =
        """{"name": "$name", "pass": "0", "path": "https://example.org/$name", "storePath": "x/$name"}"""

    private fun databaseHolds(json: String) {
        database.writeText(json)
        System.setProperty("firebase.database.file", database.path)
    }

    /**
     * The formulas sit under "MathsFormula" in two groups and the notes under "MathsFormulaNotes".
     * The expected row order, Identities, Quadratics, Circles, follows group order and then key
     * order.
     */
    private val bothLists = """{
        "MathsFormula": {"algebra": {"1": ${chapter("Identities")}, "2": ${chapter("Quadratics")}},
                         "geometry": {"1": ${chapter("Circles")}}},
        "MathsFormulaNotes": {"numbers": {"1": ${chapter("Primes")}}}}"""

    @After
    fun clear() {
        System.clearProperty("firebase.database.file")
    }

    /**
     * text1 is the formulas entry and text2 the notes entry. The returned activity is the one that
     * click started.
     */
    private fun openFromHome(entry: Int): MathsFormulaChapterListActivity {
        home().findViewById<View>(entry).performClick()
        return open(MathsFormulaChapterListActivity::class.java)
    }

    @Test
    fun formulasAreListedFromDatabaseThenFromCache() {
        databaseHolds(bothLists)
        val formulas = openFromHome(R.id.text1)
        assertEquals("गणित फॉर्मूला", formulas.supportActionBar!!.title)
        assertEquals(listOf("Identities", "Quadratics", "Circles"), rowTexts(formulas.list()))

        // With the file gone, the second open can only get its three rows from what the first open
        // cached.
        database.delete()
        assertEquals(listOf("Identities", "Quadratics", "Circles"), rowTexts(openFromHome(R.id.text1).list()))
    }

    @Test
    fun notesAreReadFromTheirOwnPath() {
        databaseHolds(bothLists)
        assertEquals(listOf("Primes"), rowTexts(openFromHome(R.id.text2).list()))
    }

    @Test
    fun tappingChapterOpensItsPage() {
        databaseHolds(bothLists)
        // Row index 1 is Quadratics, the second formula.
        rows(openFromHome(R.id.text1).list())[1].performClick()
        val page = open(HtmlViewActivity::class.java)
        assertEquals("Quadratics", page.supportActionBar!!.title)
        assertEquals("https://example.org/Quadratics", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun offlineWithoutCacheShowsNetworkAlert() {
        databaseHolds(bothLists)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline. With nothing cached yet, the list
        // gets no adapter at all.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val formulas = openFromHome(R.id.text1)
        assertEquals("Network Problem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertNull(formulas.list().adapter)
    }

    @Test
    fun emptyPathSaysComingSoonAndCachesNothing() {
        // Only notes exist, so the formulas path is empty. The list has zero rows and a toast is
        // shown. The later open with full data gets 3 rows, which shows that nothing empty was
        // cached.
        databaseHolds("""{"MathsFormulaNotes": {"numbers": {"1": ${chapter("Primes")}}}}""")
        assertEquals(0, openFromHome(R.id.text1).list().adapter!!.itemCount)
        assertEquals("Comming Soon...", ShadowToast.getTextOfLatestToast())

        databaseHolds(bothLists)
        assertEquals(3, openFromHome(R.id.text1).list().adapter!!.itemCount)
    }

    @Test
    fun unreadableDatabaseShowsErrorAndNoList() {
        // This file is never written, so reading it fails. The error toast includes the file name.
        System.setProperty("firebase.database.file", File(folder.root, "missing.json").path)
        val formulas = openFromHome(R.id.text1)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.json"))
        assertNull(formulas.list().adapter)
    }

    @Test
    fun malformedEntryIsSkippedOthersKept() {
        // Entry "2" is a plain string, not an object. It is skipped with a toast, and the entries
        // on either side are still listed.
        databaseHolds("""{"MathsFormula": {"algebra": {"1": ${chapter("Identities")}, "2": "broken", "3": ${chapter("Circles")}}}}""")
        assertEquals(listOf("Identities", "Circles"), rowTexts(openFromHome(R.id.text1).list()))
        assertEquals("Network error please try again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tapWithNoInterstitialLoadedNavigatesAtOnce() {
        databaseHolds(bothLists)
        // With no interstitial loaded, position 2 opens the third chapter, Circles, at once.
        openFromHome(R.id.text1).ShowAdMethod(2)
        assertEquals("Circles", open(HtmlViewActivity::class.java).supportActionBar!!.title)

        val app = RuntimeEnvironment.getApplication()
        // The same holds on the other lists. Topic 5 opens the calculator. On the cube ranges,
        // position 3 is the fourth block of 100, which starts at 301.
        Robolectric.buildActivity(TopicListActivity::class.java).setup().get().ShowAdMethod(5)
        open(CalculatorActivity::class.java)
        val intent = Intent(app, ChapterListActivity::class.java).putExtra("title", "Cube (x³)")
        Robolectric.buildActivity(ChapterListActivity::class.java, intent).setup().get().ShowAdMethod(3)
        assertEquals(301, open(MainActivity::class.java).intent.getIntExtra("start", 0))
    }
}
