// Stand-in for Juno direct checkout (billing, not served): it never issues a card hash; every
// request is refused through the listener's failure, so the app's own error path runs.
package br.com.juno.directcheckout

import android.content.Context
import android.os.Handler
import android.os.Looper
import br.com.juno.directcheckout.model.Card
import br.com.juno.directcheckout.model.DirectCheckoutException
import br.com.juno.directcheckout.model.DirectCheckoutListener

object DirectCheckout {
    fun initialize(context: Context, sandbox: Boolean) {}

    fun getCardHash(card: Card, listener: DirectCheckoutListener<String>) {
        Handler(Looper.getMainLooper()).post {
            listener.onFailure(DirectCheckoutException("Cartão recusado: pagamento não autorizado."))
        }
    }
}
