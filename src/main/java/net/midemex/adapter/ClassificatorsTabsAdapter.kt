/*
 * Feeds a ViewPager2 from a list of ready-made ClassificatorFormFragment instances; createFragment
 * returns the stored instance instead of building a new one. getItemId and containsItem both use
 * the fragment's hashCode, so the pager tells pages apart by fragment object.
 */
package net.midemex.adapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import net.midemex.fragments.ClassificatorFormFragment

class ClassificatorsTabsAdapter(val fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {

    private val fragments = ArrayList<ClassificatorFormFragment>()

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun add(fragment: ClassificatorFormFragment) {
        fragments.add(fragment)
        // itemCount is already the new size here, so the inserted page is the last one.
        notifyItemInserted(itemCount - 1)
    }

    fun update(fragment: ClassificatorFormFragment, position: Int){
        fragments[position] = fragment
        notifyItemChanged(position)
    }

    /**
     * Drops the last page. The list must not be empty, because removeAt(-1) throws.
     */
    fun remove(){
        fragments.removeAt(itemCount - 1)
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): ClassificatorFormFragment {
        return fragments[position]
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { itemId == it.hashCode().toLong() }
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }
}
