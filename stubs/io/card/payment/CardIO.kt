// Stand-in for the card.io scanner (needs a camera device): the scan screen ends at once as
// cancelled, so the typed card path stays the way in.
package io.card.payment

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class CardIOActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The EXTRA_* options a caller puts on the launching intent are never read here, while
        // card.io's own activity uses them to decide whether to ask for expiry, CVV and cardholder
        // name.
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        const val EXTRA_REQUIRE_EXPIRY = "io.card.payment.requireExpiry"
        const val EXTRA_SCAN_EXPIRY = "io.card.payment.scanExpiry"
        const val EXTRA_REQUIRE_CVV = "io.card.payment.requireCVV"
        const val EXTRA_REQUIRE_CARDHOLDER_NAME = "io.card.payment.requireCardholderName"
        const val EXTRA_INTENT_SENDER_IS_PAY_PAL = "io.card.payment.intentSenderIsPayPal"
        const val EXTRA_SCAN_RESULT = "io.card.payment.scanResult"
    }
}

class CreditCard(
    @JvmField val cardNumber: String,
    @JvmField val cardholderName: String,
    @JvmField val expiryMonth: Int,
    @JvmField val expiryYear: Int,
    @JvmField val cvv: String
) : Parcelable {
    val isExpiryValid get() = expiryMonth in 1..12 && expiryYear > 0

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardNumber)
        dest.writeString(cardholderName)
        dest.writeInt(expiryMonth)
        dest.writeInt(expiryYear)
        dest.writeString(cvv)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreditCard> {
            override fun createFromParcel(source: Parcel) =
                CreditCard(source.readString()!!, source.readString()!!, source.readInt(), source.readInt(), source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<CreditCard>(size)
        }
    }
}
