/*
 * Turns an icon path into a drawable on demand: each read of drawable resolves the path with
 * icon() and loads it through getETDrawable, tinted when tint is set.
 */
package cz.jalmevel.cityguide

import android.graphics.drawable.Drawable
import cz.jalmevel.cityguide.utils.icon
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETDrawable

/** The icon that [path] names (an icon URL or name), tinted with [tint] when one is given. */
class Icon(val path: String?, val tint: Int? = null) {

    val drawable: Drawable?
        get() = appContext.getETDrawable(icon(path), tint)
}
