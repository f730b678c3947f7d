/*
 * An address input row whose look and behaviour `setField` sets up for one `AddressType`: it shows
 * a green or red marker, a hint, an icon and an optional action button. As the user types, the
 * text goes to the `funcSearch` callback once it reaches `MIN_LENGTH_TO_SEARCH` and the cooldown
 * checked by `canSearch` has passed, with `lastCharTime` as the shared timestamp. Clearing the
 * text resets the held address. The edit, action and search callbacks are attached only by
 * `setField`; `setLastField` and `hideAction` later adjust the action button it configured.
 */
package net.midemex.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.util.Date

import net.midemex.R
import net.midemex.model.AddressModel
import net.midemex.util.Utils

class ComponentAddressField : LinearLayout {

    var type: AddressType = AddressType.INITIAL
    /**
     * Reassigned by `setField`; the watcher reads this field rather than the parameter, so an
     * empty field resets whichever model is current.
     */
    var address: AddressModel = AddressModel("")

    /**
     * Null until the first text change, so the first qualifying edit always searches.
     */
    var lastCharTime: Date? = null
    val MIN_LENGTH_TO_SEARCH = 3

    var searchCoolDownMs = 700L
    /**
     * Setting this to false before calling `setAddressName` keeps text set in code from reaching
     * `funcSearch` or resetting the address.
     */
    var executeSearch = true

    /**
     * `JvmOverloads` lets XML inflation use the two- and three-argument forms, which get the
     * default 700 ms cooldown.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, searchCoolDownMs: Long = 700L): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.component_address_field, this, true)
        orientation = VERTICAL

        this.searchCoolDownMs = searchCoolDownMs
    }

    /**
     * Same setup as the other constructor, also passing a default style resource to
     * `LinearLayout`.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int, searchCoolDownMs: Long = 700L): super(context, attrs, defStyleAttr, defStyleRes)  {
        LayoutInflater.from(context).inflate(R.layout.component_address_field, this, true)
        orientation = VERTICAL

        this.searchCoolDownMs = searchCoolDownMs
    }

    fun setField(type: AddressType, address: AddressModel, funcEdit: ((address: AddressModel, componentSelf: ComponentAddressField) -> Unit)?, funcAction: ((componentSelf: ComponentAddressField) -> Unit), funcSearch: ((addressSearched: String, type: AddressType) -> Unit)) {
        this.type = type
        this.address = address

        // Both markers are hidden first so that only the one for this type shows; POINTS shows
        // neither.
        findViewById<View>(R.id.address_color_green).visibility = View.INVISIBLE
        findViewById<View>(R.id.address_color_red).visibility = View.INVISIBLE

        // These margins are edited in place and reassigned at the end of `setField` so the layout
        // picks them up; POINTS leaves them unchanged.
        val layoutDots = findViewById<ImageView>(R.id.address_dots).layoutParams as FrameLayout.LayoutParams

        when (type) {
            AddressType.INITIAL -> {
                findViewById<TextView>(R.id.address_action).visibility = View.INVISIBLE
                findViewById<View>(R.id.address_color_green).visibility = View.VISIBLE
                findViewById<EditText>(R.id.address_field).hint = context.resources.getString(R.string.initial_address)
                findViewById<ImageView>(R.id.address_icon).setImageResource(R.drawable.icon_marker_position)
                layoutDots.setMargins(0, 20, 0, 0)
            }

            AddressType.DESTINY -> {
                findViewById<View>(R.id.address_color_red).visibility = View.VISIBLE
                findViewById<TextView>(R.id.address_action).text = "+"
                findViewById<EditText>(R.id.address_field).hint = context.resources.getString(R.string.where_going)
                findViewById<TextView>(R.id.address_action).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.address_icon).setImageResource(R.drawable.icon_marker_position)
                layoutDots.setMargins(0, 0, 0, 20)

                // The action button hands back this component so the caller can tell which row was
                // pressed, for example to add a stop.
                findViewById<TextView>(R.id.address_action).setOnClickListener() {
                    funcAction(this)
                }
            }

            AddressType.POINTS -> {
                findViewById<EditText>(R.id.address_field).hint = context.resources.getString(R.string.add_stop)
                findViewById<TextView>(R.id.address_action).text = "x"
                findViewById<TextView>(R.id.address_action).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.address_icon).setImageResource(R.drawable.icon_marker_dot)

                findViewById<TextView>(R.id.address_action).setOnClickListener() {
                    funcAction(this)
                }
            }

        }

        setAddressName(address.completeAddress)

        // Passes the `address` given to this call, not the field, so a later `setField` is needed
        // to change what `funcEdit` receives.
        findViewById<EditText>(R.id.address_field).setOnClickListener() {
            if (funcEdit != null) {
                funcEdit(address, this)
            }
        }

        findViewById<EditText>(R.id.address_field).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if(!executeSearch) return

                // With the minimum of 3, typing "ab" neither searches nor resets; "abc" searches
                // if the cooldown allows.
                if(s != null && s.length >= MIN_LENGTH_TO_SEARCH) {
                    // VALIDAR QUE HAYA PASADO X MILISEGUNDOS PARA REALIZAR LA BUSQUEDA
                    if(canSearch()) {
                        funcSearch(s.toString(), type)
                    }
                } else if(s != null && s.length == 0) {
                    this@ComponentAddressField.address.resetAddress()

                    funcSearch("", type)
                }
                // Stamped after the check, so the next edit's cooldown is measured from this one.
                lastCharTime = Date()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<ImageView>(R.id.address_dots).layoutParams = layoutDots
    }

    /**
     * Hides the button but keeps its click listener.
     */
    fun hideAction() {
        findViewById<TextView>(R.id.address_action).visibility = View.INVISIBLE
    }

    fun setAddressName(name: String) {
        findViewById<EditText>(R.id.address_field).setText(name)
    }

    fun selectWholeText() {
        findViewById<EditText>(R.id.address_field).setSelection(0, findViewById<EditText>(R.id.address_field).text.length)
    }

    /**
     * Replaces the click listener and text set by `setField`, so the button now calls `func`
     * instead of `funcAction`.
     */
    fun setLastField(func: ((thisField: ComponentAddressField) -> Unit)) {
        findViewById<TextView>(R.id.address_action).text = "x"

        findViewById<TextView>(R.id.address_action).setOnClickListener() {
            func(this)
        }
    }

    /**
     * Swaps the background between a bordered drawable when focused and a grey colour otherwise.
     */
    fun setFieldSelected(hasFocus: Boolean) {
        if (hasFocus) {
            findViewById<EditText>(R.id.address_field).setBackgroundResource(R.drawable.field_all_bordered)
        } else {
            findViewById<EditText>(R.id.address_field).setBackgroundResource(R.color.quantum_grey200)
        }
    }

    /**
     * Returns true when no edit has been stamped yet or when at least `searchCoolDownMs` has
     * passed since the last one.
     */
    internal fun canSearch() : Boolean {
        if(lastCharTime == null) return true

        // Measured from the previous edit that reached the search check: with the default 700, a
        // key typed at least 700 ms after the one before searches.
        val millisDiff = Utils.dateDiffMilliSeconds(Date(), lastCharTime!!)
        if(millisDiff >= searchCoolDownMs) return true

        return false
    }

    fun setFieldOnFocusChange(onFocus: OnFocusChangeListener) {
        findViewById<EditText>(R.id.address_field).onFocusChangeListener = onFocus
    }
}
