/*
 * Once a scroll of the category strip settles, asks the one-by-one snap helper which view it rests
 * on, turns that view into an adapter position, marks it in the presenter's category adapter, then
 * has the presenter apply the selection for the activity.
 */
package net.midemex.ui.main

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.helpers.SnapHelperOneByOne

/**
 * Monitors the SnapHelper View to see the current Category, and marks it as selected.
 */
class CategorySnapScrollListener(private val snapHelper: SnapHelperOneByOne, private val layoutManager: LinearLayoutManager, private val presenter: MainPresenter<*>, private val activity: MainActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only the idle state is handled, so the selection changes once per settled scroll and not
        // on each frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            val snappedView = snapHelper.findSnapView(layoutManager)
            val snapPosition = layoutManager.getPosition(snappedView!!)
            presenter.categoryAdapter.setSelectedItemOnScroll(snapPosition)
            presenter.setCategorySelected(activity)
        }
    }

}
