/*
 * View contract that adds no members to MvpView.
 */
package net.midemex.ui.preference

import net.midemex.ui.base.MvpView

interface PreferenceMvpView : MvpView
