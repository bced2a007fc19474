/*
 * Wraps single platform calls as static overloads of m: building a job work item from an intent, a
 * shortcut builder, a typeface builder from a file descriptor, casting to a header-decoded
 * listener, and passing styleable attribute data to a coordinator layout. No state is shared, so
 * calls may come in any order.
 */
package androidx.core.graphics

import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.res.TypedArray
import android.graphics.ImageDecoder
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.io.FileDescriptor

/**
 * JvmStatic lets Java callers reach each overload as a static method.
 */
object `ColorKt$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(intent: Intent): JobWorkItem {
        return JobWorkItem(intent)
    }

    @JvmStatic
    fun m(context: Context, id: String): ShortcutInfo.Builder {
        return ShortcutInfo.Builder(context, id)
    }

    @JvmStatic
    fun m(obj: Any?): ImageDecoder.OnHeaderDecodedListener? {
        // A null argument returns null, while a non-null object of another type throws
        // ClassCastException.
        return obj as ImageDecoder.OnHeaderDecodedListener?
    }

    @JvmStatic
    fun m(fileDescriptor: FileDescriptor): Typeface.Builder {
        return Typeface.Builder(fileDescriptor)
    }

    @JvmStatic
    fun m() {}

    @JvmStatic
    fun m(coordinatorLayout: CoordinatorLayout, context: Context, styleable: IntArray, attrs: AttributeSet?, typedArray: TypedArray, defStyleAttr: Int, defStyleRes: Int) {
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes)
    }

    @JvmStatic
    fun `m$1`() {
    }
}
