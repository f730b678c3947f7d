// Stand-in for the TourGuide library (not served): its Kotlin DSL, and a tooltip (title and
// description) with a pointer dot, laid over the activity next to the view it is played on.
package tourguide.tourguide

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class Pointer {
    var color = Color.WHITE
    var gravity = Gravity.CENTER

    fun color(block: () -> Int) { color = block() }
    fun gravity(block: () -> Int) { gravity = block() }
}

class ToolTip {
    var title = ""
    var description = ""
    var mTextColor = Color.WHITE
    var mBackgroundColor = Color.parseColor("#3498db")
    var mShadow = true
    var mGravity = Gravity.CENTER
    var mEnterAnimation: Animation = AlphaAnimation(0f, 1f).apply { duration = 1000 }
    var mOnClickListener: View.OnClickListener? = null

    fun title(block: () -> String) { title = block() }
    fun description(block: () -> String) { description = block() }
    fun textColor(block: () -> Int) { mTextColor = block() }
    fun backgroundColor(block: () -> Int) { mBackgroundColor = block() }
    fun shadow(block: () -> Boolean) { mShadow = block() }
    fun gravity(block: () -> Int) { mGravity = block() }
    fun enterAnimation(block: () -> Animation) { mEnterAnimation = block() }
    fun setOnClickListener(listener: View.OnClickListener): ToolTip = apply { mOnClickListener = listener }
}

open class TourGuide(private val activity: Activity) {
    var toolTip: ToolTip? = null
    var mPointer: Pointer? = null
    private val shown = mutableListOf<View>()

    fun toolTip(block: ToolTip.() -> Unit) { toolTip = ToolTip().apply(block) }
    fun pointer(block: Pointer.() -> Unit) { mPointer = Pointer().apply(block) }

    fun playOn(target: View): TourGuide {
        if (target.width == 0) target.post { show(target) } else show(target)
        return this
    }

    fun cleanUp() {
        shown.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        shown.clear()
    }

    private fun show(target: View) {
        val decor = activity.window.decorView as ViewGroup
        val pos = IntArray(2).also { target.getLocationInWindow(it) }
        val density = activity.resources.displayMetrics.density
        // The pointer's gravity is never read here, so the dot is always centred on the target,
        // whereas TourGuide places its pointer according to that gravity.
        mPointer?.let { p ->
            val size = (20 * density).toInt()
            add(decor, View(activity).apply { background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(p.color) } },
                size, pos[0] + target.width / 2 - size / 2, pos[1] + target.height / 2 - size / 2)
        }
        toolTip?.let { t ->
            val box = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                val pad = (12 * density).toInt()
                setPadding(pad, pad, pad, pad)
                setBackgroundColor(t.mBackgroundColor)
                if (t.mShadow) elevation = 6 * density
                listOf(t.title, t.description).filter { it.isNotEmpty() }.forEach { text ->
                    addView(TextView(activity).apply { this.text = text; setTextColor(t.mTextColor) })
                }
                setOnClickListener(t.mOnClickListener)
                startAnimation(t.mEnterAnimation)
            }
            // Only the TOP bit of the gravity is checked, so the tooltip always sits at the
            // target's left edge, either above or below it; TourGuide also honours left and right
            // gravity.
            val y = if (t.mGravity and Gravity.TOP == Gravity.TOP) pos[1] - target.height else pos[1] + target.height
            add(decor, box, ViewGroup.LayoutParams.WRAP_CONTENT, pos[0], y)
        }
    }

    private fun add(decor: ViewGroup, view: View, size: Int, x: Int, y: Int) {
        decor.addView(view, FrameLayout.LayoutParams(size, size).apply { setMargins(x, y, 0, 0) })
        shown.add(view)
    }

    companion object {
        fun create(activity: Activity, block: TourGuide.() -> Unit) = TourGuide(activity).apply(block)
    }
}
