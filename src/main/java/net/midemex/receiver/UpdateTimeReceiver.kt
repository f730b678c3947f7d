/*
 * Shows the ride timer sent by broadcast: the elapsed seconds are stored in the main screen's
 * rideTime and rendered into its textTimer view as minutes and seconds.
 */
package net.midemex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.TextView
import net.midemex.tucuxi.R
import net.midemex.ui.main.MainActivity
import kotlin.math.roundToInt

class UpdateTimeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val mainActivity = MainActivity.getInstance()
        // A broadcast without "timerExtra" resets rideTime to 0.0, shown as "00:00".
        mainActivity.rideTime = intent.getDoubleExtra("timerExtra", 0.0)
        mainActivity.findViewById<TextView>(R.id.textTimer).text = getTimeStringFromDouble(mainActivity.rideTime)
    }

    private fun getTimeStringFromDouble(time: Double): String {
        val resultInt = time.roundToInt()
        // Minutes go on past the hour: 3725.4 seconds rounds to 3725 and shows "62:05".
        val minutes = resultInt / 60
        // For non-negative values the chain of remainders equals resultInt % 60, so seconds stay
        // within 0 to 59.
        val seconds = resultInt % 86400 % 3600 % 60

        return makeTimeString(minutes, seconds)
    }

    private fun makeTimeString(min: Int, sec: Int): String = String.format("%02d:%02d", min, sec)
}
