// Stand-in for Juno direct checkout's card, listener and error types (the SDK is not served).
package br.com.juno.directcheckout.model

class Card(
    val cardNumber: String,
    val holderName: String,
    val securityCode: String,
    val expirationMonth: String,
    val expirationYear: String
)

class DirectCheckoutException(message: String) : Exception(message)

interface DirectCheckoutListener<T> {
    fun onSuccess(result: T)
    fun onFailure(exception: DirectCheckoutException)
}
