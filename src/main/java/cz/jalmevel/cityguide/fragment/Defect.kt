/*
 * Holds one defect as a mutable, serializable record whose id defaults to a new random UUID string
 * unless one is passed in.
 */
package cz.jalmevel.cityguide.fragment

import java.io.Serializable
import java.util.UUID

data class Defect (
        var title: String? = null,
        var desc: String = "",
        var address: String? = null,
        var email: String? = null,
        var lat: Double? = null,
        var lng: Double? = null,
        var time: String? = null,
        var category: String? = null,
        var imagePath: String? = null,
        var thumbnailPath: String? = null,
        var id: String = UUID.randomUUID().toString()
) : Serializable {

        /**
         * Returns true only when six fields are non-null; desc, address, email and thumbnailPath
         * are not checked.
         */
        fun isAllSet(): Boolean {
                return title != null && lat != null && lng != null && time != null && category != null && imagePath != null
        }
}
