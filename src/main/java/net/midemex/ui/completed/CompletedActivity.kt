/*
 * Shows the ride list filtered by a date range and a status, using a CompletedPresenter that holds
 * initialDate, finalDate and the status code. The spinners, the custom interval dialog and the
 * date pickers only write those presenter fields. Every change then goes through
 * getCompletedRides, which labels the filter button with the range and asks the presenter to load.
 * onCreate must attach the presenter and seed initialDate before the first load and before the
 * spinners are wired, since their listeners read and write the same presenter. closeRunnig returns
 * a ride id to the caller as a string extra with result code 13.
 */
package net.midemex.ui.completed

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Calendar

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.util.Constants
import net.midemex.util.Utils

class CompletedActivity : AppCompatActivity(), CompletedMvpView {

    /**
     * Created and attached in onCreate; all filter state is kept here rather than in the activity.
     */
    lateinit var mCompletedPresenter: CompletedPresenter<CompletedMvpView>
    private lateinit var dataManager: DataManager
    /**
     * Date spinner labels; their order must match the position branches in the date listener.
     */
    private lateinit var dates: Array<String>
    /**
     * Status spinner labels; position 0 clears the filter, while 1 and 2 map to the codes "5" and
     * "0".
     */
    private lateinit var status: Array<String>
    /**
     * Stays false until the date spinner's first onItemSelected call, which the spinner makes for
     * position 0 once its adapter is set; that first call leaves the range unchanged.
     */
    var loaded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_completed)

        dates = arrayOf(
            resources.getString(R.string.yesterday),
            resources.getString(R.string.last_7_days), resources.getString(R.string.last_30_days),
            resources.getString(R.string.this_month), resources.getString(R.string.last_month),
            resources.getString(R.string.date_interval)
        )

        status = arrayOf(
            resources.getString(R.string.select),
            resources.getString(R.string.completed), resources.getString(R.string.cancels)
        )

        // setPadding takes pixels, so the spacing changes with screen density.
        findViewById<RecyclerView>(R.id.list_recyclerview).setPadding(28, 28, 28, 28)

        dataManager = (application as MvpApp).dataManager
        mCompletedPresenter = CompletedPresenter(dataManager)
        mCompletedPresenter.onAttach(this)
        // Seeds only the range start for the first load; finalDate keeps the presenter's own
        // value.
        mCompletedPresenter.initialDate = Utils.getDates(0, "01/MM/yyyy")

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // Loads once with the seeded range before the spinners are wired, so the first list does
        // not wait for a selection.
        getCompletedRides()
        setSpinners()

        // The button shows the current range and also opens the date spinner's list.
        findViewById<Button>(R.id.btnFilters).setOnClickListener { findViewById<Spinner>(R.id.dateSpinner).performClick() }

    }

    private fun setSpinners() {
        // Create ArrayAdapters using a simple spinner layout and the dates and status arrays
        val dateAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, dates)
        val statusAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, status)
        // Set layout to use when the list of choices appear
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Set Adapter to Spinner
        val dateSpinner = findViewById<Spinner>(R.id.dateSpinner)
        val statusSpinner = findViewById<Spinner>(R.id.statusSpinner)
        dateSpinner.adapter = dateAdapter
        statusSpinner.adapter = statusAdapter

        dateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                // The first selection happens when the adapter is set and is skipped
                if (loaded) {

                    // Each position rewrites both ends of the range; for example, position 1
                    // passes offsets -7 and 0 with the dd/MM/yyyy pattern.
                    if (position == 0) {
                        mCompletedPresenter.initialDate = Utils.getDates(-1, "dd/MM/yyyy")
                        mCompletedPresenter.finalDate = Utils.getDates(-1, "dd/MM/yyyy")
                    } else if (position == 1) {
                        mCompletedPresenter.initialDate = Utils.getDates(-7, "dd/MM/yyyy")
                        mCompletedPresenter.finalDate = Utils.getDates(0, "dd/MM/yyyy")
                    } else if (position == 2) {
                        mCompletedPresenter.initialDate = Utils.getDates(-30, "dd/MM/yyyy")
                        mCompletedPresenter.finalDate = Utils.getDates(0, "dd/MM/yyyy")
                    } else if (position == 3) {
                        mCompletedPresenter.initialDate = Utils.getDates(0, "01/MM/yyyy")
                        mCompletedPresenter.finalDate = Utils.getDates(0, "dd/MM/yyyy")
                    } else if (position == 4) {
                        // Back as many days as today's date lands on last month's last day
                        val toLastMonthEnd = -Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                        mCompletedPresenter.initialDate = Utils.getDates(toLastMonthEnd, "01/MM/yyyy")
                        mCompletedPresenter.finalDate = Utils.getDates(toLastMonthEnd, "dd/MM/yyyy")
                    } else if (position == 5) {
                        // The load below still runs right away with the stored range; the dialog's
                        // confirm callback stores the chosen dates and loads again.
                        openDialogDates()
                    }

                    getCompletedRides()

                }

                // Set even on the skipped first call, so every later selection applies its filter.
                loaded = true

            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        statusSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, l: Long) {

                // There is no loaded guard here, so the spinner's initial position 0 callback
                // clears the status and loads a second time after onCreate's load.
                if (position == 0) {
                    mCompletedPresenter.status = ""
                } else if (position == 1) {
                    mCompletedPresenter.status = "5"
                } else if (position == 2) {
                    mCompletedPresenter.status = "0"
                }
                getCompletedRides()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openDialogDates() {
        val view = layoutInflater.inflate(R.layout.form_select_interval, null)
        val txtInitial = view.findViewById<View>(R.id.txtInitial) as EditText
        val txtFinal = view.findViewById<View>(R.id.txtFinal) as EditText

        txtInitial.setOnClickListener {
            clickDataPicker(
                txtInitial
            )
        }
        txtFinal.setOnClickListener { clickDataPicker(txtFinal) }

        Utils.showViewDialog(this, resources.getString(R.string.select), resources.getString(R.string.select_date), null, view,
            resources.getString(R.string.filter), resources.getString(R.string.cancel),
            {
                // Takes the texts as the pickers wrote them (dd/MM/yyyy), or empty if a field was
                // never picked.
                mCompletedPresenter.initialDate = txtInitial.text.toString()
                mCompletedPresenter.finalDate = txtFinal.text.toString()
                getCompletedRides()
            },
            { }
        )

    }

    fun clickDataPicker(textView: EditText) {

        // The picker opens on today; Calendar.MONTH is zero-based, which is what DatePickerDialog
        // expects.
        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR).toString()
        var mMonth = c.get(Calendar.MONTH).toString()
        var mDay = c.get(Calendar.DAY_OF_MONTH).toString()

        val datePicker = DatePickerDialog(this,
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val sdf = SimpleDateFormat("dd/MM/yyyy")
                // Zero-pads day and month and adds one to the zero-based month, so 5 March becomes
                // 05/03 followed by the year.
                mDay = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
                mMonth = if (monthOfYear + 1 < 10) "0" + (monthOfYear + 1) else (monthOfYear + 1).toString()
                textView.setText("$mDay/$mMonth/$year")
            }, mYear.toInt(), mMonth.toInt(), mDay.toInt()
        )

        datePicker.show()

    }

    override fun closeRunnig(msg: String, idRide: Int) {
        val intent = Intent()
        intent.putExtra("idRide", idRide.toString())
        setResult(Constants.RESULT_IN_PROGRESS_CODE, intent)
        finish()
    }

    internal fun getCompletedRides() {

        // The label reads start, the ultil_to string, then end, so it always shows the presenter's
        // current range.
        val txtFilters = mCompletedPresenter.initialDate + " " +
                resources.getString(R.string.ultil_to) + " " + mCompletedPresenter.finalDate
        findViewById<Button>(R.id.btnFilters).text = txtFilters

        // The presenter does the fetch, and this activity passes itself as the Activity argument.
        mCompletedPresenter.getCompletedRides(this)
    }

}
