package cz.jalmevel.cityguide.pribram

import cz.jalmevel.cityguide.config.OnBoardingPage
import cz.jalmevel.cityguide.config.OnBoardingPageType
import cz.jalmevel.cityguide.config.SettingsCategories
import cz.jalmevel.cityguide.widget.BasicDashboardWidget

class Config : cz.jalmevel.cityguide.config.Config() {

    /**
     * Each override below replaces one base default for this build only.
     */
    override var showBottomTabBar = false

    override var useOldMapComponent = false

    override var useOnlyLocalRC = false

    /**
     * Primary database source; importDebugUrls lists alternative database XML sources alongside
     * it.
     */
    override var preparatorUrl: String = "https://town.guide.example/data/town/output/current/cs/database.xml"

    override var importDebugUrls: List<String> = listOf(
        "https://app.town.example/data/town2/test/output/current/cs/database.xml",
        "https://app.town.example/data/town2/output/current/cs/database.xml",
        "http://builder.vendor.example/data/town/output/current/cs/database.xml",
        "https://git.example/team/playground/raw/master/town/database3.xml",
        "https://village.guide.example/data/village/output/current/cs/database.xml"
    )

    override var clientBaseUrl: String = "https://app.town.example"
    override var defectClient: String = "pribram"

    override var hideFilterImage = true

    /**
     * Each key is paired with null, so every category is listed by key alone with no second value.
     */
    override var settingsCategories =
        SettingsCategories(
            listOf(
                "notifikace_fb" to null,
                "aplikace" to null,
                "debug" to null,
                "verze" to null,
                "ticketingProfi" to null
            )
        )

    /**
     * The getter creates a new PribramDashboardWidget on every read, so callers never share one
     * instance.
     */
    override val dashboardCustomWidget: BasicDashboardWidget?
        get() = PribramDashboardWidget()

    /**
     * Fractions rather than pixels, for example 0.9 means 90 percent along the axis and 0.01 means
     * 1 percent.
     */
    override var bubbleXPercent = .9f
    override var bubbleYPercent = .01f

    /**
     * Four image-only pages come first, then a titled text page. The last page sets every text and
     * image field to null and relies only on its NOTIFICATION type.
     */
    override var onBoardingPages: List<OnBoardingPage>? = listOf(
        OnBoardingPage(imageSource = "assets://welcome1"),
        OnBoardingPage(imageSource = "assets://welcome2"),
        OnBoardingPage(imageSource = "assets://welcome3"),
        OnBoardingPage(imageSource = "assets://welcome4"),
        OnBoardingPage(
            title = "Notifikace",
            description = "Vyberte, o čem chcete být informování za pomoci notifikací"
        ),
        OnBoardingPage(
            title = null,
            imageSource = null,
            description = null,
            pageType = OnBoardingPageType.NOTIFICATION
        )
    )

    override var useLocationPicketStaticPin = true
}
