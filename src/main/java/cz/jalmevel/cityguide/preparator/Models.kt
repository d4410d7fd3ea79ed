package cz.jalmevel.cityguide.preparator

/** A section of the town's data: a dashboard tile. */
data class Section(val guid: Long, val title: String?, val iconUrl: String?, val iconId: Int?)

/** A control of a section; type 9 asks for the count of new items. */
data class Control(val sectionGuid: Long, val type: Int?, val iconUrl: String?, val iconId: Int?)

/** An item of a section, dated in ms since 1970. */
data class Item(val guid: Long, val sectionGuid: Long, val date: Long, val iconUrl: String?, val iconId: Int?)

/** An option of a control. */
data class Option(val iconUrl: String?, val iconId: Int?)
