package net.midemex.model

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/** A row of the payment list: a section header, a group, or one method inside a group. */
class PaymentModel(title: String, items: List<PaymentModel>) : ExpandableGroup<PaymentModel>(title, items) {
    lateinit var method: PaymentMethod
    var hasChild = false
    var type: String? = null
    var isHeader = false
}
