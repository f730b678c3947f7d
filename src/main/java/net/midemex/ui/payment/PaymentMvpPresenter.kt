/*
 * Presenter contract that adds getPayments, which takes the PaymentActivity it works in.
 */
package net.midemex.ui.payment

import net.midemex.ui.base.MvpPresenter

interface PaymentMvpPresenter<V : PaymentMvpView> : MvpPresenter<V> {
    fun getPayments(activity: PaymentActivity)
}
