/*
 * Reads per-section show dates from the private "cityguide" preferences, under the key
 * itemCountShowDate_ followed by the guid, for example itemCountShowDate_1 for section 1.
 */
package cz.jalmevel.cityguide.utils

import android.content.Context
import cz.jalmevel.et_kutils.appContext

object CityguidePrefs {

    private val prefs
        get() = appContext.getSharedPreferences("cityguide", Context.MODE_PRIVATE)

    /** Since when (ms since 1970) the items of section [guid] count as new; 0 when no date is stored. */
    fun getItemCountShowDate(guid: Long): Long = prefs.getLong("itemCountShowDate_$guid", 0)
}
