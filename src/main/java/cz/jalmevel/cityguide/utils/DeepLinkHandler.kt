/*
 * Extracts an item guid from the link in the intent that opened an activity.
 */
package cz.jalmevel.cityguide.utils

import android.app.Activity

object DeepLinkHandler {

    /**
     * Calls [onGuid] with the item guid of the link that opened [activity] ("…?guid=12" or "…/12"),
     * or with null when there is no link or no guid in it.
     */
    fun handleDeeplink(activity: Activity, onGuid: (Long?) -> Unit) {
        val link = activity.intent?.data?.takeIf { it.isHierarchical }
        // The query wins: a link ending item?guid=7 gives 7, one ending item/5 gives 5, and a
        // non-numeric guid value falls back to the last path segment.
        onGuid(link?.getQueryParameter("guid")?.toLongOrNull() ?: link?.lastPathSegment?.toLongOrNull())
    }
}
