/*
 * Runs the whole start in Robolectric. A loopback server serves the sample data, the splash
 * imports it and names MainActivity, and that activity is built from the intent the splash sent.
 * The run then prints each dashboard tile's title with its visible bubble count. Native graphics
 * mode makes the window draw real pixels, which are saved to target/screenshot.png.
 */
package cz.jalmevel.cityguide

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.jalmevel.cityguide.pribram.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): serves the sample data on a loopback port, launches the app in Robolectric,
 * follows the splash into the main screen, prints the dashboard's tiles and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartExample {

    /**
     * The w360dp-h640dp-xhdpi qualifiers give a 360x640 dp screen at twice the base density, that
     * is 720x1280 px.
     */
    @Test
    fun start() {
        val server = serve(sampleDatabase)
        C.preparatorUrl = server.url("database.xml")
        println("Serving stubs/preparator/database.xml at ${C.preparatorUrl}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)).setup().get()
        var main: Intent? = null
        waitUntil { shadowOf(splash).nextStartedActivity?.also { main = it } != null }
        // The server can stop once the import has run, because the dashboard reads the imported
        // database.
        server.stop(0)
        // A null intent means the splash never started the main screen within the wait.
        val activity = Robolectric.buildActivity(MainActivity::class.java, main ?: error("the import failed")).setup().get()

        val grid = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        for (i in 0 until grid.childCount) {
            val tile = grid.getChildAt(i)
            val bubble = tile.findViewById<TextView>(R.id.bubbleTextView).text
                .takeIf { tile.findViewById<View>(R.id.bubbleCardView).visibility == View.VISIBLE }
            println("Tile: ${tile.findViewById<TextView>(R.id.titleTextView).text}" + (bubble?.let { ", new items: $it" } ?: ""))
        }

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File("target/screenshot.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }
}
