/*
 * Inflates the rating layout into itself and stacks its children vertically; both constructors do
 * exactly this.
 */
package net.midemex.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import net.midemex.R

class ComponentRatingBloc : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.component_rating_bloc, this, true)
        orientation = VERTICAL
    }

    /**
     * Also forwards a default style resource to `LinearLayout`.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes)  {
        LayoutInflater.from(context).inflate(R.layout.component_rating_bloc, this, true)
        orientation = VERTICAL
    }

}
