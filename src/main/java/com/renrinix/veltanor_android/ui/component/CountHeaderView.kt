/*
 * Shows a title and an integer in an inflated header layout. At construction the styled attributes
 * give the starting value and title. The layout is then inflated into this view, and both texts
 * are pushed to their child TextViews. Later changes go through setValue and setViewTitle, which
 * look the children up again on each call.
 */
package com.renrinix.veltanor_android.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renrinix.veltanor_android.R
import app.resources.ViewIds

class CountHeaderView(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs), View.OnClickListener {
    private var value = 0

    /**
     * Assigning this property does not change the screen; only updateViews pushes it, and
     * setViewTitle does not write it back.
     */
    var title: String = ""

    private var attributes: AttributeSet? = attrs

    init {
        initView()
    }

    fun initView() {
        attributes?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CountHeaderView, 0, 0)
            value = typedArray.getInt(R.styleable.CountHeaderView_value, 0)
            title = typedArray.getString(R.styleable.CountHeaderView_title) as String
            typedArray.recycle()
        }

        val inflater = LayoutInflater.from(context)
        // Attaches the layout to this view, so it must run before updateViews, whose findViewById
        // lookups need these children.
        inflater.inflate(R.layout.header_view_counter, this, true)
        updateViews()
    }

    fun updateViews() {
        setValue(value)
        setViewTitle(title)
    }

    override fun onClick(view: View?) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight

        setMeasuredDimension(width, height)
    }

    fun setValue(value: Int) {
        this.value = value
        findViewById<TextView>(ViewIds.countHeaderValue).text = this.value.toString()
    }

    fun setViewTitle(title: String) {
        findViewById<TextView>(ViewIds.countHeaderTitle).text = title
    }
}
