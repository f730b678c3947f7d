/*
 * Marker view contract with nothing beyond MvpView.
 */
package net.midemex.ui.perfil

import net.midemex.ui.base.MvpView

interface PerfilMvpView : MvpView
