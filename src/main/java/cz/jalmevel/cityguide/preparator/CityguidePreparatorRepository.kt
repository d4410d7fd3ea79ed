/*
 * Downloads the town's XML data file, parses it into sections, controls and items, and replaces
 * the database content with the result, all in a background coroutine. import runs download, which
 * calls parse, and then replaceAll, and reports back on the main thread. Any exception from the
 * network, the XML, a date or the database ends in onError, and in that case the stored data stays
 * as it was.
 */
package cz.jalmevel.cityguide.preparator

import android.content.Context
import android.util.Xml
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.C
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Imports the town's data file (database.xml at [C].preparatorUrl) into [App.database]:
 *
 * ```
 * <database>
 *     <section guid="1" title="Aktuality" iconUrl="https://…/icons/101.png" iconId="101">
 *         <control type="9"/>
 *     </section>
 *     <item guid="10" section="1" date="2026-12-01T10:00:00"/>
 * </database>
 * ```
 */
class CityguidePreparatorRepository {

    /**
     * Collects the parsed rows in document order before anything is written.
     */
    private class Data(val sections: MutableList<Section> = mutableListOf(), val controls: MutableList<Control> = mutableListOf(),
                       val items: MutableList<Item> = mutableListOf())

    /**
     * Downloads, parses and stores the data off the main thread, then calls [onSuccess] with the
     * numbers of sections and items imported, or [onError] with what failed, on the main thread.
     */
    fun `import`(context: Context, onSuccess: (sections: Int, items: Int) -> Unit, onError: (Exception) -> Unit) {
        /**
         * GlobalScope is bound to no lifecycle, so the import keeps running after the calling
         * screen is gone.
         */
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val data = download(C.preparatorUrl)
                App.database.replaceAll(data.sections, data.controls, data.items)
                withContext(Dispatchers.Main) { onSuccess(data.sections.size, data.items.size) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { onError(e) }
            }
        }
    }

    private fun download(url: String): Data {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Reading responseCode sends the request; any code other than 200, such as 404, fails
            // the import.
            if (connection.responseCode != HttpURLConnection.HTTP_OK)
                throw IOException("HTTP ${connection.responseCode} for $url")
            return connection.inputStream.use { parse(it) }
        } finally {
            connection.disconnect()
        }
    }

    private fun parse(input: InputStream): Data {
        // No time zone is set, so item dates are read in the device's default zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val data = Data()
        val parser = Xml.newPullParser().apply { setInput(input, null) }
        var section: Section? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // Only start tags are handled; end tags and text are skipped, so the nesting of tags
            // is never checked.
            if (parser.eventType != XmlPullParser.START_TAG) continue
            fun attr(name: String): String? = parser.getAttributeValue(null, name)
            fun guid(name: String): Long = attr(name)?.toLongOrNull() ?: throw IOException("<${parser.name}> without $name")
            // A control takes the guid of the latest section start tag before it, and unknown tags
            // are ignored. A missing or non-numeric guid, or a missing date, throws IOException,
            // and a malformed date throws from parse.
            when (parser.name) {
                "section" -> section = Section(guid("guid"), attr("title"), attr("iconUrl"), attr("iconId")?.toIntOrNull())
                    .also { data.sections += it }
                "control" -> data.controls += Control(section?.guid ?: throw IOException("<control> outside a <section>"),
                    attr("type")?.toIntOrNull(), attr("iconUrl"), attr("iconId")?.toIntOrNull())
                "item" -> data.items += Item(guid("guid"), guid("section"),
                    dateFormat.parse(attr("date") ?: throw IOException("<item> without date"))!!.time,
                    attr("iconUrl"), attr("iconId")?.toIntOrNull())
            }
        }
        return data
    }
}
