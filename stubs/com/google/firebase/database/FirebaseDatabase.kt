/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
 * no registry here serves, with only the members this app calls. It stands in for the server too:
 * the whole database is one JSON document in the file that the system property
 * firebase.database.file names (default stubs/database.json), read each time a listener is added.
 */
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.io.File

class FirebaseDatabase private constructor() {
    val reference = DatabaseReference(emptyList())

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseDatabase()
    }
}

class DatabaseReference internal constructor(private val path: List<String>) {
    fun child(pathString: String) = DatabaseReference(path + pathString)

    /** Reads the value at this path once; the listener hears of it on the main thread. */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val mainThread = Handler(Looper.getMainLooper())
        try {
            val file = File(System.getProperty("firebase.database.file", "stubs/database.json"))
            var value: Any? = file.reader().use { Gson().fromJson(it, Any::class.java) }
            for (key in path) value = (value as? Map<*, *>)?.get(key)
            val snapshot = DataSnapshot(value)
            mainThread.post { listener.onDataChange(snapshot) }
        } catch (e: Exception) {
            mainThread.post { listener.onCancelled(DatabaseError(e.toString())) }
        }
    }
}

/** A JSON object's value is a Map of its keys; its children are the snapshots of those values. */
class DataSnapshot(val value: Any?) {
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.values?.map { DataSnapshot(it) } ?: emptyList()
}

class DatabaseError(val message: String)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}
