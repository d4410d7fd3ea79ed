/*
 * Holds fixed UI colour defaults as mutable strings that code can read or overwrite at runtime.
 */
package cz.jalmevel.cityguide

/** The app's local remote-config values for the UI. */
object RC_UI {

    val colors = Colors()

    /** Hex colours, "#RRGGBB" or "#AARRGGBB". */
    class Colors {
        var dashboardTileBackgroundColor: String? = "#E8F5E9"
        var badgeTintColor: String? = "#FFFFFF"
        var badgeBackgroundColor: String? = "#D32F2F"
    }
}
