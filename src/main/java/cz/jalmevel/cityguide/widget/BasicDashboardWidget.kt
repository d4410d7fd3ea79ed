/*
 * Carries one section's tile data, which the dashboard sets on each widget before binding it.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.cityguide.preparator.Section
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/** A dashboard tile of one section; the flavour's config gives its kind. */
abstract class BasicDashboardWidget : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    /**
     * Must be set before the tile is bound, because reading it earlier throws.
     */
    lateinit var section: Section

    var iconUrl: String? = null

    /** The icon's tint, or null for its own colours. */
    var tint: Int? = null

    /** The new-item bubble's text; null or empty shows no bubble. */
    var bubbleText: String? = null

    /** The tile's width in px. */
    var computedWidth: Int = 0
}
