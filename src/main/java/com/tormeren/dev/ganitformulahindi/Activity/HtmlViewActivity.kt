package com.tormeren.dev.ganitformulahindi.Activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.tormeren.dev.ganitformulahindi.R

/**
 * One chapter's page: the "path" extra shown in a WebView under a toolbar titled with "title".
 */
class HtmlViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.html_view)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("title")
        findViewById<WebView>(R.id.webview).loadUrl(intent.getStringExtra("path"))
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed()
        return true
    }
}
