// Stand-in for the Facebook SDK (core): a local sign-in service with no network. FacebookActivity
// signs in one fixed test identity and the Graph "me" request answers with that identity.
package com.facebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.util.UUID

class AccessToken(val token: String, val userId: String, val permissions: Set<String>) {
    companion object {
        @JvmStatic
        var currentAccessToken: AccessToken? = null
    }
}

open class FacebookException(message: String?) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = CallbackManagerImpl()
    }
}

internal class CallbackManagerImpl : CallbackManager {
    private val callbacks = mutableMapOf<Int, (Int, Intent?) -> Unit>()

    fun registerCallback(requestCode: Int, callback: (Int, Intent?) -> Unit) {
        callbacks[requestCode] = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = callbacks[requestCode] ?: return false
        callback(resultCode, data)
        return true
    }
}

class GraphResponse(val jsonObject: JSONObject?, val error: String?)

class GraphRequest private constructor(private val accessToken: AccessToken?, private val callback: GraphJSONObjectCallback?) {
    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    var parameters = Bundle()

    fun executeAsync() {
        Handler(Looper.getMainLooper()).post {
            // Unlike the SDK, which sends the request over the network, the answer here is posted
            // on the main looper. It counts as signed in only if the request's token is the
            // current token.
            val signedIn = accessToken != null && accessToken.token == AccessToken.currentAccessToken?.token
            // Only the part of each field before a dot is matched against the fixed identity. With
            // no fields parameter, the answer has id and name, which are the Graph API's defaults
            // for me.
            val fields = parameters.getString("fields")?.split(",")?.map { it.substringBefore('.').trim() } ?: listOf("id", "name")
            val me = if (signedIn) JSONObject(FacebookActivity.IDENTITY.filterKeys { it in fields }) else null
            callback?.onCompleted(me, GraphResponse(me, if (signedIn) null else "Invalid OAuth access token."))
        }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?) = GraphRequest(accessToken, callback)
    }
}

class FacebookActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK, Intent()
            .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString())
            .putExtra(EXTRA_USER_ID, IDENTITY.getValue("id"))
            .putExtra(EXTRA_PERMISSIONS, intent.getStringArrayListExtra(EXTRA_PERMISSIONS)))
        finish()
    }

    companion object {
        const val EXTRA_TOKEN = "com.facebook.token"
        const val EXTRA_USER_ID = "com.facebook.userId"
        const val EXTRA_PERMISSIONS = "com.facebook.permissions"
        val IDENTITY = mapOf("id" to "100000000000001", "name" to "Ana Teste", "email" to "ana.teste@example.com")
    }
}
