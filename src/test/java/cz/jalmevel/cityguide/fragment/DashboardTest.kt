/*
 * Checks the dashboard against the sample data: the tiles and their new-item bubbles, the counts
 * from a stored show date, and icon lookups with their fallbacks and hex tint. Before each test
 * the sample is imported straight through CityguidePreparatorRepository from a loopback server, so
 * every test starts from the same four sections.
 */
package cz.jalmevel.cityguide.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.C
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.pribram.R
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.preparator.Section
import cz.jalmevel.cityguide.sampleDatabase
import cz.jalmevel.cityguide.serve
import cz.jalmevel.cityguide.url
import cz.jalmevel.cityguide.utils.IconManager
import cz.jalmevel.cityguide.utils.icon
import cz.jalmevel.cityguide.utils.iconToRefactor
import cz.jalmevel.cityguide.utils.iconWithColor
import cz.jalmevel.cityguide.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Before
    fun importSample() {
        val server = serve(sampleDatabase)
        C.preparatorUrl = server.url("database.xml")
        var imported = false
        // An import error is rethrown, so setup fails rather than leaving the database empty.
        CityguidePreparatorRepository().`import`(RuntimeEnvironment.getApplication(), { _, _ -> imported = true }, { throw it })
        waitUntil { imported }
        server.stop(0)
    }

    @Test
    fun `the dashboard shows a tile a section with the new-item bubble of type-9 sections`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        val tiles = (0 until grid.childCount).map { grid.getChildAt(it) }.associate { tile ->
            tile.findViewById<TextView>(R.id.titleTextView).text.toString() to
                tile.findViewById<TextView>(R.id.bubbleTextView).text.toString()
                    .takeIf { tile.findViewById<View>(R.id.bubbleCardView).visibility == View.VISIBLE }
        }
        // Only sections 1 and 3 get a bubble, which the test name ties to their type-9 control;
        // with no show date stored, every item counts.
        assertEquals(mapOf("Aktuality" to "3", "Památky" to null, "Kultura a akce" to "2", "Kontakty" to null), tiles)
    }

    @Test
    fun `the new-item count follows the section's show date`() {
        val showDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse("2026-11-15T00:00:00")!!.time
        // Writes the key that CityguidePrefs.getItemCountShowDate reads for section 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("cityguide", Context.MODE_PRIVATE).edit()
            .putLong("itemCountShowDate_1", showDate).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as DashboardFragment3
        // Calling loadNewItemCounts directly shows its effect on the view model, where only
        // sections 1 and 3 appear as keys.
        fragment.loadNewItemCounts(App.database.sectionDao().getSectionsWithControls())
        // The stored date stops older items of section 1 from counting, so its count drops from 3
        // to 2, while section 3, with no stored date, keeps 2.
        assertEquals(mapOf(1L to 2, 3L to 2), fragment.viewModel.newCountMap)
    }

    @Test
    fun `an icon falls back to its parent's, then to the generic one`() {
        // A URL resolves by the number in its file name; a number with no drawable falls back to
        // the parent's icon, and a parent of "null" falls back to the generic icon_1000.
        assertEquals(R.drawable.icon_102_1, IconManager.icon("https://town.example/icons/102.png"))
        assertEquals(R.drawable.icon_103_1, IconManager.icon("555", "103"))
        assertEquals(R.drawable.icon_1000_1, IconManager.icon("555", "null"))
        // For sections the iconId is used, and a section without one takes the icon of the next
        // section given.
        assertEquals(R.drawable.icon_101_1, icon(Section(1, "A", null, 101)))
        assertEquals(R.drawable.icon_103_1, icon(Section(2, "B", null, null), Section(3, "C", null, 103)))
        assertEquals(R.drawable.icon_1000_1, iconToRefactor(null as String?))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `iconWithColor tints the icon with the RRGGBBAA colour after hex=`() {
        // FF000080 splits into red FF, green 00, blue 00 and alpha 80, so the centre pixel must
        // read alpha 0x80 and red 0xFF.
        val drawable = iconWithColor("101?hex=FF000080")!!.apply { setBounds(0, 0, 48, 48) }
        val bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        val pixel = bitmap.getPixel(24, 24)
        assertEquals(listOf(0x80, 0xFF, 0, 0), listOf(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel)))
    }
}
