/*
 * Stand-in for the maker's library et_kutils, which can't be had here: only the members that the
 * app calls, written from those callers.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.roundToInt

/** The application's context; the Application sets it in onCreate. */
lateinit var appContext: Context

/** The drawable [id], tinted with [tint] when one is given. */
fun Context.getETDrawable(@DrawableRes id: Int, tint: Int? = null): Drawable? =
    ContextCompat.getDrawable(this, id)?.mutate()?.also { drawable ->
        tint?.let { DrawableCompat.setTint(drawable, it) }
    }

/** The colour that the context's theme gives [attr]. */
fun Context.getThemeColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value.data
}

/** dp to px on this device. */
val Int.dp: Int
    get() = (this * appContext.resources.displayMetrics.density).roundToInt()

/** Runs [block] when both values are set. */
inline fun <A : Any, B : Any, R> lets(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null

object ColorsUtils {
    /** "#RRGGBB", "#AARRGGBB" or the same without "#" as a colour; null when the text does not parse. */
    fun colorFromRGB(rgb: String?): Int? = try {
        rgb?.trim()?.let { Color.parseColor(if (it.startsWith("#")) it else "#$it") }
    } catch (e: IllegalArgumentException) {
        null
    }
}

object DisplayUtils {
    fun pxToDp(px: Int): Float = px / appContext.resources.displayMetrics.density
}
