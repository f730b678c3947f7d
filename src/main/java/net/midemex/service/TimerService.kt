/*
 * Counts ride seconds on a background Timer thread and broadcasts each new count, only within the
 * app's package, until the service is destroyed.
 */
package net.midemex.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.Timer
import java.util.TimerTask

/** The ride timer: counts seconds from the "timerExtra" it is started with and broadcasts "timerUpdated" each second. */
class TimerService : Service() {

    private val timer = Timer()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Counting resumes from the passed value, so 120.0 becomes 121.0 after one second; no
        // extra starts from zero.
        var time = intent?.getDoubleExtra("timerExtra", 0.0) ?: 0.0
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                time++
                sendBroadcast(Intent("timerUpdated").setPackage(packageName).putExtra("timerExtra", time))
            }
        }, 1000, 1000)
        // Not restarted by the system after being killed, so the count lives only as long as this
        // instance.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cancelling discards all scheduled tasks; the Timer cannot take new ones afterwards.
        timer.cancel()
        super.onDestroy()
    }
}
