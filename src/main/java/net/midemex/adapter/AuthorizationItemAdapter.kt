/*
 * Shows one AutorizationsModel as a RecyclerView row. init caches the four text views and the
 * select button once. bind writes four fields of the model into those views and wires the button
 * to the callback passed in with the item.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.AutorizationsModel

class AuthorizationItemAdapter(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_authorization_item, parent, false)) {

    private var textClient: TextView? = null
    private var textCnpj: TextView? = null
    private var textPerfil: TextView? = null
    private var textConta: TextView? = null
    private var buttonSelect: ImageButton? = null

    init {
        textClient = itemView.findViewById(R.id.textClient)
        // This id comes from net.midemex.tucuxi.R, while the other ids use net.midemex.R.
        textCnpj = itemView.findViewById(net.midemex.tucuxi.R.id.textCnpj)
        textPerfil = itemView.findViewById(R.id.textPerfil)
        textConta = itemView.findViewById(R.id.textConta)
        buttonSelect = itemView.findViewById(R.id.buttonSelect)
    }

    //The method we defined in the ViewHolder
    fun bind(authorization: AutorizationsModel, onClickListener: (AutorizationsModel) -> Unit) {
        textClient?.text = authorization.dsNomeCliente
        textCnpj?.text = authorization.nrCNPJ
        textPerfil?.text = authorization.dsPerfil
        // dsFilial is shown in the textConta view.
        textConta?.text = authorization.dsFilial

        // Only the select button triggers the callback, not the whole row. The listener is
        // replaced on each bind, so a recycled row reports the authorization it now shows.
        buttonSelect?.setOnClickListener {
            onClickListener(authorization)
        }
    }
}
