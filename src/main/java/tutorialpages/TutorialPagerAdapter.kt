/*
 * Hands a ViewPager the given fragments by index, so page order and page count come straight from
 * the list.
 */
package tutorialpages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.base.BaseFragment

/**
 * Pages of the tutorial, in list order.
 */
class TutorialPagerAdapter(fragmentManager: FragmentManager, private val pages: List<BaseFragment>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * An index outside the list throws; the pager asks only for positions below getCount.
     */
    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size
}
