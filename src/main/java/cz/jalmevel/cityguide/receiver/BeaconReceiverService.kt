/*
 * IntentService that turns each intent about a beacon entry or exit into a high-priority user
 * notification. From API 26, onCreate puts the service in the foreground with an ongoing
 * notification built by getServiceNotification on its own channel. onHandleIntent then reads the
 * "enter" and "beacon" extras on the service's worker thread, one intent at a time. It posts the
 * result through showNotification, which uses a separate channel under CHANNEL_ID.
 */
package cz.jalmevel.cityguide.receiver

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import cz.jalmevel.beaconscan.EtBeacon
import cz.jalmevel.cityguide.R

class BeaconReceiverService : IntentService("BeaconReceiverService") {
    /**
     * The channel is identified by this id, so renaming it creates a new channel instead of
     * changing the existing one.
     */
    val CHANNEL_ID = "BeaconReceiverServiceChannel"
    val CHANNEL_NAME = "Body zájmu"

    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            // A missing "enter" extra defaults to false, so such an intent is shown as a leave
            // event.
            val enter = it.getBooleanExtra("enter", false)
            val beacon = it.getParcelableExtra<EtBeacon>("beacon")

            if (enter)
                showNotification(this,"Vidim beacon","uuid: ${beacon.uuid}, major: ${beacon.major}, minor: ${beacon.minor}")
            else
                showNotification(this,"Uz nevidim beacon","uuid: ${beacon.uuid}, major: ${beacon.major}, minor: ${beacon.minor}")
        }
    }

    override fun onCreate() {
        super.onCreate()

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below API 26 the service is not put in the foreground and runs as an ordinary
            // background service.
            startForeground(101, getServiceNotification())
        }
    }

    private fun showNotification(context: Context, title: String, message: String) {
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps its current importance, so only the
            // first call per install sets it.
            val mChannel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH
            )
            mNotificationManager.createNotificationChannel(mChannel)
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        builder.setSmallIcon(R.drawable.lighthouse_on)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        // With the fixed id 1, each enter or leave notification replaces the previous one instead
        // of stacking.
        mNotificationManager.notify(1, builder.build())
    }

    fun getServiceNotification(): Notification {
        // Channels do not exist below API 26, and NotificationCompat does not use the id there.
        val channelId = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        } else {
            ""
        }
        val notificationBuilder = NotificationCompat.Builder(this, channelId)

        return notificationBuilder.setContentTitle("Hledaní beaconu.")
            .setSmallIcon(cz.jalmevel.beaconscan.R.drawable.lighthouse_on)
            .setOngoing(true)
            .build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        val channelId = "scanning_service"
        val channelName = "scanning service"
        val chan = NotificationChannel(channelId,
            channelName, NotificationManager.IMPORTANCE_HIGH)
        // VISIBILITY_PRIVATE hides this notification's content on a secure lock screen.
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)
        return channelId
    }
}
