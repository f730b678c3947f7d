/*
 * View contract that declares no members of its own.
 */
package net.midemex.ui.searchAuthorized

import net.midemex.ui.base.MvpView

interface SearchAuthorizedMvpView : MvpView
