/*
 * Renders one address row for a RecyclerView. The constructor inflates the row layout with the
 * parent for layout parameters but does not attach it. init looks up the title, description and
 * icon views once. bind then fills them from an AddressModel each time the holder is reused, and a
 * view whose id is not found is skipped through the safe calls.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.AddressModel

class AddressItemAdapter(inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_address_item, parent, false)) {

    private var mTitleView: TextView? = null
    private var mDescriptionView: TextView? = null
    private var mImageIcon: ImageView? = null


    init {
        mTitleView = itemView.findViewById(R.id.list_title)
        mDescriptionView = itemView.findViewById(R.id.list_description)
        mImageIcon = itemView.findViewById(R.id.list_image_icon)
    }

    //The method we defined in the ViewHolder
    fun bind(address: AddressModel) {
        // A FAVORITE entry is titled by its nickname; every other type shows its place.
        mTitleView?.text = if (address.addressType == AddressType.FAVORITE) address.nickname else address.place
        mDescriptionView?.text = address.completeAddress
        // The marker icon is the fallback, so FAVORITE and any type other than HISTORIC or SEARCH
        // keep it.
        var imageId = R.drawable.icon_marker_position
        if(address.addressType == AddressType.HISTORIC) {
            imageId = R.drawable.ic_access_time_black_24dp
        } else if(address.addressType == AddressType.SEARCH) {
            imageId = R.drawable.ic_search_grey_24dp
        }
        mImageIcon?.setImageResource(imageId)
    }
}
