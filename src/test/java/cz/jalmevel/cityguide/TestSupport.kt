/*
 * Supplies the helpers the tests share: the sample data file, a throwaway HTTP server that serves
 * it, that server's URL, and a loop that runs the main looper while background work finishes.
 */
package cz.jalmevel.cityguide

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/** The sample of the town's data file. */
val sampleDatabase: ByteArray get() = File("stubs/preparator/database.xml").readBytes()

/** A loopback server that answers every request with [body], or with 404 when there is none. */
fun serve(body: ByteArray?): HttpServer =
    HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // Port 0 lets the system pick a free port on loopback.
        createContext("/") { exchange ->
            if (body == null) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1)
            } else {
                // The exact length lets the client read the body to its end.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        start()
    }

fun HttpServer.url(path: String) = "http://${address.address.hostAddress}:${address.port}/$path"

/** Runs the main looper until [done] holds, for at most [millis]. */
fun waitUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        // Idling runs posted main-thread work, so callbacks that import posts through
        // withContext(Dispatchers.Main) get run here.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}
