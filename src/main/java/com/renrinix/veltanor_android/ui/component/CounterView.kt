/*
 * Lets the user step an integer between a minimum and a maximum with minus and plus buttons, and
 * shows it with a unit suffix. Construction reads the bounds and unit from styled attributes,
 * starts at the minimum, inflates the layout and makes this view the click listener of both
 * buttons. Each change passes through updateDisplay, which rewrites the text and enables a button
 * only while a step in its direction stays in range.
 */
package com.renrinix.veltanor_android.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.renrinix.veltanor_android.R
import app.resources.ViewIds

class CounterView(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs), View.OnClickListener {
    private var attributes: AttributeSet? = attrs

    var min = 0

    var max = 0

    /**
     * Writing this field directly skips the redraw; the value property refreshes the text and
     * buttons. Neither path clamps to min or max.
     */
    var currentValue = 0

    private var unit = ""

    var value: Int
        get() = currentValue
        set(value) {
            currentValue = value
            updateDisplay()
        }

    init {
        initView()
    }

    private fun initButtons() {
        findViewById<ImageButton>(ViewIds.minusButton).isEnabled = false
        updateDisplay()
        findViewById<ImageButton>(ViewIds.minusButton).setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.plusButton).setOnClickListener(this)
    }

    private fun updateButtons() {
        findViewById<ImageButton>(ViewIds.minusButton).isEnabled = currentValue > min
        findViewById<ImageButton>(ViewIds.plusButton).isEnabled = currentValue < max
    }

    private fun updateDisplay() {
        findViewById<TextView>(ViewIds.counterValue).text = currentValue.toString() + unit
        updateButtons()
    }

    fun initView() {
        attributes?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CounterView, 0, 0)
            min = typedArray.getInt(R.styleable.CounterView_min, 0)
            max = typedArray.getInt(R.styleable.CounterView_max, 0)
            unit = typedArray.getString(R.styleable.CounterView_unit) as String
            currentValue = min
            typedArray.recycle()
        } ?: run {
            currentValue = min
        }

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_counter, this, true)
        // Runs after inflation because it looks up the buttons and the text view.
        initButtons()
    }

    /**
     * Example with min 0, max 3, unit "kg": the counter starts at "0kg" with minus disabled, and
     * three plus taps reach "3kg" and disable plus. If max is left unset it defaults to 0, so with
     * min 0 both buttons stay disabled. Clicks from any other view change nothing.
     */
    override fun onClick(view: View?) {
        if (view == findViewById<ImageButton>(ViewIds.minusButton) && currentValue > min) {
            currentValue--
        } else if (view == findViewById<ImageButton>(ViewIds.plusButton) && currentValue < max) {
            currentValue++
        }
        updateButtons()
        updateDisplay()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight

        setMeasuredDimension(width, height)
    }
}
