package net.midemex.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for the next page, starting at the number of items shown, when the list is scrolled to its end. */
abstract class PaginationUtils(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val total = layoutManager.itemCount
        if (dy > 0 && !ifLoading() && layoutManager.findLastVisibleItemPosition() >= total - 1) {
            loadMoreItems(total)
        }
    }

    abstract fun loadMoreItems(initialNumber: Int)

    abstract fun ifLoading(): Boolean
}
