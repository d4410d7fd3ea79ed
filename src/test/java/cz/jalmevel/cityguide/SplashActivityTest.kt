/*
 * Drives the splash screen end to end against a local HTTP server: the splash imports the served
 * data file, then starts MainActivity with the deep-link target in its extras. Each launch points
 * the shared C.preparatorUrl at a new server, so the launches run one after another. Each waits
 * for the next activity the splash starts.
 */
package cz.jalmevel.cityguide

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /** Launches the splash with [intent] against a server of [body]; what it started, and the splash. */
    private fun launch(intent: Intent, body: ByteArray? = sampleDatabase): Pair<Intent?, SplashActivity> {
        val server = serve(body)
        try {
            C.preparatorUrl = server.url("database.xml")
            val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
            var started: Intent? = null
            // A 404 is expected to start nothing, so that wait is cut to one second, and started
            // stays null.
            waitUntil(if (body == null) 1_000 else 10_000) { shadowOf(splash).nextStartedActivity?.also { started = it } != null }
            return Pair(started, splash)
        } finally {
            server.stop(0)
        }
    }

    private fun splashIntent() = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)

    @Test
    fun `the splash imports the data and opens the main screen with the item guid`() {
        val (started, splash) = launch(splashIntent().putExtra("CG_ITEM_GUID", 42L).putExtra("CG_ITEM_URL", "https://x.example/a"))

        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        // With both extras given, the guid is passed on and the URL is dropped.
        assertEquals(42L, started.getSerializableExtra("guid"))
        assertNull(started.getStringExtra("url"))
        assertTrue(splash.isFinishing)
        // The titles come back in guid order, because getSectionsWithControls sorts by guid.
        assertEquals(listOf("Aktuality", "Památky", "Kultura a akce", "Kontakty"),
            App.database.sectionDao().getSectionsWithControls().map { it.section!!.title })
    }

    @Test
    fun `the deep link target comes from the url extra or the link, and a failed import starts nothing until a tap retries it`() {
        val (byUrl, _) = launch(splashIntent().putExtra("CG_ITEM_URL", "https://town.example/item/5"))
        assertEquals("https://town.example/item/5", byUrl!!.getStringExtra("url"))
        assertNull(byUrl.getSerializableExtra("guid"))

        // A link with a guid query parameter supplies the guid when no extra does.
        val (byLink, _) = launch(splashIntent().setData(Uri.parse("https://town.example/item?guid=7")))
        assertEquals(7L, byLink!!.getSerializableExtra("guid"))

        val (plain, _) = launch(splashIntent())
        assertEquals(MainActivity::class.java.name, plain!!.component!!.className)
        assertNull(plain.getSerializableExtra("guid"))

        // A 404 fails the import; the splash stays open and shows the error text.
        val (failed, splash) = launch(splashIntent(), body = null)
        assertNull(failed)
        assertTrue(!splash.isFinishing)
        val text = splash.findViewById<TextView>(R.id.textSplash)
        assertTrue(waitUntil { text.text.toString() == splash.getString(R.string.splash_error) })
        val server = serve(sampleDatabase)
        try {
            // The retry must find a working server, so the URL is pointed at it before the tap.
            C.preparatorUrl = server.url("database.xml")
            text.performClick()
            assertTrue(waitUntil { shadowOf(splash).nextStartedActivity != null })
        } finally {
            server.stop(0)
        }
    }
}
