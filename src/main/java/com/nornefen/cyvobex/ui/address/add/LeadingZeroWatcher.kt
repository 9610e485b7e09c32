/*
 * Clears the watched EditText whenever its text begins with 0, so the field never keeps a value
 * with a leading zero.
 */
package com.nornefen.cyvobex.ui.address.add

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class LeadingZeroWatcher(private val edtInput:EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.toString().startsWith("0")) {
            // setText fires this watcher again with empty text, which does not start with 0, so
            // the re-entry stops after one step.
            edtInput.setText("")
        }
    }

    override fun afterTextChanged(s: Editable) {


    }
}
