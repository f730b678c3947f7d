/*
 * Loads the user's authorizations page by page into a recycler view and turns a tap on an item
 * into an authorization change. getAuthorizations wires a pagination scroll listener and an
 * adapter, then fetches the first page off the main thread. Every page lands in setAuthorizations,
 * which appends the items, advances the offset and detects the end of the data. The scroll
 * listener and that callback share initial, isLoading, isLastPage and firstLoading.
 */
package net.midemex.ui.authorization

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.adapter.AuthorizationListAdapter
import net.midemex.data.DataManager
import net.midemex.model.AutorizationsModel
import net.midemex.model.ReturnModel
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.tucuxi.R
import net.midemex.ui.base.BasePresenter
import net.midemex.util.PaginationUtils
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class AuthorizationPresenter<V : AuthorizationMvpView> internal constructor(dataManager: DataManager,
                                                                            configService: ConfigService
): BasePresenter<V>(dataManager),
    AuthorizationMvpPresenter<V> {

    val userService = UserService(dataManager, configService)
    private val myList = ArrayList<AutorizationsModel>()
    var mActivity: Activity = AuthorizationActivity()
    var firstLoading : Boolean = true
    lateinit var listAdapter: AuthorizationListAdapter
    /**
     * Offset of the next page. setAuthorizations adds pagination after each non-empty page, so
     * with 10 per page it goes 0, 10, 20.
     */
    var initial : Int = 0
    var pagination : Int = 10
    /**
     * Read by the scroll listener through ifLoading. It is set when a later page is requested and
     * cleared when any answer arrives.
     */
    var isLoading = false
    var isLastPage = false
    val linearLayout = LinearLayoutManager(mActivity)

    private lateinit var mRecyclerView: RecyclerView


    override fun getAuthorizations(activity: Activity) {

        mActivity = activity
        mRecyclerView = activity.findViewById<View>(R.id.list_recyclerview) as RecyclerView

        // This local manager, not the field of the same name, is given to both the scroll listener
        // and the recycler view, so both work on one layout.
        val linearLayout = LinearLayoutManager(mActivity)

        // Login data is read once and reused for every page request, including those made later
        // from the scroll listener.
        val dataLogin = dataManager.getDataLogin()

        mRecyclerView.addOnScrollListener(object : PaginationUtils(linearLayout) {

            fun setCurrent(value: Int) {
                initial = value
            }

            // PaginationUtils calls this with the offset to load. isLoading is set first, so
            // ifLoading reports true while the request is pending. The true flag marks these later
            // pages, while the first fetch passes false.
            override fun loadMoreItems(initialNumber: Int) {
                isLoading = true
                setCurrent(initialNumber)
                userService.getAuthorizations(initialNumber, dataLogin, true, fun(returned: ReturnModel){
                    setAuthorizations(returned)
                })
            }

            fun setLoading(value: Boolean) {
                this@AuthorizationPresenter.isLoading = value
            }

            fun items(): Int {
                return myList.size
            }

            fun setLast(value: Boolean) {
                isLastPage = value
            }

            fun isLast(): Boolean {
                return isLastPage
            }

            override fun ifLoading(): Boolean {
                return isLoading
            }

        })

        // Each tapped item is forwarded to clickAuth.
        listAdapter = AuthorizationListAdapter(myList,
            { authorization: AutorizationsModel -> clickAuth(authorization) }
        )

        mRecyclerView.layoutManager = linearLayout
        mRecyclerView.adapter = listAdapter

        doAsync {

            // The loading indicator is shown on the UI thread before the first page request is
            // made from the background block.
            uiThread {
                Utils.loading(mActivity)
            }

            // The first page uses the current offset, which is 0 on a fresh presenter.
            userService.getAuthorizations(initial, dataLogin, false, fun(returned: ReturnModel){
                setAuthorizations(returned)
            })

        }

    }

    fun setAuthorizations(returned: ReturnModel){

        isLoading = false

        val success = returned.success

        if (success) {

            // Example: a page of 10 items moves initial from 0 to 10, appends them and hides the
            // loading indicator. An empty page instead marks the last page.
            if (returned.dataList.size > 0){

                initial += pagination

                val array = returned.dataList

                val mAuthorization = ArrayList<AutorizationsModel>()

                for (obj in array) {
                    // Each element is cast to AutorizationsModel; any other type would throw
                    // ClassCastException here.
                    mAuthorization.add(obj as AutorizationsModel)
                }

                listAdapter.addData(mAuthorization)

                Utils.loaded(mActivity)

                firstLoading = false

            } else {
                isLastPage = true
                // The no-data view appears only if nothing was ever loaded; a later empty page
                // just stops pagination.
                if (firstLoading) {
                    Utils.noData(mActivity)
                }
            }

        } else {
            // A failed request also sets isLastPage, so the same no-data rule applies as for an
            // empty page.
            isLoading = false
            isLastPage = true

            if (firstLoading) {
                Utils.noData(mActivity)
            }
        }

    }

    private fun clickAuth(authorization: AutorizationsModel) {

        // closeAuth runs inside the service callback; mvpView must still be set then, because the
        // !! throws on null.
        userService.changeAuthorization(authorization) {

            mvpView!!.closeAuth("")

        }

    }
}
