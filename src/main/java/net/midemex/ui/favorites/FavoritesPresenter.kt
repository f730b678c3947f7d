/*
 * Fills the favourites list from the server and wires up its row actions. Select returns the
 * favourite to the caller and closes the screen, edit opens AddFavoriteActivity with the fields
 * prefilled, and remove deletes the favourite on the server and then reloads the list. Every
 * request starts from the login-based map built by params.
 */
package net.midemex.ui.favorites

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.adapter.FavoritesListAdapter
import net.midemex.data.DataManager
import net.midemex.model.FavoritesModel
import net.midemex.model.GenericModel
import net.midemex.ui.addFavoriteEdit.AddFavoriteActivity
import net.midemex.ui.base.BasePresenter
import net.midemex.ui.base.requestWS
import net.midemex.util.Constants
import net.midemex.util.Utils

class FavoritesPresenter<V : FavoritesMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager) {

    /**
     * Extra pairs are spread after the fixed keys, so an extra with the same key would replace the
     * base value, because mapOf keeps the last entry.
     */
    private fun params(vararg extra: Pair<String, Any?>): Map<String, Any?> {
        val login = dataManager.dataLogin
        return mapOf("cdPessoaUsuario" to login.id, "cdPessoaCliente" to login.pessoaCliente,
            "cdPessoaAutorizado" to login.pessoaAutorizado, "cdTipoOrigem" to 6, *extra)
    }

    fun getFavorites(activity: FavoritesActivity) {
        Utils.loading(activity)
        requestWS(GenericModel().listaCorridaFavorito(params())) { body ->
            val list = body?.favoritesResponse?.favoritesResult
            // A failed call (null body) and an empty list both show the no-data state, and the
            // callback returns before the list is built.
            if (list.isNullOrEmpty()) return@requestWS Utils.noData(activity)
            activity.findViewById<RecyclerView>(R.id.list_recyclerview).run {
                layoutManager = LinearLayoutManager(activity)
                // The adapter receives three callbacks, in the order select, edit and remove, each
                // bound to this activity.
                adapter = FavoritesListAdapter(list, activity, { select(activity, it) }, { edit(activity, it) }, { remove(activity, it) })
            }
            Utils.loaded(activity)
        }
    }

    /**
     * Returns the street alone when the number is null or empty, and otherwise the street and
     * number, e.g. "Rua A" and "10" give "Rua A, 10".
     */
    private fun completeAddress(f: FavoritesModel) =
        if (f.dsNumeroOrigem.isNullOrEmpty()) f.dsLogradouroOrigem else "${f.dsLogradouroOrigem}, ${f.dsNumeroOrigem}"

    /**
     * Sends the choice back through setResult with RESULT_ADDRESS_CODE, marking source "F" and
     * copying type from the activity; finish then returns to the caller.
     */
    private fun select(activity: FavoritesActivity, favorite: FavoritesModel) {
        val intent = Intent()
            .putExtra("completeAddress", completeAddress(favorite))
            .putExtra("latitude", favorite.nrLatitudeOrigem.toDouble())
            .putExtra("longitude", favorite.nrLongitudeOrigem.toDouble())
            .putExtra("type", activity.type)
            .putExtra("source", "F")
            .putExtra("place", favorite.dsLogradouroOrigem)
            .putExtra("number", favorite.dsNumeroOrigem)
            .putExtra("id", favorite.cdPessoaCorridaFavorito)
        activity.setResult(Constants.RESULT_ADDRESS_CODE, intent)
        activity.finish()
    }

    private fun edit(activity: FavoritesActivity, favorite: FavoritesModel) {
        val intent = Intent(activity, AddFavoriteActivity::class.java)
            .putExtra("type", "edit")
            .putExtra("id", favorite.cdPessoaCorridaFavorito.toString())
            .putExtra("place", favorite.dsLogradouroOrigem)
            .putExtra("number", favorite.dsNumeroOrigem)
            .putExtra("completeAddress", completeAddress(favorite))
            .putExtra("lat", favorite.nrLatitudeOrigem.toDouble())
            .putExtra("lng", favorite.nrLongitudeOrigem.toDouble())
            .putExtra("nickname", favorite.dsApelido)
            .putExtra("reference", favorite.dsReferenciaOrigem)
        // Request code 4 comes back with AddFavoriteActivity's result. The id is sent as text
        // here, unlike in select.
        activity.startActivityForResult(intent, 4)
    }

    /**
     * Adds the favourite's id to the base params. A missing result or status "0" shows the server
     * message, or operation_failed; any other status reloads the whole list.
     */
    private fun remove(activity: FavoritesActivity, favorite: FavoritesModel) =
        requestWS(GenericModel().apagaPessoaCorridaFavorito(params("cdPessoaCorridaFavorito" to favorite.cdPessoaCorridaFavorito))) {
            val result = it?.deleteFavoriteResponse?.deleteFavoriteResult
            if (result == null || result.status == "0")
                Utils.showBasicDialog(activity, activity.getString(R.string.attention), result?.msg ?: activity.getString(R.string.operation_failed)) {}
            else getFavorites(activity)
        }
}
