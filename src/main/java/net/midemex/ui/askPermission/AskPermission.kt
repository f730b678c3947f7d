/*
 * Presents an explanation screen for one permission, chosen by the "type" extra ("location" or
 * "phone"), and reports the user's choice to the caller. Every exit uses result code 1116 with a
 * boolean "accepted" extra. Accept runs askPermission, which either finishes at once or, for
 * location not yet granted, leaves the screen open until onRequestPermissionsResult finishes with
 * the answer. Decline finishes with accepted false, and Back is swallowed. Along the way the
 * stored requested-location and requested-phone flags are updated.
 */
package net.midemex.ui.askPermission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.util.Constants
import net.midemex.util.Utils

class AskPermission : AppCompatActivity() {

    // ********************************************************************************************************************************************************************
    // ********************************************************* V A R I Á V E I S   M E M B R O S *****************************************************************
    // ********************************************************************************************************************************************************************

    private lateinit var dataManager: DataManager

    // ********************************************************************************************************************************************************************
    // ********************************************************* M É T O D O S   P A D R Ã O ***********************************************************************
    // ********************************************************************************************************************************************************************

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_permission)

        // A missing extra becomes an empty string, which matches neither type. The layout then
        // keeps its defaults, and Accept neither records anything nor closes the screen.
        val type = intent.getStringExtra("type") ?: ""

        dataManager = (application as MvpApp).getDataManager()

        configLayout(type)

        findViewById<Button>(R.id.btnAccept).setOnClickListener {
            askPermission(type)
        }

        findViewById<Button>(R.id.btnDecline).setOnClickListener {

            val intent = Intent()

            intent.putExtra("accepted", false)
            // 1116 is the result code used by every exit of this screen; only the extra tells
            // accept from decline.
            setResult(1116, intent)
            finish()

        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // For a request code other than REQUEST_LOCATION, this intent carries no accepted extra,
        // yet the result is still set and the activity finishes.
        val intent = Intent()

        if (requestCode == Constants.REQUEST_LOCATION) {


            // An empty grantResults array counts as a denial, so requested-location is stored as
            // false and accepted is false.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                dataManager.setRequestedLocation(true)

                intent.putExtra("accepted", true)

            } else {

                dataManager.setRequestedLocation(false)

                intent.putExtra("accepted", false)

            }

        }

        setResult(1116, intent)
        finish()

    }

    /**
     * Left empty so the Back key does nothing; the screen closes only through Accept, Decline or
     * the permission callback.
     */
    override fun onBackPressed() { }

    // ********************************************************************************************************************************************************************
    // ********************************************************* M É T O D O S *************************************************************************************
    // ********************************************************************************************************************************************************************

    private fun configLayout (type: String) {

        // Any type other than these two keeps the layout's default image and texts.
        if (type == "location") {

            findViewById<ImageView>(R.id.imgPermission).setImageResource(R.drawable.icon_map)
            findViewById<TextView>(R.id.permissionTitle).setText(R.string.location)
            findViewById<TextView>(R.id.permissionText).setText(R.string.location_text)

        } else if (type == "phone") {

            findViewById<ImageView>(R.id.imgPermission).setImageResource(R.drawable.ic_local_phone_white_24dp)
            findViewById<TextView>(R.id.permissionTitle).setText(R.string.phone)
            findViewById<TextView>(R.id.permissionText).setText(R.string.phone_text)

        }

    }

    private fun askPermission (type: String) {

        val intent = Intent()
        // canFinish stays false while a location request may still be pending, so the activity
        // stays open until the permission callback runs.
        var canFinish = false

        if (type == "location") {

                // REQUEST_LOCATION is the request code that onRequestPermissionsResult checks. A false
                // return stores requested-location as false and keeps the screen open.
                if (!Utils.isPermissionGranted(this,Manifest.permission.ACCESS_FINE_LOCATION, Constants.REQUEST_LOCATION))
                    dataManager.setRequestedLocation(false)
                else {

                    dataManager.setRequestedLocation(true)
                    canFinish = true

                }
        } else if (type == "phone") {

            // Phone is recorded as requested and accepted without any permission check in this
            // method.
            dataManager.setRequestedPhone(true)
            canFinish = true

        }

        // For an unknown type, canFinish is false: the extra is set, but no result is returned and
        // the screen stays open.
        intent.putExtra("accepted", canFinish)

        if (canFinish) {
            setResult(1116, intent)
            finish()
        }

    }

}
