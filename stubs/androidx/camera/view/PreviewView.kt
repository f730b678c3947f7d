// Stand-in for CameraX's preview view (there is no camera device here): an empty view for
// layouts, with the surface provider the Preview use case is given.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surfaceProvider = object : Preview.SurfaceProvider {}
}
