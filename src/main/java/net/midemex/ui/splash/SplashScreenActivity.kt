/*
 * Shows the splash layout, waits three seconds, then sends the user to the first pending step: a
 * permission prompt, the terms of use or the main screen. onCreate posts mRunnable on a Handler,
 * and the runnable calls checkGrantedPermissions. That method reads the requestedLocation,
 * requestedPhone and seeTermsOfUse flags from the shared DataManager. For a permission it opens
 * AskPermission for result, and onActivityResult runs the same check again. onDestroy removes the
 * pending runnable.
 */
package net.midemex.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.ui.askPermission.AskPermission
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.termsOfUse.TermsOfUseActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

class SplashScreenActivity : AppCompatActivity(), SplashMvpView {

    /**
     * Delay in milliseconds before the first check runs.
     */
    private val SPLASH_DELAY = 3000.toLong()
    private var mDelayHandler: Handler? = null
    private lateinit var dataManager: DataManager

    private lateinit var mSplashPresenter: SplashPresenter<SplashMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        dataManager = (application as MvpApp).dataManager

        // The no-argument Handler binds to the looper of the thread running onCreate, here the
        // main thread, so the runnable can start activities.
        mDelayHandler = Handler()
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_PERMISSION is the request code openAskPermission uses, so only AskPermission
        // results reach this branch.
        if(requestCode == Constants.REQUEST_PERMISSION) {
            // PERMISSIONS
            if(data!!.extras!!.getBoolean("accepted")) {
                checkGrantedPermissions()
            } else {
                // The check is passed as the dialog's callback, so the flow resumes from the
                // dataManager flags instead of stopping on a refusal.
                Utils.showBasicDialog(this, getString(R.string.attention), getString(R.string.permission_required), { checkGrantedPermissions() })
            }
        }
    }

    private val mRunnable = Runnable {
        // A splash already closing must not launch the next screen.
        if (!isFinishing) {
            checkGrantedPermissions()
        }
    }

    override fun openMainActivity() {
        val toMain = Intent(this, MainActivity::class.java)
        startActivity(toMain)
        finish()
    }

    override fun openAskPermission(type: String) {
        val permissionIntent = Intent(this, AskPermission::class.java)
        permissionIntent.putExtra("type", type)
        startActivityForResult(permissionIntent, Constants.REQUEST_PERMISSION)
    }

    override fun openLoginActivity() {
        val toLogin = Intent(this, LoginActivity::class.java)
        startActivity(toLogin)
        finish()
    }

    override fun onDestroy() {
        if (mDelayHandler != null) {
            mDelayHandler!!.removeCallbacks(mRunnable)
        }

        super.onDestroy()
    }

    // Terms of use
    private fun openTermsOfUseActivity() {
        // The location flag is set before the terms screen opens.
        dataManager.requestedLocation = true
        val toTermsOfUse = Intent(this, TermsOfUseActivity::class.java)
        startActivity(toTermsOfUse)
        finish()
    }


    // PERMISSIONS
    fun checkGrantedPermissions() {
        // Location is asked before phone. With requestedLocation true and requestedPhone false,
        // type becomes "phone"; with both true it stays empty.
        var type = ""
        if(dataManager.requestedLocation == false) {                        type = "location"
        } else if(dataManager.requestedPhone == false) {                    type = "phone"
        }

        // Terms of use are shown only when no permission is pending and seeTermsOfUse is true;
        // otherwise an empty type leads to the main screen.
        if(type == "" && dataManager.seeTermsOfUse == true) {       openTermsOfUseActivity()
        } else {
            if (type != "") {                                   openAskPermission(type)
            } else {                                            openMainActivity()
            }
        }
    }
}
