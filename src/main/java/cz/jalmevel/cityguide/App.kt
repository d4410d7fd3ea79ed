/*
 * Holds the app-wide state: the flavour's config in C and, once onCreate has run, the app context
 * and the single database that the screens and the importer read.
 */
package cz.jalmevel.cityguide

import android.app.Application
import cz.jalmevel.cityguide.config.Config
import cz.jalmevel.cityguide.preparator.CityguideDatabase
import cz.jalmevel.et_kutils.appContext

/** The flavour's configuration. */
val C: Config = cz.jalmevel.cityguide.pribram.Config()

/** [C] under its second name. */
val c: Config
    /**
     * Without the JvmName, the getters of both C and c would compile to getC and clash on the JVM.
     */
    @JvmName("getConfig") get() = C

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // The database is lateinit, so any read of it before this line throws.
        database = CityguideDatabase(this)
    }

    companion object {
        /** The imported town data. */
        lateinit var database: CityguideDatabase
    }
}
