/*
 * Copies the street and number fields into the address model, with completeAddress as "street,
 * number", and hands it to the presenter; an INITIAL address also moves the activity to step "2".
 */
package net.midemex.ui.main

import android.widget.EditText

import net.midemex.components.AddressType
import net.midemex.model.AddressModel

internal class AddressEditAction(
    private val addressModel: AddressModel,
    private val txtStreet: EditText,
    private val txtNumber: EditText,
    private val presenter: MainPresenter<*>,
    private val activity: MainActivity,
    private val addressType: AddressType
) : Function0<Unit> {

    override fun invoke() {
        addressModel.place = txtStreet.text.toString()
        addressModel.number = txtNumber.text.toString()
        // Street "Main St" and number "10" give "Main St, 10".
        addressModel.completeAddress = "${txtStreet.text}, ${txtNumber.text}"
        presenter.setAddress(addressModel, activity)
        if (addressType == AddressType.INITIAL) activity.setupStep("2")
    }
}
