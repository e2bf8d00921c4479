/*
 * Runs the home screen's update check against a local HTTPS proxy that serves a store page with a
 * chosen version. The test checks that an update dialog comes up for one version and not for
 * another. storePageSays installs a TLS context built from the test key store as the process
 * default and points the https proxy properties at a one-shot server thread. restore() puts the
 * default socket factory back and clears the proxy properties after each test.
 */
package com.tormeren.dev.ganitformulahindi

import android.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.net.InetAddress
import java.net.ServerSocket
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

/**
 * The store's page can't be reached here, so a local proxy answers for play.google.com with a page
 * of its own, over TLS with a test certificate for that host (src/test/resources/store.p12).
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    /**
     * The factory is captured at construction, so restore() can reset this process-wide default.
     */
    private val defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()

    @After
    fun restore() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory)
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
    }

    private fun storePageSays(version: String) {
        val password = "testpass".toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        javaClass.getResourceAsStream("/store.p12").use { keys.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keyManagers.init(keys, password)
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // The same key store is the trust store, so the client accepts the proxy's certificate for
        // the store host.
        trustManagers.init(keys)
        val tls = SSLContext.getInstance("TLS")
        tls.init(keyManagers.keyManagers, trustManagers.trustManagers, null)
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)

        // Port 0 picks any free port. The socket listens on loopback only, with a backlog of 1.
        val proxy = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", proxy.localPort.toString())
        thread {
            // use closes the server socket after one connection, so each storePageSays call serves
            // exactly one request.
            proxy.use {
                val socket = proxy.accept()
                val connect = socket.getInputStream().bufferedReader()
                // This reads the CONNECT request headers up to the blank line before answering the
                // tunnel.
                while (connect.readLine().isNotEmpty()) {}
                // After the 200 reply the client starts TLS over the same socket. The server side
                // wraps that socket, with autoClose true, and acts as the TLS server.
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                (tls.socketFactory.createSocket(socket, null, socket.port, true) as SSLSocket).use { page ->
                    page.useClientMode = false
                    val request = page.inputStream.bufferedReader()
                    while (request.readLine().isNotEmpty()) {}
                    // The page is minimal: the version sits in a span next to a "Current Version"
                    // label.
                    val body = "<html><body><div><div>Current Version</div><span>$version</span></div></body></html>"
                    // body.length counts characters; for this ASCII page that equals the byte
                    // count Content-Length needs.
                    page.outputStream.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: ${body.length}\r\n" +
                            "Connection: close\r\n\r\n$body").toByteArray())
                }
            }
        }
        // The check then runs as the home screen starts, and its result arrives on the main thread.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    @Test
    fun newerStoreVersionOffersUpdateOlderDoesNot() {
        // 1.5 brings up the update dialog and 0.9 does not, so the app treats the first as newer
        // than itself and the second as older.
        storePageSays("1.5")
        home()
        idle()
        val update = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("A new version(v1.5) of the app is available! \n\n Please update it now?", shadowOf(update).message)
        // The positive button opens the store-app page for this package.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val app = RuntimeEnvironment.getApplication()
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.dataString)

        // reset() drops the first dialog, so the null check below sees only the second run.
        ShadowAlertDialog.reset()
        storePageSays("0.9")
        home()
        idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
