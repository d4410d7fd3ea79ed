/*
 * Lays out one dashboard tile from its section data and the app's remote UI colors. Binding sets
 * the icon, an optional background color, a title whose text size grows with the tile's measured
 * width, and fixed outer margins. It also colors and places a badge bubble that shows only when
 * there is text for it.
 */
package cz.jalmevel.cityguide.pribram

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import cz.jalmevel.cityguide.C
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.RC_UI
import cz.jalmevel.cityguide.utils.Floats
import cz.jalmevel.cityguide.widget.BasicDashboardWidget
import cz.jalmevel.et_kutils.ColorsUtils
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getThemeColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class PribramDashboardWidget : BasicDashboardWidget() {

    @LayoutRes
    override val viewLayoutId = R.layout.widget_pribram_dashboard

    /**
     * Everything inside run acts on holder.itemView, so findViewById, setBackgroundColor and
     * layoutParams all refer to the tile's root view.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.run {
            //set icon
            iconUrl?.let { iconUrl ->
                findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).setImageDrawable(
                    Icon(
                        path = section.iconUrl,
                        tint = tint
                    ).drawable
                )
            }

            // Any exception while reading or parsing the configured color is caught and ignored,
            // and the tile keeps the background from its layout.
            try {
                ColorsUtils.colorFromRGB(RC_UI.colors.dashboardTileBackgroundColor)?.let {
                    setBackgroundColor(it)
                }
            } catch (e: Exception) {
            }

            // horizontal margins of the container plus padding, subtracted from the tile width
            val diff = ((findViewById<ConstraintLayout>(R.id.containerCoordinatorLayout).layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + ((findViewById<ConstraintLayout>(R.id.containerCoordinatorLayout).layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                ?: 0) + 8.dp
            // The title's text size in dp. Example: 400 px tile, 40 px diff, density 2 gives
            // 180 dp; a factor of 0.1 then gives 18 dp text.
            val titleTextSize = DisplayUtils.pxToDp(computedWidth - diff) * Floats.get(R.dimen.text_tile_constant)

            //set title
            findViewById<TextView>(R.id.titleTextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize)
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Inside with, this is the pixel value of 5 dp, so this@apply is needed to reach
                // the layout params. All four margins get that same value.
                with(5.dp) {
                    this@apply.setMargins(this, this, this, this)
                }
            }
            findViewById<TextView>(R.id.titleTextView).text = section.title

            //set color scheme for bubble
            lets(
                RC_UI.colors.badgeTintColor,
                RC_UI.colors.badgeBackgroundColor
            ) { tintColor, backgroundColor ->
                ColorsUtils.colorFromRGB(backgroundColor).let {
                    findViewById<TextView>(R.id.bubbleTextView).setBackgroundColor(
                        it ?: appContext.getThemeColor(
                            R.attr.bubble_color
                        )
                    )
                }
                ColorsUtils.colorFromRGB(tintColor).let {
                    findViewById<TextView>(R.id.bubbleTextView).setTextColor(
                        it ?: appContext.getThemeColor(
                            R.attr.bubble_text_color
                        )
                    )
                }
            }

            // A null or empty text hides the whole bubble card. GONE rather than INVISIBLE means
            // the card also takes up no layout space.
            if (bubbleText != null && bubbleText != "") {
                findViewById<CardView>(R.id.bubbleCardView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bubbleTextView).text = bubbleText
            } else {
                findViewById<CardView>(R.id.bubbleCardView).visibility = View.GONE
            }
            // Guideline percentages are fractions of the parent's size, so 0.9 on a 400 px wide
            // tile puts the vertical guideline 360 px from the start edge.
            findViewById<Guideline>(R.id.xGuideline).setGuidelinePercent(C.bubbleXPercent)
            findViewById<Guideline>(R.id.yGuideline).setGuidelinePercent(C.bubbleYPercent)
        }
    }
}
