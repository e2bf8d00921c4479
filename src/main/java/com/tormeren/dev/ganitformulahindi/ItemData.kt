package com.tormeren.dev.ganitformulahindi

/**
 * One chapter of the formula and notes lists, or one row of a number table. PRUtility caches lists
 * of it as JSON through Gson.
 */
class ItemData {
    var name: String = ""
    var pass: String = ""
    var path: String = ""
    var storePath: String = ""
    var question: String = ""
    var adsView: Int = 0

    /** HtmlLoadAdapter shows the question of a row where this is 1 and an ad elsewhere. */
    fun isAdsView(): Int {
        return adsView
    }
}
