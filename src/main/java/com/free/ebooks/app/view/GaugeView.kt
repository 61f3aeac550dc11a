/*
 * Draws a semicircular gauge made of a full background half-arc and a gradient-colored arc whose
 * sweep is progress times 180 degrees. Geometry and both paints are set up once, on the first
 * onDraw, from the canvas size and from the stroke width and margin that the providers supply
 * lazily. Later draws reuse those values and only recompute the sweep.
 */
package com.free.ebooks.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import app.dimens.MarginProvider
import app.dimens.StrokeCapWidthProvider

class GaugeView(context: Context, attrs: AttributeSet?) : View(context,attrs,0){

    private val strokeCapWidthValue = lazy(StrokeCapWidthProvider.INSTANCE)
    private val marginValue = lazy(MarginProvider.INSTANCE)
    val paintBackground = Paint()
    val paintGauge = Paint()
    val oval = RectF()
    private var initialized = false
    var progress : Float = 0.0f
    val strokeCapWidth:Float
        get() = (strokeCapWidthValue.value as Number).toFloat()
    val margin:Float
        get() = (marginValue.value as Number).toFloat()
    // Derived from progress; assigning it has no effect
    var degressProgress : Float
        get() = progress * 180.0f
        set(value) {}
    var width : Float = 0.0f
    var height : Float = 0.0f
    var radius : Float = 0.0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if(!initialized){
            width = canvas.width.toFloat()
            height = canvas.height.toFloat()
            // The radius fits the half circle into the height. For example, with height 200,
            // stroke 20 and margin 10, the radius is 170 and the centre sits at y 190, so the
            // arc's top is at y 20.
            radius = height - strokeCapWidth - margin
            val x = width/2
            val y = height - margin

            oval.apply {
                left = x - radius
                right = x + radius
                top = y - radius
                bottom = y + radius
            }
            paintBackground.apply {
                isAntiAlias = true
                strokeWidth = strokeCapWidth
                strokeCap = Paint.Cap.ROUND
                style = Paint.Style.STROKE
            }
            paintGauge.apply {
                isAntiAlias = true
                strokeWidth = strokeCapWidth
                strokeCap = Paint.Cap.ROUND
                style = Paint.Style.STROKE
                color = Color.BLUE
            }

            val shader = SweepGradient(x, y, intArrayOf(
                Color.parseColor("#e58e15"),
                Color.parseColor("#b03f3b")),
                floatArrayOf(-0.5f, 0.5f))

            paintGauge.shader = shader

            val matrix = Matrix()
            // Rotates the gradient half a turn about the arc centre, which shifts where its colors
            // fall along the arc.
            matrix.setRotate(-180f, x, y)
            shader.setLocalMatrix(matrix)

            initialized = true
        }

        canvas.apply {
            // Full half-circle track from the left end, over the top, to the right end.
            drawArc(
                    oval, -180f, 180f, false,
                    paintBackground
            )
            // Drawn over the track, it starts at the left end (-180 degrees) and sweeps clockwise,
            // so progress 0.5 gives a 90-degree arc that reaches the top.
            drawArc(
                    oval,
                    -180f,
                    degressProgress,
                    false,
                    paintGauge
            )
        }
    }

}
