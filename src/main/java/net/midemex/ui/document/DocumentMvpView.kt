/*
 * View contract that declares no members beyond MvpView.
 */
package net.midemex.ui.document

import net.midemex.ui.base.MvpView

interface DocumentMvpView : MvpView
