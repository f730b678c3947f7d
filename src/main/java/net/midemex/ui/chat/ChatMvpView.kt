/*
 * Marker view contract that declares nothing beyond MvpView.
 */
package net.midemex.ui.chat

import net.midemex.ui.base.MvpView

interface ChatMvpView : MvpView
