/*
 * Shows a progress bar with a percentage text label, both from an inflated layout. The bar's min
 * and max come from XML attributes, and setPercentage updates the label and the bar together. The
 * view starts at 50.
 */
package com.renrinix.veltanor_android.ui.component

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.renrinix.veltanor_android.R

class PercentageProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var minProgress = 0
    private var maxProgress = 100
    /**
     * Both views are looked up on every access, so they resolve only after the layout is inflated
     * in init.
     */
    private val progressBar: ProgressBar get() = findViewById(R.id.progressBar)
    private val percentageText: TextView get() = findViewById(R.id.percentageText)

    init {
        LayoutInflater.from(context).inflate(R.layout.pourcentage_progressbar, this, true)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.PercentageProgressBar, 0, 0)
            // The minimum defaults to 0 and the maximum to 100 when unset.
            minProgress = typedArray.getInt(R.styleable.PercentageProgressBar_min, 0)
            maxProgress = typedArray.getInt(R.styleable.PercentageProgressBar_max, 100)

            typedArray.recycle()
        }

        progressBar.max = maxProgress
        // ProgressBar.min exists only from API 26, so on older devices the minimum attribute is
        // read but not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            progressBar.min = minProgress
        }
        updateProgress(50)
    }

    private fun updateProgress(progress: Int) {
        percentageText.text = context.getString(R.string.percentage, progress)
        progressBar.setProgress(progress, true)
    }

    fun setPercentage(progress: Int) {
        updateProgress(progress)
    }
}
