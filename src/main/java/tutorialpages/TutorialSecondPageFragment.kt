/*
 * Inflates the second tutorial page from its layout; the container supplies layout parameters
 * only, and the fragment manager attaches the view to it.
 */
package tutorialpages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R

/**
 * Second page of the tutorial.
 */
class TutorialSecondPageFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_tutorial_second_page, container, false)
}
