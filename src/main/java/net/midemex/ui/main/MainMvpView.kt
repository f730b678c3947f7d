/*
 * View contract with setupStep, which takes a step string, getVehicle, and errorResponse, which
 * takes a message.
 */
package net.midemex.ui.main

import net.midemex.ui.base.MvpView

interface MainMvpView : MvpView {
    fun setupStep(step: String)
    fun getVehicle()
    fun errorResponse(message: String)
}
