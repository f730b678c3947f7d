/*
 * Search screen that asks SearchAutPresenter for results as the user types, passing along the
 * currentPage and index it was opened with. The presenter is built and attached in onCreate, then
 * one search with empty text runs at once. Text changes are debounced through a single Handler, so
 * only the last pause in typing sends a request.
 */
package net.midemex.ui.searchAut

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager

class SearchAutActivity : AppCompatActivity(), SearchAutMvpView {

    private lateinit var dataManager: DataManager
    private lateinit var mSearchAutPresenter: SearchAutPresenter<SearchAutMvpView>
    private var currentPage: Int = 0
    private var index = 0
    /**
     * Handler() with no arguments binds to the creating thread's Looper, here the main thread, so
     * delayed searches run on the UI thread.
     */
    private var mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_aut)

        dataManager = (application as MvpApp).getDataManager()
        mSearchAutPresenter = SearchAutPresenter(dataManager)
        mSearchAutPresenter.onAttach(this)
        // Both default to 0 when the launching intent omits them, and are forwarded unchanged with
        // every search.
        currentPage = intent.getIntExtra("currentPage", 0)
        index = intent.getIntExtra("index", 0)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        findViewById<SearchView>(R.id.searchView).queryHint = resources.getString(R.string.type_to_search)
        findViewById<SearchView>(R.id.searchView)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                override fun onQueryTextChange(newText: String): Boolean {
                    // Debounce: search only after typing pauses
                    mHandler.removeCallbacksAndMessages(null)
                    // Example: typing "ab" quickly posts a search for "a", cancels it on "b", and
                    // only "ab" is searched 700 ms after the last keystroke.
                    mHandler.postDelayed({
                        getSearchAuts(newText)
                    }, 700)
                    return false
                }

                // Submitting starts no search of its own; queries are searched only through the
                // change listener above.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }
            })

        getSearchAuts("")
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }


    private fun getSearchAuts(searchText: String) {
        mSearchAutPresenter.getSearchAuts(this@SearchAutActivity, searchText, currentPage, index)
    }
}
