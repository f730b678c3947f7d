/*
 * Shows a screen that asks for fine location permission. Once it is granted, it moves on to the
 * terms-of-use screen or the main screen, depending on the stored see-terms flag. The button
 * handler and the permission callback use the same branching. The user reaches the next screen at
 * once when the check passes, or later through the answer delivered under request code 1115. Both
 * exits record that location was requested and finish this activity.
 */
package net.midemex.ui.askLocation

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.ui.main.MainActivity
import net.midemex.ui.termsOfUse.TermsOfUseActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

class AskLocation : AppCompatActivity() {

    // ********************************************************************************************************************************************************************
    // ********************************************************* V A R I Á V E I S   M E M B R O S *****************************************************************
    // ********************************************************************************************************************************************************************

    private lateinit var dataManager: DataManager

    // ********************************************************************************************************************************************************************
    // ********************************************************* M É T O D O S   P A D R Ã O ***********************************************************************
    // ********************************************************************************************************************************************************************

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_location)

        // The data manager comes from the application object, so the flags read and written here
        // are the same ones other screens use.
        dataManager = (application as MvpApp).getDataManager()

        findViewById<Button>(R.id.btnAskPermission).setOnClickListener {
            // REQUEST_LOCATION matches the request code that onRequestPermissionsResult reacts to.
            // When this check returns false, nothing happens in this handler.
            if (Utils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION, Constants.REQUEST_LOCATION)) {
                // Only an explicit true opens terms of use; any other value goes to the main
                // screen.
                if (dataManager.getSeeTermsOfUse() == true)
                    openTermsOfUseActivity()
                else
                    openMainActivity()
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for any other request code are ignored and leave the user on this screen.
        if (requestCode == Constants.REQUEST_LOCATION) {

            // An empty grantResults array counts as a denial, the same as a refused permission. It
            // shows the attention dialog with an empty dismiss action, so the user stays here and
            // can press the button again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (dataManager.getSeeTermsOfUse() == true)
                    openTermsOfUseActivity()
                else
                    openMainActivity()
            } else
                Utils.showBasicDialog(this, getString(R.string.attention), getString(R.string.permission_required), { })

        }

    }

    // ********************************************************************************************************************************************************************
    // ********************************************************* M É T O D O S *************************************************************************************
    // ********************************************************************************************************************************************************************

    private fun openMainActivity () {

        // The location-requested flag is stored before leaving, exactly as openTermsOfUseActivity
        // does, so both exits leave the same state behind.
        dataManager.setRequestedLocation(true)

        startActivity(Intent(this, MainActivity::class.java))
        // finish removes this screen, so pressing Back on the next screen does not return here.
        finish()

    }

    private fun openTermsOfUseActivity () {

        dataManager.setRequestedLocation(true)

        startActivity(Intent(this, TermsOfUseActivity::class.java))
        finish()

    }

}
