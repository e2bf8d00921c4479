/*
 * Stand-in for RevelyGradient (co.revely:gradient), which no registry here serves, with only the
 * members this app calls: a linear gradient of the given colours, centred on the given point,
 * set as a view's background.
 */
package co.revely.gradient

import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View

class RevelyGradient private constructor() {
    private var centerX = 0f
    private var centerY = 0f
    private var colors = IntArray(0)

    fun center(x: Int, y: Int) = apply { centerX = x.toFloat(); centerY = y.toFloat() }

    fun colors(colors: IntArray) = apply { this.colors = colors }

    /** The gradient runs from the view's top left corner to the mirror of that corner in the centre. */
    fun onBackgroundOf(view: View) {
        val drawable = ShapeDrawable(RectShape())
        drawable.shaderFactory = object : ShapeDrawable.ShaderFactory() {
            override fun resize(width: Int, height: Int) =
                LinearGradient(0f, 0f, 2 * centerX, 2 * centerY, colors, null, Shader.TileMode.CLAMP)
        }
        view.background = drawable
    }

    companion object {
        @JvmStatic
        fun linear() = RevelyGradient()
    }
}
