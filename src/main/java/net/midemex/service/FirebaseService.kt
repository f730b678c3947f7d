/*
 * Receives push messages and either forwards them inside the running app or posts a system
 * notification. In the foreground, only messages whose "tipo" is "status_corrida" are rebroadcast,
 * wrapped in a PushMapper and sent to this package through MainActivity's instance; other types
 * are dropped. In the background, every message with data becomes a notification that opens
 * MainActivity with the same mapper. getToken discards the current instance ID and requests a new
 * one on a worker thread, reporting through a callback.
 */
package net.midemex.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException

import net.midemex.R
import net.midemex.model.PushMapper
import net.midemex.model.ReturnModel
import net.midemex.ui.main.MainActivity
import net.midemex.util.Utils

class FirebaseService: FirebaseMessagingService() {

    private val TAG = "TAG_FIREBASE_SERVICE"

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        val data = message.data
        Log.d(TAG, data.toString())

        // Messages without a data payload, such as notification-only messages, get no handling
        // here.
        if (data.isNotEmpty()) {

            if (Utils.appInForeground(this)) {
                if (data["tipo"] == "status_corrida") {
                    val intent = Intent()
                    intent.action = "net.midemex.update.pushmessage"
                    intent.putExtra("message", PushMapper(data))
                    // setPackage limits delivery to receivers in this app, and they must register
                    // for this exact action string.
                    MainActivity.getInstance().baseContext.sendBroadcast(intent.setPackage(packageName))
                }
            } else {
                showNotification(data)
            }

        }

    }

    private fun showNotification(data: Map<String, String>) {

        // The channel is created before every notification. Creating a channel whose id already
        // exists makes no new channel, so repeating the call is harmless.
        createPushNotificationChannel()

        val context = this
        val myIntent = Intent(context, MainActivity::class.java).apply {
            putExtra("messagePush", PushMapper(data))
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top, which receives
            // the intent in onNewIntent instead of a new instance being stacked.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, all notifications share one PendingIntent
        // whose extras are replaced by the newest message. From API 31 a mutability flag is
        // mandatory.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, myIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
        )

        val builder = NotificationCompat.Builder(context, "push_notification")
            .setSmallIcon(R.drawable.logo_default)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setAutoCancel(true)
            .setVibrate(longArrayOf(200, 200, 200, 200))
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 0 makes each notification replace the previous one rather than add another.
        notificationManager.notify(0, builder.build())

    }

    private fun createPushNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channel = NotificationChannel(
                "push_notification",
                "Notificações da corrida",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableVibration(true)
                vibrationPattern = longArrayOf(200, 200, 200, 200)
                description = ""
            }

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Work runs on a new thread because deleteInstanceId blocks. The Task listeners, registered
     * without an executor, run on the main thread.
     */
    fun getToken(callback: (returnModel: ReturnModel) -> Unit) {
        Thread(Runnable {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId()
                FirebaseInstanceId.getInstance().instanceId
                    .addOnSuccessListener { result ->
                        Log.d(TAG, result.token)

                        callback(ReturnModel(true, "Realizado com sucesso", result.token))
                    }
                    .addOnFailureListener { exception ->
                        callback(ReturnModel(false, exception.message))
                    }
            } catch (e: IOException) {
                // Only IOException from deleteInstanceId reaches this catch. A failure to obtain
                // the new token arrives through the failure listener instead.
                callback(ReturnModel(false, e.message.toString()))
                e.printStackTrace()
            }
        }).start()
    }

}
