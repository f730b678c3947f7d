// Stand-in for the SingleDateAndTimePicker library (not served): day, hour and minute wheels
// (framework NumberPickers) that report the picked date, kept at or after the minimum date.
package com.github.florent37.singledateandtimepicker

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar
import java.util.Date

class SingleDateAndTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnDateChangedListener {
        fun onDateChanged(displayed: String, date: Date)
    }

    private val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }
    private val days = wheel(Array(365) { if (it == 0) "Hoje" else DateFormat.format("EEE d MMM", day(it)).toString() })
    private val hours = wheel(Array(24) { "%02d".format(it) })
    private val minutes = wheel(arrayOf("00"))
    private var step = 1
    private var minDate: Date? = null
    private val listeners = mutableListOf<OnDateChangedListener>()

    init {
        setStepMinutes(5)
        setDefaultDate(Date())
    }

    fun setStepMinutes(step: Int) {
        val date = getDate()
        this.step = step
        minutes.displayedValues = null
        minutes.maxValue = 60 / step - 1
        minutes.displayedValues = Array(60 / step) { "%02d".format(it * step) }
        setDefaultDate(date)
    }

    fun setMinDate(date: Date) {
        minDate = date
    }

    fun getMinDate(): Date = minDate!!

    fun setDefaultDate(date: Date) {
        val c = Calendar.getInstance().apply { time = date }
        days.value = ((date.time - today.timeInMillis) / 86_400_000L).toInt().coerceIn(0, days.maxValue)
        hours.value = c.get(Calendar.HOUR_OF_DAY)
        minutes.value = c.get(Calendar.MINUTE) / step
    }

    fun addOnDateChangedListener(listener: OnDateChangedListener) {
        listeners.add(listener)
    }

    private fun getDate(): Date = day(days.value).apply {
        set(Calendar.HOUR_OF_DAY, hours.value)
        set(Calendar.MINUTE, minutes.value * step)
    }.time

    private fun day(offset: Int) = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, offset) }

    private fun picked() {
        var date = getDate()
        minDate?.let { if (date.before(it)) { setDefaultDate(it); date = it } }
        val displayed = "${days.displayedValues[days.value]} ${hours.displayedValues[hours.value]}:${minutes.displayedValues[minutes.value]}"
        listeners.forEach { it.onDateChanged(displayed, date) }
    }

    private fun wheel(values: Array<String>) = NumberPicker(context).apply {
        minValue = 0
        maxValue = values.size - 1
        displayedValues = values
        setOnValueChangedListener { _, _, _ -> picked() }
        this@SingleDateAndTimePicker.addView(this)
    }
}
