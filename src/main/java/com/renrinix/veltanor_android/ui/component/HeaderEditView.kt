/*
 * Inflates a header layout with a title and an image and sets both from styled attributes: the
 * title text, and whether the image is shown.
 */
package com.renrinix.veltanor_android.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrinix.veltanor_android.R
import app.resources.ViewIds

class HeaderEditView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
        init {
            val inflater = LayoutInflater.from(context)
            // Inflation comes before the attributes are read, so the child lookups below find
            // their views.
            inflater.inflate(R.layout.layout_header_edit, this, true)
            attrs?.let {
                val typedArray = context.obtainStyledAttributes(it, R.styleable.HeaderEditView, 0, 0)
                findViewById<TextView>(ViewIds.headerEditTitle).text = typedArray.getString(R.styleable.HeaderEditView_title) ?: ""
                // withImage defaults to true. A false value uses GONE, so the image takes no
                // space. With no attrs, the layout's own title and image settings stay.
                findViewById<ImageView>(ViewIds.headerEditImage).visibility =
                    if (!typedArray.getBoolean(R.styleable.HeaderEditView_withImage, true)) View.GONE else View.VISIBLE
                typedArray.recycle()
            }
        }
    }
