/*
 * Scroll listener for linear lists that asks a subclass for the next page. The subclass must
 * report loading while a fetch runs, or every scroll event calls loadMoreItems again.
 */
package net.midemex.components

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The visible count plus the first visible position reaching the total means the end is on
        // screen. For example, 5 rows visible from position 15 of 20 gives 20 ≥ 20.
        if (!isLoading() && !isLastPage() &&
            layoutManager.childCount + layoutManager.findFirstVisibleItemPosition() >= layoutManager.itemCount) {
            loadMoreItems()
        }
    }

    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean
    abstract fun loadMoreItems()
}
