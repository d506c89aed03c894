/*
 * Shows a month/year picker dialog that the user cannot cancel, and writes the chosen value into
 * an attached EditText as month/year text. onCreateDialog builds a dialog with no title and shows
 * it. It then inflates the picker layout into the lin_date container, seeds both pickers from the
 * current date, and wires OK and Cancel. The text is only written if setEditText was called before
 * OK is pressed.
 */
package com.garvirio.plugin

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garvirio.R
import java.util.Calendar
import java.util.Locale

class MonthYearPickerDialog : DialogFragment() {

    private var mEditText: EditText? = null
    /**
     * Target for the formatted result; if it is null, OK only updates monthSelected.
     */
    fun setEditText(editText: EditText?) {
        mEditText = editText
    }

    /**
     * Zero-padded month from the last OK press; stays null until then.
     */
    var monthSelected: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Samsung devices on API 33+ get the themed background, all others a transparent one
        dialog.window?.setBackgroundDrawable((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) (if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) if (Build.BRAND !=null && Build.BRAND.lowercase(
                Locale.ROOT
            ).contains("samsung")) requireActivity().getDrawable(R.drawable.dialog_background) else ColorDrawable(Color.TRANSPARENT) else requireActivity().getDrawable(R.drawable.dialog_background)) else ColorDrawable(Color.TRANSPARENT)))
        dialog.setContentView(R.layout.picker_layout)
        // Back presses and outside touches do not close the dialog, so only the OK and Cancel
        // handlers dismiss it.
        dialog.setCancelable(false)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (dialog.window != null) {
            dialog.window!!.attributes = lp
        }
        dialog.show()
        val tvOk = dialog.findViewById<TextView>(R.id.tvOk)
        val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)
        val linDate = dialog.findViewById<LinearLayout>(R.id.lin_date)
        val inflater = requireActivity().layoutInflater

        val calendar = Calendar.getInstance()
        val dialogView = inflater.inflate(R.layout.dialog_date_picker, null)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialogView.layoutParams = layoutParams
        val monthPicker = dialogView.findViewById<NumberPicker>(R.id.picker_month)
        val yearPicker = dialogView.findViewById<NumberPicker>(R.id.picker_year)
        linDate.addView(dialogView)

        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        // Calendar.MONTH is zero-based, so adding 1 maps it into the picker's 1..12 range; for
        // example, March gives 2 and is shown as 3.
        monthPicker.value = calendar.get(Calendar.MONTH) + 1


        // Keeps two digits of the year, e.g. 2025 % 100 = 25, so the picker runs from 25 to 99 and
        // earlier years cannot be chosen.
        val currentYear: Int = calendar.get(Calendar.YEAR) % 100


        yearPicker.minValue = currentYear
        yearPicker.maxValue = MAX_YEAR
        yearPicker.value = currentYear

        tvOk.setOnClickListener {
            dialog.dismiss()
            // Pads single-digit months, so 3 becomes "03" while 11 stays "11", giving text such as
            // "03/25".
            monthSelected= if (monthPicker.value < 10) "0${monthPicker.value}" else "${monthPicker.value}"
            mEditText?.setText(
                "${monthSelected}" + "/" + yearPicker.value)

        }
        // Cancel only dismisses; monthSelected and the EditText keep their previous values.
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        return dialog
    }
    companion object{
        /**
         * Upper bound of the year picker, in the same two-digit form as the year.
         */
        private const val MAX_YEAR = 99
    }

}
