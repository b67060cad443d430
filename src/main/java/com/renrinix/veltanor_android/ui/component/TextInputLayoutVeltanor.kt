/*
 * Wraps a Material text field that reads its XML attributes at construction. It inflates one of
 * three layouts by input type, a spinner picker, a date picker or plain text, and keeps that
 * layout's inner edit text as its own. configureInput sets the keyboard type and, for editable
 * fields, subscribes to text and focus changes that call validate, which sets the error message
 * and the green or primary tint. In spinner mode the static setupSpinner turns a spinnerType
 * number into enum label ids, and choices from the spinner or the date dialog are written back
 * into the field as text. Subscriptions are disposed on the lifecycle ON_DESTROY event.
 */
package com.renrinix.veltanor_android.ui.component

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Civility
import com.renrinix.veltanor_android.model.folder.EnumField
import com.renrinix.veltanor_android.model.folder.FamilySituation
import com.renrinix.veltanor_android.model.folder.LivingStatus
import com.renrinix.veltanor_android.model.folder.Nationality
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.ProfessionalSituation
import com.renrinix.veltanor_android.model.recall.RecallDate
import com.renrinix.veltanor_android.model.recall.RecallHour
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import app.property.AppLogger
import app.property.DisplayDateFormatter

class TextInputLayoutVeltanor(
    context: Context,
    attrs: AttributeSet
) : TextInputLayout(context, attrs), DatePickerDialog.OnDateSetListener,
    AdapterView.OnItemSelectedListener, LifecycleObserver {

    /**
     * The inner field found in the inflated layout; it stays null until initViews runs, and the
     * code here reaches it only through safe calls.
     */
    private var editText: TextInputEditText? = null
    var spinner: NoDefaultSpinner? = null
    /**
     * String resource ids of the spinner labels; a spinner position is an index into this array.
     */
    var spinnerArray: Array<Int>? = null
    /**
     * Built once, on the first updateSpinnerSelection call, from the labels in spinnerArray at
     * that time.
     */
    private var spinnerAdapter: ArrayAdapter<String>? = null
    /**
     * Number that picks the enum in setupSpinner, read from the spinnerType attribute.
     */
    private var spinnerType: Int = 0
    var type = InputType.OPTIONAL
    var editable: Boolean = true
    var hint: String? = null
    var text: String? = null
    private var defaultValue: Int? = null
    var multiline = true
    var hasHelpIcon = false
    var onInfoIconClickListener: (() -> Unit)? = null

    // CompositeDisposable
    val compositeDisposable = CompositeDisposable()

    /**
     * Kept so initViews, run from init, can read the styled attributes.
     */
    private var attributes: AttributeSet? = attrs

    enum class InputType {
        OPTIONAL, TEXT_NOT_OPTIONAL, EMAIL, PHONE, NUMERIC, POSTAL_CODE, DATE, SPINNER, NUMERIC_FLOAT
    }

    /**
     * Current text of the inner field; validate checks this string.
     */
    val value: String
        get() = editText?.text.toString()

    fun setValue(value: String?) {
        // validationEnabled set to true lets the text and focus listeners validate; it is false
        // here so filling the field by code does not show errors, then true again for user edits.
        validationEnabled = false
        editText?.setText(value ?: "")
        validationEnabled = true
    }

    /**
     * Null when the text does not parse as a number, e.g. "12.5" gives 12.5 but "12,5" gives null.
     */
    val floatValue: Float?
        get() = editText?.text.toString().toFloatOrNull()

    /**
     * Checked by both revalidate methods; setValue clears it around its setText.
     */
    private var validationEnabled: Boolean = true

    private fun initViews() {

        attributes?.let { att ->
            context.obtainStyledAttributes(att, R.styleable.TextInputLayoutVeltanor, 0, 0).apply {
                // The attribute integer is used as an index into InputType.values(), so 0 means
                // OPTIONAL and 6 means DATE; reordering the constants changes what existing
                // layouts get.
                type = InputType.values()[getInt(R.styleable.TextInputLayoutVeltanor_type, 0)]
                spinnerType = getInt(R.styleable.TextInputLayoutVeltanor_spinnerType, 0)
                hint = getString(R.styleable.TextInputLayoutVeltanor_hint)
                text = getString(R.styleable.TextInputLayoutVeltanor_text)
                editable = getBoolean(R.styleable.TextInputLayoutVeltanor_editable, true)
                defaultValue = getInt(R.styleable.TextInputLayoutVeltanor_defaultValue, 0)
                multiline = getBoolean(R.styleable.TextInputLayoutVeltanor_multiline, false)
                hasHelpIcon = getBoolean(R.styleable.TextInputLayoutVeltanor_hasHelpIcon, false)

                recycle()
            }
        }

        val inflater = LayoutInflater.from(context)

        // inflate with attachToRoot true returns this view itself, so each branch works on this
        // view and its findViewById calls search this view's whole subtree.
        val textInputLayout = when (type) {
            InputType.SPINNER -> {
                (inflater.inflate(R.layout.view_spinner_from_veltanor, this, true) as TextInputLayout).apply {
                    // Inside apply, editText would resolve to the receiver's getEditText, which
                    // has no setter; the qualifier assigns the private field.
                    this@TextInputLayoutVeltanor.editText = findViewById(R.id.editTextVeltanor)
                    spinner = findViewById(R.id.spinner)
                    spinner?.editable = editable
                    // Called with a null position, so the adapter is built but no item is selected
                    // yet.
                    setupSpinner(this@TextInputLayoutVeltanor, spinnerType, null)
                    // Reads the field through the overridden getEditText, so this is the view just
                    // assigned; a tap opens the spinner list.
                    editText?.setOnClickListener { openSpinner(it) }
                }
            }
            InputType.DATE -> {
                (inflater.inflate(R.layout.view_date_from_veltanor, this, true) as TextInputLayout).apply {
                    this@TextInputLayoutVeltanor.editText = findViewById(R.id.editTextVeltanor)
                    // The date field is not focusable (see configureInput), so a tap acts as a
                    // click and opens the picker.
                    editText?.setOnClickListener { showDatePicker(it) }
                }
            }
            else -> {
                (inflater.inflate(R.layout.view_text_from_veltanor, this, true) as TextInputLayout).apply {
                    this@TextInputLayoutVeltanor.editText = findViewById(R.id.editTextVeltanor)
                }
            }
        }
        // The hint goes on the nested layout with this id, not on this view.
        textInputLayout.findViewById<TextInputLayout>(R.id.textInputLayoutVeltanor).hint = hint

        configureInput()
    }

    private fun openSpinner(v: View) {
        AppLogger.logInfo("On click in edit text $editable")
        // Non-editable fields ignore taps. The spinner is made visible first because
        // updateSpinnerSelection or onNothingSelected may have hidden it.
        if (editable) {
            spinner?.listener = this
            spinner?.visibility = View.VISIBLE
            spinner?.performClick()
        }
    }

    private fun showDatePicker(v: View) {
        // An empty field opens the picker on today's date; otherwise the text must be in the
        // DisplayDateFormatter format.
        val date = if (editText?.text.isNullOrEmpty()) Date() else DisplayDateFormatter.parseDisplayDate(editText?.text.toString())
        // Calendar months are zero-based and onDateSet receives the month in the same form, so it
        // passes back to formatDate unchanged; a field showing a date in March opens with month 2.
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.time = date
        val dialog = DatePickerDialog(
            context,
            android.R.style.Theme_DeviceDefault_Light_Dialog_Alert,
            this,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        dialog.show()
    }

    private fun matchesDecimal(input: String): Boolean {
        // Requires at least one integer digit, so "5", "5.5", "12" and "12.50" pass; a comma
        // decimal separator fails.
        val regex = """^[0-9]+(\.[0-9]+)?"""
        // matches needs the whole string to fit, so "5.", ".5" and an empty string all fail; an
        // empty NUMERIC_FLOAT field is therefore invalid.
        return input.matches(Regex(regex))
    }

    private fun matchesEmail(input: String): Boolean {
        val pattern = Patterns.EMAIL_ADDRESS
        // The whole input must match the platform email pattern; leading or trailing spaces make
        // it fail.
        return input.matches(pattern.toRegex())
    }

    /**
     * Applies the editable state, the input type and the listeners to the edit text.
     */
    fun configureInput() {

        editText?.let {
            it.isClickable = editable
            it.isEnabled = editable
            // Spinner and date fields stay clickable but not focusable, so no keyboard shows and
            // taps reach the click listeners set in initViews.
            it.isFocusable = editable && type != InputType.SPINNER && type != InputType.DATE
            it.isFocusableInTouchMode = editable && type != InputType.SPINNER && type != InputType.DATE
            // Each check below assigns inputType rather than combining flags, so the last matching
            // one wins: a NUMERIC field with multiline true gets a multi-line text keyboard, and
            // EMAIL overrides multiline.
            if (type == InputType.NUMERIC) {
                it.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_SIGNED
            }
            if (type == InputType.NUMERIC_FLOAT) {
                it.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            if (multiline) {
                it.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
            if (InputType.EMAIL == type) {
                it.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            // The help icon is drawn on the end side, and a tap on it calls
            // onInfoIconClickListener when one is set.
            if (it is EditTextWithDrawable && hasHelpIcon) {
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.ic_info),
                    null
                )
                it.onDrawableClickListener = { onInfoIconClickListener?.invoke() }
            }
            // skipInitialValue stops the current text and focus from triggering validate at
            // subscribe time, so a fresh form shows no errors. Each configureInput call on an
            // editable field adds another pair of subscriptions.
            if (editable) {
                // Revalidates on text changes and on focus changes
                compositeDisposable.add(
                    RxTextView.textChanges(it)
                        .skipInitialValue()
                        .subscribe { revalidateOnTextChange(it) }
                )

                compositeDisposable.add(
                    RxView.focusChanges(it)
                        .skipInitialValue()
                        .subscribe { revalidateOnFocusChange(it) }
                )
            }
        }
    }

    /**
     * Text set by setValue arrives while validationEnabled is false and skips validation;
     * onDateSet and displaySpinnerItem do not clear the flag, so their text does get validated.
     */
    private fun revalidateOnTextChange(input: CharSequence) {
        if (validationEnabled) {
            validate()
        }
    }

    private fun revalidateOnFocusChange(focus: Boolean) {
        if (validationEnabled) {
            validate()
        }
    }

    /**
     * Validates the content of the view according to the type of input
     */
    fun validate(): Boolean {
        // Starts as valid, so OPTIONAL, DATE, SPINNER and an empty POSTAL_CODE return true with
        // the error cleared.
        var inputValid = true
        when (type) {
            InputType.TEXT_NOT_OPTIONAL -> {
                val text = editText?.text
                // A missing inner field counts as invalid and leaves the error text unchanged;
                // whitespace-only text such as "  " is invalid.
                if (text != null) {
                    inputValid = !text.isBlank()
                    error = if (!inputValid) context.getString(R.string.error_required_field) else ""
                } else {
                    inputValid = false
                }
            }
            InputType.EMAIL -> {
                inputValid = matchesEmail(value)
                error = if (!inputValid) context.getString(R.string.error_email_incorrect_format) else ""
            }
            InputType.PHONE -> {
                // Needs exactly 10 characters that parse as an Int: "0612345678" passes, while
                // "061234567" and "06 12 34 56 78" fail.
                inputValid = value.takeIf { it.length == 10 }?.toIntOrNull() != null
                error = if (!inputValid) context.getString(R.string.error_phone_incorrect_format) else ""
            }
            InputType.NUMERIC -> {
                // Empty text fails and reuses the required-field message; a sign is accepted, so
                // "-12" passes.
                inputValid = value.takeIf { it.isNotEmpty() }?.toIntOrNull() != null
                error = if (!inputValid) context.getString(R.string.error_required_field) else ""
            }
            InputType.POSTAL_CODE -> {
                // Can be empty
                if (value.isNotEmpty()) {
                    // "75001" passes, while "7500" and "7500A" fail.
                    inputValid = value.takeIf { it.length == 5 }?.toIntOrNull() != null
                }
                error = if (!inputValid) context.getString(R.string.error_postalCode_incorrect_format) else ""
            }
            InputType.OPTIONAL -> error = ""
            InputType.NUMERIC_FLOAT -> {
                inputValid = matchesDecimal(value)
                error = if (!inputValid) context.getString(R.string.error_amount_incorrect_format) else ""
            }
            else -> error = ""
        }

        // Color handling
        updateTintColor(inputValid)
        return inputValid
    }

    fun showRequiredError(value : Boolean) {

        // true shows the required-field message with the invalid tint; false clears the error and
        // tints green.
        error = if (value) {
            context.getString(R.string.error_required_field)
        } else ""
        // Tint color
        updateTintColor(!value)
    }

    private fun updateTintColor(inputValid : Boolean) {
        editText?.let {
            // Valid fields get a green background tint and invalid ones colorPrimary.
            ViewCompat.setBackgroundTintList(
                it,
                ColorStateList.valueOf(ContextCompat.getColor(context, if (inputValid) R.color.green else R.color.colorPrimary))
            )
        }
    }

    fun updateSpinnerSelection(itemPosition: Int?) {

        // The adapter is made only once; spinnerArray must be set before the first call or the !!
        // throws, and later changes to spinnerArray do not reach the adapter.
        if (spinnerAdapter == null) {
            spinner?.listener = this
            spinnerAdapter =
                ArrayAdapter<String>(context, R.layout.spinner_custom_item, spinnerArray!!.map { context.getString(it) }.toTypedArray())
            spinnerAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner?.setAdapter(spinnerAdapter)
        }

        if (spinnerArray != null && itemPosition != null) {
            // -1 means no choice: the field shows "-" and the spinner stays hidden until the next
            // tap in openSpinner. A null position leaves the selection as it is.
            if (itemPosition != -1) {
                spinner?.setSelection(itemPosition)
            } else {
                editText?.setText("-")
                spinner?.visibility = View.INVISIBLE
            }
        }
        spinnerAdapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Fills the spinner of the view with the labels of the enum matching spinnerType,
         * then selects selectItemPosition.
         */
        @JvmStatic
        fun setupSpinner(view: TextInputLayoutVeltanor, spinnerType: Int, selectItemPosition: Int?) {
            // Numbers 0 to 6 each pick an enum, and any other value falls through to RecallHour;
            // for example, 3 gives Civility and 9 gives RecallHour.
            val enumArray = when (spinnerType) {
                0 -> LivingStatus.values()
                1 -> ProfessionalSituation.values()
                2 -> OccupantType.getOccupantsTypesForSpinner()
                3 -> Civility.values()
                4 -> Nationality.values()
                5 -> FamilySituation.values()
                6 -> RecallDate.values()
                else -> RecallHour.values()
            }
            // Each element must implement EnumField or the cast throws. The label ids keep the
            // array order, so a position passed as selectItemPosition indexes the same list.
            view.spinnerArray = enumArray.map { (it as EnumField).labelId }.toTypedArray()
            view.updateSpinnerSelection(selectItemPosition)
        }
    }

    /**
     * Returns the inflated inner field instead of the layout's own, so code that reads editText
     * from this view gets that field.
     */
    override fun getEditText(): EditText? {
        return editText
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // The month arrives zero-based from the dialog and goes to formatDate as it is.
        editText?.setText(DisplayDateFormatter.formatDate(year, month, day))
    }

    private fun displaySpinnerItem(position: Int) {
        // Copies the label at the chosen position into the field; that text change then runs
        // validate when validation is enabled.
        editText?.setText(spinnerAdapter?.getItem(position))
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        displaySpinnerItem(position)
    }

    /**
     * Callback method to be invoked when nothing new is selected, this is
     * for when the current selection in the spinner is removed
     *
     * @param parent The AdapterView where the selection had been removed
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Hiding the spinner leaves the field text as it was.
        spinner?.visibility = View.GONE
    }

    /**
     * Runs only if this view is added as an observer to a lifecycle. Once disposed, the composite
     * also disposes anything added later, so a later configureInput call would not revalidate.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onStop() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    /**
     * Declared after all property initializers, which run in declaration order, so
     * compositeDisposable, attributes and validationEnabled are already set when initViews uses
     * them.
     */
    init {
        initViews()
    }
}
