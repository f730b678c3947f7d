/*
 * Lets the user either request a ride now or schedule one for a later time. The date picker's
 * minimum is fixed at the moment the activity was created. Its change listener stores the picked
 * date in selectedDate and switches the screen between a "request now" state and a "schedule"
 * state that shows a formatted date and a restart button. Tapping the schedule button writes the
 * choice into the application's attendanceService and returns the resulting flag with result code
 * 9.
 */
package net.midemex.ui.schedule

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_schedule.*
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.util.Constants
import java.text.SimpleDateFormat
import java.util.Date

class ScheduleActivity : AppCompatActivity(), ScheduleMvpView {


    private lateinit var dataManager: DataManager
    private lateinit var mSchedulePresenter: SchedulePresenter<ScheduleMvpView>
    /**
     * Fixed when the activity is created. It serves as both the picker's minimum and the target of
     * the restart button.
     */
    private val currentDate = Date()
    /**
     * Changed by the picker listener and the restart button. setSchedule compares it with the
     * picker's minimum.
     */
    private var selectedDate = Date()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule)


        dataManager = (application as MvpApp).dataManager
        mSchedulePresenter = SchedulePresenter(this.dataManager)
        mSchedulePresenter.onAttach(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        datePicker.setStepMinutes(1)

        datePicker.setMinDate(currentDate)

        // A date at or before the minimum counts as "now", so both the label and the restart
        // button are hidden.
        datePicker.addOnDateChangedListener { displayed, date ->
            if (date <= datePicker.getMinDate()) {
                textDate.visibility = View.INVISIBLE
                btnRestart.visibility = View.INVISIBLE
                btnSchedule.text = resources.getString(R.string.request_now)
            } else {
                textDate.visibility = View.VISIBLE
                btnRestart.visibility = View.VISIBLE
                btnSchedule.text = resources.getString(R.string.schedule)
                val of = resources.getString(R.string.of)

                // The R.string.of text is quoted into the pattern so it prints literally between
                // the day and the month. The format uses the default locale, so the weekday and
                // month names follow the device language.
                val format = SimpleDateFormat("EEEE',' dd '$of' MMM HH:mm a")
                textDate.text = resources.getString(R.string.schedule_for) + " " + format.format(date)
            }

            selectedDate = date
        }

        // Moves the picker and selectedDate back to the creation time and restores the "request
        // now" labels.
        btnRestart.setOnClickListener {
            datePicker.setDefaultDate(currentDate)
            selectedDate = currentDate
            textDate.visibility = View.INVISIBLE
            btnRestart.visibility = View.INVISIBLE
            btnSchedule.text = resources.getString(R.string.request_now)
        }

        btnSchedule.setOnClickListener {
            setSchedule()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Scheduling needs a date strictly after the minimum. A picked date one minute later stores
     * true plus that date, while a date equal to the minimum stores false and leaves the stored
     * date unchanged.
     */
    private fun setSchedule() {
        val attendanceService = (application as MvpApp).attendanceService

        if (selectedDate > datePicker.getMinDate()) {
            attendanceService.setSchedule(true)
            attendanceService.setScheduledDate(selectedDate)
        }else{
            attendanceService.setSchedule(false)
        }

        val intent = Intent()
        // The flag is read back from the service rather than recomputed here, so the caller gets
        // whatever the service now holds.
        intent.putExtra("schedule", attendanceService.isSchedule())
        setResult(Constants.RESULT_SCHEDULE_CODE, intent)
        finish()

    }
}
