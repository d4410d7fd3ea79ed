/*
 * Defines the settings each flavour overrides, plus the small types those settings use: settings
 * categories and onboarding pages. App picks one subclass instance as C, and the dashboard, the
 * importer and the tests read or overwrite its properties at runtime. dashboardCustomWidget is a
 * getter, and the dashboard fills the widget it returns with one section's data. An override must
 * therefore return a new widget on each read, or the tiles would share a single widget.
 */
package cz.jalmevel.cityguide.config

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import cz.jalmevel.cityguide.widget.BasicDashboardWidget

/** The app's settings; each flavour overrides what it needs. */
open class Config {

    open var showBottomTabBar = true

    open var useOldMapComponent = true

    open var useOnlyLocalRC = true

    /** Where the town's data file (database.xml) is downloaded from. */
    open var preparatorUrl: String = ""

    open var importDebugUrls: List<String> = emptyList()

    open var clientBaseUrl: String = ""
    open var defectClient: String = ""

    open var hideFilterImage = false

    open var settingsCategories = SettingsCategories(emptyList())

    /** The dashboard tile; null gives no tiles. */
    open val dashboardCustomWidget: BasicDashboardWidget?
        get() = null

    /** Where the new-item bubble sits on a tile, as fractions of its width and height. */
    open var bubbleXPercent = 1f
    /**
     * With the defaults 1 and 0, the bubble sits at the tile's right edge and top, which is its
     * top-right corner.
     */
    open var bubbleYPercent = 0f

    open var onBoardingPages: List<OnBoardingPage>? = null

    open var useLocationPicketStaticPin = false

    /** The colour of the splash screen's progress bar and text. */
    open var splashscreenForeground = ColorDrawable(Color.WHITE)

    /** The icon set: the drawable icon_<name>_<iconSet> is an icon's picture. */
    open var iconSet = 1
}

/** The settings screen's categories, in order, each key with its own settings or null. */
class SettingsCategories(val categories: List<Pair<String, Any?>>)

enum class OnBoardingPageType { DEFAULT, NOTIFICATION }

data class OnBoardingPage(
    val title: String? = null,
    val imageSource: String? = null,
    val description: String? = null,
    val pageType: OnBoardingPageType = OnBoardingPageType.DEFAULT
)
