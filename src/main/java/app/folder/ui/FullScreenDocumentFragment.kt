/*
 * Shows one Document full screen, loading it into an ImageView when DocumentHelper classes it as
 * an image or into a PDFView when it is a PDF, then hiding whichever view is unused. The document
 * comes from setDocument or from the saved state bundle, and it is saved back under the same
 * string-resource key. While the fragment is open the activity may rotate freely; the close button
 * pops the back stack and requests portrait again.
 */
package app.folder.ui

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.property.DocumentHelper
import app.property.ImageLoader
import app.resources.ViewIds
import app.ui.base.BaseFragment
import com.github.barteksc.pdfviewer.PDFView
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Document
import java.io.File

class FullScreenDocumentFragment :
    BaseFragment() {

    private var document: Document? = null
    /**
     * Assigned in onCreateView; showDocument and setImageVisible read it, so neither may run
     * before the layout is inflated.
     */
    lateinit var viewFragment: View

    private fun setRotationAllowed(status: Boolean) {
        activity?.requestedOrientation =
            if (status) SCREEN_ORIENTATION_UNSPECIFIED
            else SCREEN_ORIENTATION_PORTRAIT
    }

    private fun showDocument() {
        // The image check runs first; a document matching neither branch leaves both views at
        // their layout visibility, though the close button and rotation are still set up.
        when {
            DocumentHelper.isImage(document) && document?.filePath != null -> {
                document?.filePath?.let {
                    ImageLoader.loadFileImage(
                        viewFragment.findViewById<ImageView>(ViewIds.documentImageView),
                        File(it)
                    )
                }

                setImageVisible(true)
            }

            DocumentHelper.isPdf(document) -> {
                document?.filePath?.let {
                    viewFragment.findViewById<PDFView>(ViewIds.documentPdf)
                        .fromFile(File(it))
                        .swipeVertical(true)
                        .autoSpacing(false)
                        .load()
                }

                setImageVisible(false)
            }
        }

        viewFragment.findViewById<ImageView>(ViewIds.closeButton).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
            // Portrait is requested after the pop, so leaving this screen undoes the rotation
            // unlock made at the end of showDocument.
            setRotationAllowed(false)
        }

        setRotationAllowed(true)
    }

    private fun setImageVisible(imageVisible: Boolean) {
        viewFragment.findViewById<ImageView>(ViewIds.documentImageView).visibility =
            if (imageVisible) View.VISIBLE else View.GONE

        viewFragment.findViewById<PDFView>(ViewIds.documentPdf).visibility =
            if (imageVisible) View.GONE else View.VISIBLE
    }

    override fun clearViews() {
        viewCache.clear()
    }

    fun setDocument(document: Document?) {
        this.document = document
    }

    //
    // Override methods
    //-------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on re-creation does the bundle replace the value given through setDocument.
        savedInstanceState?.let {
            document = it.getParcelable(getString(R.string.document))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewFragment = inflater.inflate(
            R.layout.fragment_full_screen_document,
            container,
            false
        )

        showDocument()

        return viewFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(getString(R.string.document), document)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Each time the fragment becomes visible rotation is unlocked again; becoming invisible
        // changes nothing.
        if (isVisibleToUser) activity?.requestedOrientation =
            SCREEN_ORIENTATION_UNSPECIFIED
    }
}
