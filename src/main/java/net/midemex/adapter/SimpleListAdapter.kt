/*
 * Feeds FormAuthorization entries to an AdapterView through BaseAdapter, showing each entry's
 * description and, when enabled, a balance coloured by its sign.
 */
package net.midemex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import net.midemex.R
import net.midemex.model.FormAuthorization

class SimpleListAdapter (
    private val context: Context,
    private val dataSource: ArrayList<FormAuthorization>) : BaseAdapter(){

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    /**
     * The position doubles as the id, so ids stay stable only while the list order stays the same.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on each call, so nothing from an earlier position carries over.
        val rowView = inflater.inflate(R.layout.adapter_simple_list, parent, false)
        val txtDescription = rowView.findViewById(R.id.listText) as TextView
        val txtAmount = rowView.findViewById(R.id.listAmount) as TextView
        val authorization: FormAuthorization = getItem(position) as FormAuthorization

        txtDescription.text = authorization.dsPessoaCampoLista

        if(authorization.stSaldo == 1) {
            txtAmount.visibility = View.VISIBLE
            txtAmount.text = authorization.vlSaldo
            // The sign test drops commas and dots and parses the rest as an Int. For example,
            // "-1.234,56" becomes -123456 and turns red, while "0,00" becomes 0 and turns blue.
            // Text that is not an integer after stripping, or is too long for an Int, throws
            // NumberFormatException.
            if(authorization.vlSaldo.replace(",", "").replace(".","").toInt() < 0 ) {
                txtAmount.setTextColor(ContextCompat.getColor(context, R.color.red))
            } else {
                txtAmount.setTextColor(ContextCompat.getColor(context, R.color.blue))
            }
        } else {
            txtAmount.visibility = View.GONE
        }

        return rowView
    }
}
