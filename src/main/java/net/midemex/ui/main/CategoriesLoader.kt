/*
 * Loads the category list as an Anko async task. It sends the request envelope through Retrofit,
 * and while the request runs the progress bar replaces the category RecyclerView. On a reply it
 * fills the presenter's category adapter. The presenter holds state shared across loads:
 * recyclerIsSet decides whether the adapter must be created, and lastCategoryPos holds a selection
 * to restore once. A non-empty list marks the attendance service as having categories and selects
 * one item. An empty list clears that flag, hides the list and hands control to the activity's
 * getRouteValue.
 */
package net.midemex.ui.main

import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView


import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CategoriesLoader(
    private val model: RequestGenericEnvelope?,
    private val activity: MainActivity,
    private val presenter: MainPresenter<*>,
    private val dataManager: DataManager
) : (AnkoAsyncContext<MainPresenter<*>>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<MainPresenter<*>>) {
        val call: Call<GenericResponseEnvelope> =
            RetrofitGenerator.baseInterfaceApi.requestWS(model)
        val bar = activity.findViewById<ProgressBar>(R.id.progress_bar)
        val view = activity.findViewById<RecyclerView>(R.id.listCategory)
        // Visibility changes go through uiThread because invoke runs on the doAsync background
        // thread.
        asyncContext.uiThread {
            view.visibility = View.INVISIBLE
            bar.visibility = View.VISIBLE
        }
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                bar.visibility = View.GONE
                Log.e("GET_CATEGORIES", t.stackTrace.contentDeepToString())
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {
                val genericResponseEnvelope = response.body()
                if (genericResponseEnvelope != null) {

                    asyncContext.uiThread {
                        bar.visibility = View.GONE
                    }

                    val attendanceService = (activity.application as MvpApp).attendanceService
                    val categoryList =
                        genericResponseEnvelope.body.categoryResponse.getAtendimentoCategoriaResult
                    if (categoryList.size > 0) {

                        asyncContext.uiThread {
                            view.visibility = View.VISIBLE
                        }

                        // The first load creates the adapter sized to this list; later loads reuse
                        // it and scroll back to the top.
                        if (!presenter.recyclerIsSet) {
                            presenter.setupCategoryAdapter(
                                activity,
                                dataManager,
                                categoryList.size
                            )
                        } else {
                            view.smoothScrollToPosition(0)
                        }
                        presenter.categoryAdapter.updateData(categoryList)

                        // -1 means no stored selection, so the first item is picked; with
                        // lastCategoryPos 3, item 3 is selected instead.
                        if (presenter.lastCategoryPos == -1) {
                            presenter.categoryAdapter.setSelectedItem(0)
                        } else presenter.categoryAdapter.setSelectedItem(presenter.lastCategoryPos)

                        // Resetting to -1 makes a stored position apply to one load only: the load
                        // after restoring item 3 selects item 0.
                        presenter.lastCategoryPos = -1

                        attendanceService.setHasCategories(true)
                        presenter.setCategorySelected(activity)
                    } else {
                        attendanceService.setHasCategories(false)

                        asyncContext.uiThread {
                            view.visibility = View.GONE
                        }

                        // With no categories, the flow continues through the activity's route
                        // lookup.
                        activity.getRouteValue()
                    }
                }
            }
        })
    }
}
