/*
 * Marker view contract that adds nothing to MvpView.
 */
package net.midemex.ui.creditCard

import net.midemex.ui.base.MvpView

interface CreditCardMvpView : MvpView
