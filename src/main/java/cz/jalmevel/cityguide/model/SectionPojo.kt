/*
 * Groups one section with its controls and items; both lists start empty rather than null.
 */
package cz.jalmevel.cityguide.model

import cz.jalmevel.cityguide.preparator.Section

class SectionPojo {
    var section: Section? = null
    var controls: List<ControlPojo> = emptyList()
    var items: List<ItemPojo> = emptyList()
}
