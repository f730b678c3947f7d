/*
 * Inflates every generated view binding class on the test classpath and collects one line per
 * binding whose inflate throws. The class names come from listing the databinding package
 * directory. Each class is inflated through its one-argument inflate, or else through
 * inflate(LayoutInflater, ViewGroup) with a throwaway LinearLayout parent. All failures are
 * gathered first, so one assertion reports every broken layout instead of stopping at the first.
 */
package net.midemex

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun everyBindingFindsItsViews() {
        // The app theme wraps the application context, so inflation resolves the layouts' theme
        // attributes against it.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // <fragment> tags need a hosting activity; here they stand as empty frames, which no binding reads.
        val inflater = LayoutInflater.from(context).cloneInContext(context).apply {
            // Returning null lets the cloned inflater create every tag other than fragment in its
            // default way.
            factory2 = object : LayoutInflater.Factory2 {
                override fun onCreateView(parent: View?, name: String, c: Context, attrs: AttributeSet) =
                    if (name == "fragment") FrameLayout(c, attrs) else null
                override fun onCreateView(name: String, c: Context, attrs: AttributeSet) = onCreateView(null, name, c, attrs)
            }
        }
        // Needs the binding classes to sit in a directory on the classpath, since File only
        // accepts a file URI.
        val dir = File(javaClass.classLoader!!.getResource("net/midemex/databinding")!!.toURI())
        val names = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.sorted()
        // Guards against a listing that finds few or no classes, which would let the test pass
        // with nothing checked.
        assertTrue(names.size >= 50)
        val failures = names.mapNotNull { name ->
            val cls = Class.forName("net.midemex.databinding.$name")
            try {
                // A class with no one-argument inflate goes through getMethod. Only
                // InvocationTargetException is caught, so a missing method there ends the test at
                // once.
                val single = cls.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 1 }
                if (single != null) single.invoke(null, inflater)
                else cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, LinearLayout(context))
                null
            } catch (e: java.lang.reflect.InvocationTargetException) {
                "$name: ${e.cause}"
            }
        }
        // Comparing with an empty string puts every failure, one per line, into the assertion
        // message.
        assertEquals("", failures.joinToString("\n"))
    }
}
