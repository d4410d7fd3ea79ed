/*
 * Stand-in for the platform's PdfRenderer, which does not run under Robolectric: a shadow that
 * reads the document's bytes, with one page per "/Type /Page" object, sized by its /MediaBox, and
 * renders each page as a plain frame. On the test class path only; robolectric.properties registers it.
 */
package cz.jalmevel.cityguide.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.io.FileInputStream

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    private var pageSizes: List<Pair<Int, Int>> = emptyList()

    /**
     * Any bytes are accepted here, where the platform's PdfRenderer throws IOException on data
     * that is not a PDF.
     */
    @Implementation
    fun __constructor__(descriptor: ParcelFileDescriptor) {
        val text = String(FileInputStream(descriptor.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        pageSizes = Regex("obj(.*?)endobj", RegexOption.DOT_MATCHES_ALL).findAll(text).map { it.groupValues[1] }
            .filter { Regex("/Type\\s*/Page(?![a-zA-Z])").containsMatchIn(it) }
            .map { page ->
                val box = Regex("/MediaBox\\s*\\[([^\\]]*)]").find(page)?.groupValues?.get(1)
                    ?.trim()?.split(Regex("\\s+"))?.map { it.toFloat() } ?: listOf(0f, 0f, 612f, 792f)
                Pair((box[2] - box[0]).toInt(), (box[3] - box[1]).toInt())
            }.toList()
    }

    @Implementation
    fun getPageCount(): Int = pageSizes.size

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = Shadow.newInstanceOf(PdfRenderer.Page::class.java).also {
        Shadow.extract<ShadowPage>(it).apply { pageIndex = index; pageWidth = pageSizes[index].first; pageHeight = pageSizes[index].second }
    }

    @Implementation
    fun close() {
    }

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        var pageIndex = 0
        var pageWidth = 0
        var pageHeight = 0

        @Implementation
        fun getIndex(): Int = pageIndex

        @Implementation
        fun getWidth(): Int = pageWidth

        @Implementation
        fun getHeight(): Int = pageHeight

        /**
         * Draws just a grey frame over the whole bitmap, ignoring destClip, transform and
         * renderMode, which the platform applies when rendering page content.
         */
        @Implementation
        fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            val frame = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 8f; color = Color.DKGRAY }
            Canvas(destination).drawRect(4f, 4f, destination.width - 4f, destination.height - 4f, frame)
        }

        @Implementation
        fun close() {
        }
    }
}
