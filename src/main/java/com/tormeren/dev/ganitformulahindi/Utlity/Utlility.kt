/*
 * Keeps one ProgressDialog for the whole process, shown and hidden through this object, plus
 * integer helpers over the app's default shared preferences.
 */
package com.tormeren.dev.ganitformulahindi.Utlity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.preference.PreferenceManager

object Utlility {
    private var progressDialog: ProgressDialog? = null

    fun showProgressDialog(activity: Activity) {
        progressDialog = ProgressDialog(activity)
        progressDialog!!.setMessage("Please wait...")
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }

    fun hideProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        // The field is cleared even when the dialog was not showing, so the object keeps no
        // activity after a hide.
        progressDialog = null
    }

    // Kept in the app's shared preferences, so values last across runs.
    fun readInteger(context: Context, key: String, defaultValue: Int): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue)
    }

    fun writeInteger(context: Context, key: String, value: Int) {
        // apply() writes to disk in the background, but readInteger sees the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply()
    }
}
