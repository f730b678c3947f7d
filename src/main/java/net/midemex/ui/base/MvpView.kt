/*
 * Empty marker type that bounds the view parameter of MvpPresenter.
 */
package net.midemex.ui.base

interface MvpView
