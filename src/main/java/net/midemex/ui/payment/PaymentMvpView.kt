/*
 * View contract that declares no members of its own.
 */
package net.midemex.ui.payment

import net.midemex.ui.base.MvpView

interface PaymentMvpView : MvpView
