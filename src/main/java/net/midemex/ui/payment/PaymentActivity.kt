/*
 * Shows the list of payment methods the user can pick from. On create it builds a presenter over
 * the app's data manager and asks it to load the payments, and the presenter fills this screen's
 * recycler view. A pick either ends this screen straight away through the presenter, or opens the
 * card screen with request code 10. When the card screen comes back with result code 11, the
 * presenter's held choice is copied to the attendance service and this screen also finishes with
 * 11.
 */
package net.midemex.ui.payment

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.service.AttendanceService
import net.midemex.util.Constants
import net.midemex.util.Utils

class PaymentActivity : AppCompatActivity(), PaymentMvpView {
    private lateinit var dataManager: DataManager
    private lateinit var mPaymentPresenter: PaymentPresenter<PaymentMvpView>
    lateinit var attendanceService: AttendanceService

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycleview)
        Utils.setLightStatusBar(window)
        dataManager = (application as MvpApp).dataManager
        mPaymentPresenter = PaymentPresenter(dataManager)
        // Attach before getPayments so the presenter is bound to this view before any result
        // arrives.
        mPaymentPresenter.onAttach(this)
        // Kept as a field because onActivityResult writes the chosen method into it.
        attendanceService = (application as MvpApp).attendanceService
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        getPayments()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getPayments() {
        mPaymentPresenter.getPayments(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code 10 that selectPayment uses to open the card screen, and the
        // result code 11 it expects back.
        if (requestCode == Constants.REQUEST_PAYMENT_CODE && resultCode == Constants.RESULT_PAYMENT_CODE) {
            // The presenter stored this method before it opened the card screen.
            attendanceService.selectedPayment = mPaymentPresenter.selectedPayment
            val intent = Intent()
            setResult(Constants.RESULT_PAYMENT_CODE, intent)
            finish()
        }
    }
}
