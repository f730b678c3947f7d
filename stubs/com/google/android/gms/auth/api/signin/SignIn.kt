// Stand-in for Google sign-in (play-services-auth): a local sign-in service with no network; the
// sign-in intent opens SignInHubActivity, which signs in one fixed test identity.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInAccount internal constructor(val id: String?, val displayName: String?, val email: String?)

class GoogleSignInOptions private constructor(internal val requestEmail: Boolean) {
    class Builder(options: GoogleSignInOptions) {
        private var email = options.requestEmail

        fun requestEmail() = apply { email = true }
        fun build() = GoogleSignInOptions(email)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(false)
    }
}

class GoogleSignInClient internal constructor(private val context: Context, private val options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent(context, SignInHubActivity::class.java).putExtra(SignInHubActivity.EXTRA_EMAIL, options.requestEmail)

    /**
     * This does nothing and returns an already completed task, while the SDK's client signs the
     * account out and only then completes its task.
     */
    fun signOut(): Task<Void> = Tasks.forResult(null)
}

object GoogleSignIn {
    private const val SIGN_IN_CANCELLED = 12501

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(context, options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val id = data?.getStringExtra(SignInHubActivity.EXTRA_ID)
            ?: return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED)))
        return Tasks.forResult(GoogleSignInAccount(
            id,
            data.getStringExtra(SignInHubActivity.EXTRA_NAME),
            data.getStringExtra(SignInHubActivity.EXTRA_EMAIL)
        ))
    }
}
