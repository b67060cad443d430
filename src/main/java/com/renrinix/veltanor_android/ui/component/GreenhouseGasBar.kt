/*
 * Gives the same cursor-on-a-bar behaviour as EnergyConsumptionBar, with its own layout and
 * attributes. Styled attributes give the value and letter, the layout is inflated and the texts
 * are set. A one-shot EnergyConsumptionBar.MarginLayoutListener then calls setGreenhouseMargin
 * once the bar has a width, choosing that setter by checking that the bar is this class.
 */
package com.renrinix.veltanor_android.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrinix.veltanor_android.R
import app.property.DisplayDateFormatter
import app.resources.ViewIds

class GreenhouseGasBar(
    context: Context,
    attrs: AttributeSet,
) : ConstraintLayout(context, attrs) {
    private var value = 0

    private var letter = ""

    private var attributes: AttributeSet? = attrs

    /**
     * Held so that setGreenhouseListener can unregister the previous listener before adding a new
     * one.
     */
    private var greenhouseListener: EnergyConsumptionBar.MarginLayoutListener? = null

    init {
        initView()
    }

    private fun initView() {
        attributes?.let {
            val typedArray =
                context.obtainStyledAttributes(
                    it,
                    R.styleable.GreenhouseGasBar,
                    0,
                    0,
                )
            value = typedArray.getInteger(R.styleable.GreenhouseGasBar_value, 0)
            letter = typedArray.getString(R.styleable.GreenhouseGasBar_letter) as String
            typedArray.recycle()
        }

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.greenhouse_gaz_bar, this, true)
        updateBar()
    }

    private fun updateBar() {
        updateText(letter, value)
        setGreenhouseListener(letter)
    }

    fun updateText(
        letter: String,
        value: Int?,
    ) {
        // Unlike EnergyConsumptionBar, a letter made only of whitespace also hides the cursor and
        // the number here. A null value keeps the earlier number text.
        if (letter.isBlank()) {
            findViewById<TextView>(ViewIds.cursorGreenhouseGas).visibility = View.INVISIBLE
            findViewById<TextView>(ViewIds.cursorTextGreenhouseGas).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(ViewIds.cursorGreenhouseGas).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.cursorTextGreenhouseGas).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.cursorGreenhouseGas).text = letter
            value?.let {
                findViewById<TextView>(ViewIds.cursorTextGreenhouseGas).text = value.toString()
            }
        }
    }

    fun setGreenhouseListener(letter: String) {
        greenhouseListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        greenhouseListener = EnergyConsumptionBar.MarginLayoutListener(this, letter)
        viewTreeObserver.addOnGlobalLayoutListener(greenhouseListener)
    }

    fun setGreenhouseMargin(letter: String) {
        // Uses the laid-out width. DisplayDateFormatter turns the letter into an offset, which
        // becomes the cursor's left margin while its other margins are set to 0.
        val cursorMargin =
            DisplayDateFormatter.getLetterOffset(
                context,
                width,
                letter,
            )

        val layoutParams = findViewById<TextView>(ViewIds.cursorGreenhouseGas).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(cursorMargin, 0, 0, 0)
        // Reassigning the params makes the cursor lay out again, so the new margin takes effect.
        findViewById<TextView>(ViewIds.cursorGreenhouseGas).layoutParams = layoutParams
        invalidate()
    }
}
