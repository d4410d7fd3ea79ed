/*
 * Reads float dimen resources through the app context, following resource references to the final
 * value.
 */
package cz.jalmevel.cityguide.utils

import android.util.TypedValue
import androidx.annotation.DimenRes
import cz.jalmevel.et_kutils.appContext

object Floats {

    /** The float that the dimen resource [id] holds. */
    fun get(@DimenRes id: Int): Float = TypedValue().also { appContext.resources.getValue(id, it, true) }.float
}
