/*
 * Shows a bottom sheet with a driver's name, extra text and photo, all read from the fragment
 * arguments. The caller assigns the onAddDestination and onClose callbacks as plain properties.
 * onDismissStarter records which button closed the sheet. onDismiss uses it so that a dismissal by
 * swipe, outside tap or back still calls onClose, while onClose is not called a second time after
 * the close button.
 */
package net.midemex.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso
import net.midemex.R

class DriverFoundFragment : BottomSheetDialogFragment() {

    var onAddDestination: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null

    var textDriverName:String = ""
    var textAdditionalData:String = ""
    var driverPhotoLink:String = ""
    var onDismissStarter = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_driver_found, container, false);

        // getString falls back to "" for a missing key. The !! throws if the fragment was shown
        // with no arguments Bundle at all.
        textDriverName = arguments?.getString("driverName","")!!
        textAdditionalData = arguments?.getString("additionalData","")!!
        driverPhotoLink = arguments?.getString("driverPhotoLink","")!!

        return view;

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Add Destination Btn
        val btnAddDestination: Button = requireView().findViewById(R.id.btnAddDestination)
        // The marker is set before dismiss() so that onDismiss skips its own onClose call.
        btnAddDestination.setOnClickListener {
            onAddDestination?.invoke()
            onDismissStarter = "destination"
            dismiss()
        }

        // Close btn
        val lblClose: TextView = requireView().findViewById(R.id.lblClose)
        lblClose.setOnClickListener {
            onClose?.invoke()
            onDismissStarter = "close"
            dismiss()
        }

        // Additional data text
        val additionalDataText: TextView = requireView().findViewById(R.id.additionalData)
        additionalDataText.text = textAdditionalData;

        // Driver Name
        val driverName: TextView = requireView().findViewById(R.id.driverName)
        driverName.text = textDriverName;


        // Image
        val driverImg: ImageView = requireView().findViewById(R.id.driverImg);
        // The photo loads only for a non-empty link. It shows the profile icon until loaded and
        // fits the image inside 350×350 pixels.
        if(driverPhotoLink != ""){
            Picasso.get().load(driverPhotoLink).placeholder(R.drawable.icon_profile2).resize(350,350).centerInside().into(driverImg)
        }

    }

    /**
     * An empty marker means neither button closed the sheet, so onClose runs here; after the close
     * button it has already run once.
     */
    override fun onDismiss(dialog:DialogInterface){

        if (onDismissStarter == ""){
            onClose?.invoke()
        }

        super.onDismiss(dialog)
    }

}
