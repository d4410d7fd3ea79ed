/*
 * Runs BeaconReceiverService twice with the same beacon, first as an enter and then as an exit,
 * and checks the notifications it posts. The enter and exit notifications share id 1, so the exit
 * replaces the enter notification. The foreground notification, with id 101, stays separate.
 */
package cz.jalmevel.cityguide.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import cz.jalmevel.beaconscan.EtBeacon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BeaconReceiverServiceTest {

    @Test
    fun `an exit replaces the enter notification while the service runs in the foreground`() {
        val app = RuntimeEnvironment.getApplication()
        val beacon = EtBeacon("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 12, 34)
        fun scan(enter: Boolean) = Intent(app, BeaconReceiverService::class.java).putExtra("enter", enter).putExtra("beacon", beacon)
        // buildIntentService with create and handleIntent runs the intent synchronously, so the
        // notifications exist as soon as the call returns.
        fun start(enter: Boolean) = Robolectric.buildIntentService(BeaconReceiverService::class.java, scan(enter)).create().handleIntent()
        start(true)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals("Vidim beacon", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE))

        val controller = start(false)
        // The foreground notification is left out of the count by its title, and exactly one other
        // notification remains.
        assertEquals(1, notifications.allNotifications.count { it.extras.getString(Notification.EXTRA_TITLE) != "Hledaní beaconu." })
        val exit = notifications.getNotification(1).extras
        assertEquals("Uz nevidim beacon", exit.getString(Notification.EXTRA_TITLE))
        // The exit text lists the beacon's uuid, major and minor as they were passed to EtBeacon.
        assertEquals("uuid: f7826da6-4fa2-4e98-8024-bc5b71e0893e, major: 12, minor: 34", exit.getString(Notification.EXTRA_TEXT))

        val foreground = shadowOf(controller.get()).lastForegroundNotification
        assertEquals("Hledaní beaconu.", foreground.extras.getString(Notification.EXTRA_TITLE))
        // The foreground notification is flagged ongoing, so the user cannot swipe it away.
        assertTrue(foreground.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(101, shadowOf(controller.get()).lastForegroundNotificationId)
    }
}
