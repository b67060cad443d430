/*
 * Inflates the first tutorial page from its layout, passing the container only for layout
 * parameters; the fragment manager, not the inflater, attaches the returned view.
 */
package tutorialpages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R

/**
 * First page of the tutorial.
 */
class TutorialFirstPageFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_tutorial_first_page, container, false)
}
