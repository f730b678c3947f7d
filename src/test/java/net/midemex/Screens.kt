package net.midemex

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test support: drives the app's screens under Robolectric as the device would. */
object Screens {
    val app get() = RuntimeEnvironment.getApplication()

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Opens the screen the given one started last (null when it started none). */
    @Suppress("UNCHECKED_CAST")
    fun next(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    fun returnResult(child: Activity, parent: Activity) {
        val shadow = shadowOf(child)
        shadowOf(parent).receiveResult(child.intent, shadow.resultCode, shadow.resultIntent)
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until the app's background work is done: no HTTP call running, no doAsync task busy, three looks in a row. */
    fun settle() {
        var calm = 0
        repeat(1000) {
            idle()
            calm = if (Thread.getAllStackTraces().any { (t, stack) -> t.name.startsWith("OkHttp http") || stack.any { it.className.startsWith("org.jetbrains.anko") } }) 0 else calm + 1
            if (calm == 3) return
            Thread.sleep(20)
        }
        error("the app stayed busy")
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Binds the holder of [row] (a list's row) to [position], as the list does when it reuses a row scrolled off. */
    @Suppress("UNCHECKED_CAST")
    fun rebind(row: View, position: Int) = (row.parent as RecyclerView).let { (it.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(it.getChildViewHolder(row), position) }

    /** The list row that holds [view]. */
    fun row(view: View): View = if (view.parent is RecyclerView) view else row(view.parent as View)

    /** The rows [change] first reports to [adapter]'s observers as inserted (first position to count), null for none. */
    fun inserted(adapter: RecyclerView.Adapter<*>, change: () -> Unit): Pair<Int, Int>? {
        var rows: Pair<Int, Int>? = null
        val seen = object : RecyclerView.AdapterDataObserver() { override fun onItemRangeInserted(start: Int, count: Int) { rows = rows ?: (start to count) } }
        adapter.registerAdapterDataObserver(seen); change(); settle(); adapter.unregisterAdapterDataObserver(seen)
        return rows
    }

    /** The texts a person sees on the screen. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
