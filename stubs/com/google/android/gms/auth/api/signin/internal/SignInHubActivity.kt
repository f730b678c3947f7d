// Stand-in for Google sign-in's account screen: signs in one fixed test identity at once and
// returns it (the e-mail only when the options asked for it).
package com.google.android.gms.auth.api.signin.internal

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class SignInHubActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = Intent().putExtra(EXTRA_ID, "100000000000000000001").putExtra(EXTRA_NAME, "Ana Teste")
        if (intent.getBooleanExtra(EXTRA_EMAIL, false)) result.putExtra(EXTRA_EMAIL, "ana.teste@example.com")
        setResult(RESULT_OK, result)
        finish()
    }

    companion object {
        const val EXTRA_ID = "googleSignInAccount.id"
        const val EXTRA_NAME = "googleSignInAccount.displayName"
        const val EXTRA_EMAIL = "googleSignInAccount.email"
    }
}
