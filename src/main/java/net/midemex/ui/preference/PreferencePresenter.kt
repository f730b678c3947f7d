/*
 * Loads the user's preferences in the background and fills a RecyclerView on the given activity
 * with them, marking each one selected when the attendance service reports it as selected.
 * getPreferences has to run first, since it sets attendanceService and mActivity, which
 * setPreferences and clickPreference both use. Ticking or unticking a row then adds or removes
 * that preference through the same service.
 */
package net.midemex.ui.preference

import android.app.Activity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.adapter.PreferenceAdapter
import net.midemex.data.DataManager
import net.midemex.model.PreferenceModel
import net.midemex.model.ReturnModel
import net.midemex.service.AttendanceService
import net.midemex.ui.authorization.AuthorizationActivity
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PreferencePresenter<V : PreferenceMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager), PreferenceMvpPresenter<V> {

    lateinit var listAdapter: PreferenceAdapter
    /**
     * setPreferences appends to this list and nothing here clears it, so each later load adds its
     * items after the earlier ones.
     */
    private val myList: MutableList<PreferenceModel> = arrayListOf()
    lateinit var attendanceService: AttendanceService
    var mActivity: Activity = AuthorizationActivity()

    override fun getPreferences(activity: Activity) {
        attendanceService = (activity.application as MvpApp).attendanceService
        mActivity = activity
        doAsync {
            // The loading indicator is shown through uiThread because the doAsync block runs off
            // the main thread.
            uiThread { Utils.loading(mActivity) }
            attendanceService.getPreferences(mActivity) { setPreferences(it) }
        }
    }

    fun setPreferences(returned: ReturnModel) {
        // A failed call or an empty list shows the no-data view and builds no list.
        if (returned.success && returned.dataList.size > 0) {
            for (obj in returned.dataList) {
                val model = obj as PreferenceModel
                model.isSelected = attendanceService.preferenceIsSelected(model)
                myList.add(model)
                // Each preference found selected is also passed to addPreference, so the service
                // holds it along with later clicks.
                if (model.isSelected) attendanceService.addPreference(model)
            }
            val recyclerView = mActivity.findViewById<RecyclerView>(net.midemex.tucuxi.R.id.list_recyclerview)
            listAdapter = PreferenceAdapter(myList) { preference, isSelected -> clickPreference(preference, isSelected) }
            recyclerView.layoutManager = LinearLayoutManager(mActivity)
            recyclerView.adapter = listAdapter
            val divider = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
            recyclerView.addItemDecoration(divider)
            Utils.loaded(mActivity)
        } else Utils.noData(mActivity)
    }

    private fun clickPreference(preference: PreferenceModel, isSelected: Boolean) {
        if (isSelected) {
            attendanceService.addPreference(preference)
        } else {
            attendanceService.removePreference(preference)
        }
    }
}
