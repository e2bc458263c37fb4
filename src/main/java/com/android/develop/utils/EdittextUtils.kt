/*
 * Attaches text watchers to EditText fields that show a clear button or cap typed whole or decimal
 * numbers, and passes the resulting text to an optional callback; it also caps text length with an
 * input filter. The integer and decimal caps are read from this object's two shared fields on each
 * change. As a result, every field bound by setMaxInt shares one limit, and every field bound by
 * setMaxDouble shares another. The update methods change the cap for all bound fields at once.
 * Each bind call adds one more watcher, so binding a field twice runs both.
 */
package com.android.develop.utils

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

object EdittextUtils {
    /**
     * Cap read by every setMaxInt watcher; the last call to setMaxInt or updateMaxInt sets it.
     */
    var mMaxInt = 0
    /**
     * Cap read by every setMaxDouble watcher; the last call to setMaxDouble or updateMaxDouble
     * sets it.
     */
    var mMaxDouble = 0.0

    /**
     * The clear view is visible only while the text is non-empty. Tapping it empties the field,
     * which fires the watcher, so the callback receives "".
     */
    fun bindClear(
        input: EditText,
        clearView: View?,
        method: ((value: String) -> Unit)?
    ) {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                clearView?.visibility =
                    if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                method?.invoke(s.toString())
            }
        })

        clearView?.setOnClickListener {
            input.setText("")
            clearView.visibility = View.GONE
        }
    }

    fun updateMaxInt(value: Int) {
        mMaxInt = value
    }

    /**
     * With the default maxInt of 0, any positive number is replaced by "0".
     */
    fun setMaxInt(
        input: EditText,
        maxInt: Int = 0,
        method: ((value: String) -> Unit)?
    ) {
        mMaxInt = maxInt
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    // Compares as BigInteger, so digit strings longer than the Int range are still
                    // compared. With a cap of 100, typing "150" replaces the text with "100".
                    if (s.toString().toBigInteger() > mMaxInt.toBigInteger()) {
                        input.setText(mMaxInt.toString())
                    }
                }
                // The callback receives the capped value rather than the typed text: "150" reports
                // "100", and empty text reports "".
                method?.let { m ->
                    if (s.toString().isNotEmpty()) {
                        if (s.toString().toBigInteger() > mMaxInt.toBigInteger()) {
                            m.invoke(mMaxInt.toString())
                        } else {
                            m.invoke(s.toString())
                        }
                    } else {
                        m.invoke(s.toString())
                    }
                }
            }
        })
    }

    fun updateMaxDouble(value: Double) {
        mMaxDouble = value
    }

    fun setMaxDouble(
        input: EditText,
        maxDouble: Double,
        method: ((value: String) -> Unit)?
    ) {
        mMaxDouble = maxDouble
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    // A lone point is reported as "0.00", while the field keeps showing ".".
                    if (s.toString() == ".") {
                        method?.invoke("0.00")
                        return
                    }
                    // The field is reset to the cap's Double.toString form, so a cap of 100.0
                    // shows "100.0".
                    if (s.toString().toDouble() > mMaxDouble) {
                        input.setText(mMaxDouble.toString())
                        method?.invoke(mMaxDouble.toString())
                        return
                    }
                    // Keep at most two decimal places
                    if (s.toString().contains(".")) {
                        // Counts the digits after the point. "12.345" gives (6 - 1) - 2 = 3, so
                        // the text is cut to its first five characters, "12.34".
                        if ((s.toString().length - 1) - s.toString().indexOf(".") > 2) {
                            val sequence = s.toString().subSequence(
                                0,
                                s.toString().indexOf(".") + 3
                            )
                            input.setText(sequence)
                            // Puts the cursor back after the last digit once the text has been
                            // replaced.
                            input.setSelection(sequence.length)
                            method?.invoke(sequence.toString())
                            return
                        }
                    }
                }
                method?.let { m ->
                    if (s.toString() == ".") {
                        m.invoke("0.00")
                    } else {
                        m.invoke(s.toString())
                    }
                }
            }
        })
    }

    fun setInputSize(size: Int, input: EditText) {
        // -1 means no practical length limit
        val s = if (size == -1) {
            10000
        } else {
            size
        }
        // Assigning filters replaces any filters set on the field earlier.
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(s))
    }

}
