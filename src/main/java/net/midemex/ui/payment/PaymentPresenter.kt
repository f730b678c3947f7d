/*
 * Builds the sectioned payment list and handles what happens when the user picks a method.
 * getPayments stores the activity and fetches the methods through the attendance service.
 * setPayments then groups the methods, splits the groups into an app section and a taxi section,
 * and binds them to the activity's recycler view. A tapped row goes to selectPayment, which stores
 * the choice and finishes the activity with result 11. Card methods (code 9) may first be sent
 * through card registration or confirmation. mActivity and attendanceService are only set by
 * getPayments, so it must run before any other step.
 */
package net.midemex.ui.payment

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.PaymentAdapter
import net.midemex.data.DataManager
import net.midemex.model.CreditCardModel
import net.midemex.model.PaymentMethod
import net.midemex.model.PaymentModel
import net.midemex.model.ReturnModel
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.CreditCardService
import net.midemex.ui.base.BasePresenter
import net.midemex.ui.creditCard.CreditCardActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

class PaymentPresenter<V : PaymentMvpView> (
    dataManager: DataManager
) : BasePresenter<V>(dataManager),
    PaymentMvpPresenter<V> {

    private val myListAPP : MutableList<PaymentModel> = mutableListOf()
    private val myListTaxi : MutableList<PaymentModel> = mutableListOf()
    /**
     * Replaced by the real activity in getPayments.
     */
    private var mActivity : Activity = PaymentActivity()
    lateinit var attendanceService : AttendanceService
    lateinit var creditCardService : CreditCardService
    lateinit var configService: ConfigService
    /**
     * Holds a card method while the card screen is open; PaymentActivity copies it to the
     * attendance service when that screen returns 11.
     */
    var selectedPayment = PaymentMethod()

    override fun getPayments(activity: PaymentActivity) {
        mActivity = activity
        attendanceService = (activity.application as MvpApp).attendanceService
        attendanceService.getPayments(mActivity) { result ->
            setPayments(result)
        }
    }

    private fun setPayments(returned: ReturnModel) {
        if (returned.success) {
            if (returned.dataList.size > 0) {
                // mutableMapOf keeps insertion order, so the groups appear in the order their
                // first method was returned.
                val mMap: MutableMap<String, MutableList<PaymentMethod>> =
                    mutableMapOf()
                returned.dataList.forEach {
                    val method = it as PaymentMethod
                    // A method in group "Card" named "Visa" is keyed "Card"; an ungrouped "Cash"
                    // is keyed under its own name.
                    val dsFormaPagamento =
                        if (method.dsFormaPagamentoGrupo == null) method.dsFormaPagamento else method.dsFormaPagamentoGrupo
                    // A method counts as a child only if it has a group and its code is not 9, so
                    // a card method stays top-level even inside a group.
                    method.isChild =
                        !(method.dsFormaPagamentoGrupo == null || method.cdFormaPagamento == 9)
                    // If both the group name and the method's own name are null, the !! throws.
                    if (mMap[dsFormaPagamento] === null) mMap[dsFormaPagamento!!] = mutableListOf()
                    mMap[dsFormaPagamento]!!.add(method)
                }
                val myList : MutableList<PaymentModel> = mutableListOf()
                // i tracks the row just added to myListChild and is reset to 0 after each group.
                var i = 0
                mMap.forEach { (key, value) ->
                    val myListChild : MutableList<PaymentModel> = mutableListOf()
                    value.forEach {
                        // Each row starts with an empty title and the still-empty myList as its
                        // children, then gets its method, child flag and type.
                        myListChild.add(PaymentModel("", myList))
                        myListChild[i].method = it
                        myListChild[i].hasChild = it.isChild
                        myListChild[i].type = it.dsTipoFormaPagamento
                        i++
                    }
                    // The whole group goes into one section based only on its first method's type;
                    // a group is never empty because its key is only created just before a method
                    // is added.
                    if (myListChild[0].type == mActivity.resources.getString(R.string.pay_on_app)) {
                        myListAPP.add(PaymentModel(key, myListChild))
                    } else {
                        myListTaxi.add(PaymentModel(key, myListChild))
                    }
                    i = 0
                }
                val list : MutableList<PaymentModel> = mutableListOf()
                // Header rows carry the section title and the empty myList and are flagged
                // isHeader, and the app section always comes before the taxi section.
                if (myListAPP.size > 0) {
                    val appHeader = PaymentModel(mActivity.resources.getString(R.string.pay_on_app), myList)
                    appHeader.isHeader = true
                    list.add(appHeader)
                    list.addAll(myListAPP)
                }
                if (myListTaxi.size > 0) {
                    val taxiHeader = PaymentModel(mActivity.resources.getString(R.string.pay_on_taxi), myList)
                    taxiHeader.isHeader = true
                    list.add(taxiHeader)
                    list.addAll(myListTaxi)
                }
                val adapter = PaymentAdapter(mActivity, list) { pay ->
                    selectPayment(pay)
                }
                val recyclerView: RecyclerView = mActivity.findViewById(R.id.list_recyclerview)
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.adapter = adapter
            }
        }
    }

    private fun selectPayment(payment: PaymentMethod) {
        // A card method with stCartaoCreditoAPP not "1" opens the card screen with request code
        // 10.
        if (payment.cdFormaPagamento == 9 && payment.stCartaoCreditoAPP != "1"){
            val intent = Intent(mActivity, CreditCardActivity::class.java)
            intent.putExtra("type", "payment")
            selectedPayment = payment
            mActivity.startActivityForResult(intent, Constants.REQUEST_PAYMENT_CODE)
        } else if (payment.cdFormaPagamento == 9 && payment.stCartaoCreditoAPP == "1") {
            creditCardService = (mActivity.application as MvpApp).creditCardService
            creditCardService.listCards(mActivity) { returned ->
                if(returned.success) {
                    // Only the first returned card is checked; any status other than 27 or 24 does
                    // nothing.
                    val card = returned.dataList[0] as CreditCardModel
                    // For status 27 the user is asked for a value shown in the configured currency
                    // ("R$" if unset). A successful confirmCard calls selectPayment again, which
                    // lists the cards afresh.
                    if(card.cdStatus == 27) {
                        configService = (mActivity.application as MvpApp).configService
                        val moeda = configService.getConfigWithName("moeda_padrao") ?: "R$"
                        Utils.showDollarAuthDialog(mActivity, moeda){result, value ->
                            if (result) {
                                creditCardService.confirmCard(mActivity
                                    , card.cdPessoaCartaoCredito
                                    , value) { confirmResult ->
                                    if (confirmResult.success){
                                        selectPayment(payment)
                                    }
                                }
                            }
                        }
                    } else if (card.cdStatus == 24) {
                        // For status 24 the card method is accepted in the same way as a non-card
                        // method.
                        attendanceService.selectedPayment = payment
                        val intent = Intent()
                        mActivity.setResult(Constants.RESULT_PAYMENT_CODE, intent)
                        mActivity.finish()
                    }
                }
            }
        } else {
            // Any non-card method is stored on the attendance service, and the activity returns 11
            // to its caller.
            attendanceService.selectedPayment = payment
            val intent = Intent()
            mActivity.setResult(Constants.RESULT_PAYMENT_CODE, intent)
            mActivity.finish()
        }
    }
}
