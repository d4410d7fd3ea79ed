/*
 * Binds a dashboard tile from three fields: an icon that is always set, an optional hex background
 * colour, and an optional count badge. bind reads the fields when called, so set them before the
 * holder is bound.
 */
package cz.jalmevel.cityguide.widgets

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DashboardWidgetV3 : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_dashboard3

    var iconRes: Int = R.drawable.icon_101_1

    var backgroundColorHex: String? = null

    var bubbleCount: Int? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        holder.itemView.apply {
            findViewById<AppCompatImageView>(R.id.iconAppCompactImageView)
                .setImageResource(iconRes)

            // Here setBackgroundColor targets itemView. A null hex leaves the earlier background
            // in place, and Color.parseColor throws on text it cannot parse.
            backgroundColorHex?.apply { setBackgroundColor(Color.parseColor(this)) }

            // Only a null count hides the bubble, so a count of 0 still shows "0".
            bubbleCount?.apply {
                findViewById<CardView>(R.id.bubbleCardView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bubbleTextView).text = this.toString()
            } ?: run {
                findViewById<CardView>(R.id.bubbleCardView).visibility = View.GONE
            }
        }
    }
}
