/*
 * Shows a letter cursor with a number on an inflated bar and shifts the cursor sideways according
 * to the letter. Construction reads the value and letter from styled attributes, inflates the
 * layout, sets the texts and registers a one-shot global-layout listener. After the bar is laid
 * out and has a width, the listener calls setEnergyMargin, which gets a left margin from
 * DisplayDateFormatter.getLetterOffset and applies it to the cursor. GreenhouseGasBar also uses
 * MarginLayoutListener.
 */
package com.renrinix.veltanor_android.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrinix.veltanor_android.R
import app.property.DisplayDateFormatter
import app.resources.ViewIds

class EnergyConsumptionBar(
    context: Context,
    attrs: AttributeSet,
) : ConstraintLayout(context, attrs) {
    private var value = 0

    private var letter = ""

    private var attributes: AttributeSet? = attrs

    /**
     * The one pending layout listener, kept so that a new setEnergyListener call can drop it
     * before adding another.
     */
    private var energyListener: MarginLayoutListener? = null

    init {
        initView()
    }

    private fun initView() {
        attributes?.let {
            val typedArray =
                context.obtainStyledAttributes(
                    it,
                    R.styleable.EnergyConsumptionBar,
                    0,
                    0,
                )
            value = typedArray.getInteger(R.styleable.EnergyConsumptionBar_value, 0)
            letter = typedArray.getString(R.styleable.EnergyConsumptionBar_letter) as String
            typedArray.recycle()
        }

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.energy_consumption_bar, this, true)
        updateBar()
    }

    private fun updateBar() {
        updateText(letter, value)
        setEnergyListener(letter)
    }

    fun updateText(
        letter: String,
        value: Int?,
    ) {
        // Only the exact empty string hides the cursor and the number; a letter made of spaces is
        // still shown. A null value keeps the number text already displayed.
        if (letter == "") {
            findViewById<TextView>(ViewIds.cursorEnergy).visibility = View.INVISIBLE
            findViewById<TextView>(ViewIds.cursorTextEnergy).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(ViewIds.cursorEnergy).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.cursorTextEnergy).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.cursorEnergy).text = letter
            value?.let {
                findViewById<TextView>(ViewIds.cursorTextEnergy).text = value.toString()
            }
        }
    }

    fun setEnergyListener(letter: String) {
        // Removing the old listener first means that only the latest letter is applied when
        // several calls come before a layout pass.
        energyListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        energyListener = MarginLayoutListener(this, letter)
        viewTreeObserver.addOnGlobalLayoutListener(energyListener)
    }

    fun setEnergyMargin(letter: String) {
        // Called after layout, so width is the bar's laid-out width rather than the 0 it has
        // during construction.
        val cursorMargin =
            DisplayDateFormatter.getLetterOffset(
                context,
                width,
                letter,
            )

        val layoutParams = findViewById<TextView>(ViewIds.cursorEnergy).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(cursorMargin, 0, 0, 0)
        // Reassigning the params triggers a relayout; the listener has removed itself, so the
        // margin is set once per setEnergyListener call.
        findViewById<TextView>(ViewIds.cursorEnergy).layoutParams = layoutParams
        invalidate()
    }

    class MarginLayoutListener(
        private val bar: ConstraintLayout,
        private val letter: String,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            bar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Picks the margin setter by the bar's type; a bar of any other ConstraintLayout type
            // just loses the listener.
            if (bar is EnergyConsumptionBar) {
                bar.setEnergyMargin(letter)
            } else if (bar is GreenhouseGasBar) {
                bar.setGreenhouseMargin(letter)
            }
        }
    }
}
