/*
 * Attach and detach contract that the presenter interfaces and BasePresenter build on.
 */
package net.midemex.ui.base

interface MvpPresenter<V : MvpView> {
    fun onAttach(mvpView: V)
    fun onDetach()
}
