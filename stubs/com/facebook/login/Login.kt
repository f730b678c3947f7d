// Stand-in for the Facebook SDK login manager: the login screen is the local FacebookActivity,
// whose result reaches the registered callback through the CallbackManager.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.CallbackManagerImpl
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    /**
     * Only the access token is cleared here, while the SDK's logOut also clears the current
     * profile and authentication token.
     */
    fun logOut() {
        AccessToken.currentAccessToken = null
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>?) {
        val intent = Intent(activity, FacebookActivity::class.java)
            .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, ArrayList(permissions.orEmpty()))
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        if (callbackManager !is CallbackManagerImpl) throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
        callbackManager.registerCallback(REQUEST_CODE) { resultCode, data ->
            val token = data?.getStringExtra(FacebookActivity.EXTRA_TOKEN)
            when {
                resultCode == Activity.RESULT_CANCELED -> callback?.onCancel()
                token == null -> callback?.onError(FacebookException("Unexpected call to LoginManager.onActivityResult"))
                else -> {
                    val accessToken = AccessToken(
                        token,
                        data.getStringExtra(FacebookActivity.EXTRA_USER_ID)!!,
                        data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS).orEmpty().toSet()
                    )
                    AccessToken.currentAccessToken = accessToken
                    callback?.onSuccess(LoginResult(accessToken))
                }
            }
        }
    }

    companion object {
        private const val REQUEST_CODE = 64206
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
