/*
 * Stand-in for the maker's library et_preparator, which can't be had here: copyFromAssets() copies
 * the data files that the app ships in assets/preparator into its files folder.
 */
package cz.jalmevel.et_preparator

import cz.jalmevel.et_kutils.appContext
import java.io.File

object PreparatorUtils {
    private const val FOLDER = "preparator"

    fun copyFromAssets() {
        val target = File(appContext.filesDir, FOLDER).apply { mkdirs() }
        appContext.assets.list(FOLDER)?.forEach { name ->
            appContext.assets.open("$FOLDER/$name").use { input ->
                File(target, name).outputStream().use { input.copyTo(it) }
            }
        }
    }
}
