/*
 * On each broadcast it asks ConnectivityManager for the active network's capabilities. It reports
 * true only when that network has the internet capability; with no active network the capabilities
 * are null, which reports false.
 */
package net.midemex.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Tells the registered listener whether the device is online whenever connectivity changes. */
class ConnectivityReceiver : BroadcastReceiver() {

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        listener?.onNetworkConnectionChanged(caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
    }

    companion object {
        /**
         * Kept in the companion object, so one listener serves every instance of the receiver.
         * Setting another listener replaces it, and null stops the reports.
         */
        private var listener: ConnectivityReceiverListener? = null

        fun setConnectivityReceiverListener(l: ConnectivityReceiverListener?) {
            listener = l
        }
    }
}
