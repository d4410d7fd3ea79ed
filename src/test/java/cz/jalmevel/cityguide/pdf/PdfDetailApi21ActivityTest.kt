/*
 * Opens PdfDetailApi21Activity on a tiny hand-written two-page PDF, once from a file path and once
 * from a URL served on loopback. It checks the pager's page count and the first page's rendered
 * size, and that a path to no file leaves the pager without an adapter.
 */
package cz.jalmevel.cityguide.pdf

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.serve
import cz.jalmevel.cityguide.url
import cz.jalmevel.cityguide.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PdfDetailApi21ActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The PDF has two pages, the first 600x800 points and the second 800x600, so both portrait and
     * landscape occur.
     */
    private val twoPages = """
        %PDF-1.4
        1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj
        2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj
        3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 600 800] >> endobj
        4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 800 600] >> endobj
        trailer << /Root 1 0 R >>
        %%EOF
    """.trimIndent().toByteArray()

    private fun open(intent: Intent): RecyclerView =
        Robolectric.buildActivity(PdfDetailApi21Activity::class.java, intent).setup().get().findViewById(R.id.pager)

    @Test
    fun `a document opened by path shows its pages`() {
        val file = File(app.cacheDir, "plan.pdf").apply { writeBytes(twoPages) }
        val pager = open(PdfDetailApi21Activity.intentPath(app, "Plán", file.path))

        assertEquals(2, pager.adapter!!.itemCount)
        val page = pager.getChildAt(0).findViewById<SubsamplingScaleImageView>(R.id.page)
        // 1500x2000 is 2.5 times the first page's 600x800 MediaBox.
        assertEquals(listOf(1500, 2000), listOf(page.sWidth, page.sHeight))
    }

    @Test
    fun `a document opened by URL is downloaded and shown, a missing file shows no page`() {
        val server = serve(twoPages)
        val remote = open(PdfDetailApi21Activity.intentUrl(app, "Plán", server.url("plan.pdf")))
        // The adapter appears only after the download, so the test waits for it before stopping
        // the server.
        waitUntil { remote.adapter != null }
        server.stop(0)
        assertEquals(2, remote.adapter!!.itemCount)

        assertNull(open(PdfDetailApi21Activity.intentPath(app, "Plán", "/no/such/plan.pdf")).adapter)
    }
}
