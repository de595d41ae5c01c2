/*
 * A SurfaceView lucky wheel drawn by its own thread about every 50 ms. The wheel speeds up to 20
 * degrees per frame, then slows by 0.5 per frame once isShouldEnd is set, until it stops. Surface
 * callbacks start and stop the thread through isRunning and mirror that flag in
 * isRunningAsLiveData. After the surface is destroyed, addTimeResult maps the stopping angle to a
 * value.
 */
package com.galroro.tesla.proxy.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galroro.tesla.proxy.R
import java.util.Random

class LuckySpin2(context: Context?, attrs: AttributeSet?) : SurfaceView(context, attrs), SurfaceHolder.Callback, Runnable {
    /**
     * Loop flag for run(). surfaceCreated sets it true; surfaceDestroyed sets it false, which ends
     * the draw thread after its current frame.
     */
    private var isRunning = false
    private var mCanvas: Canvas? = null
    private var drawThread: Thread? = null

    //背景
    private var mLuckyBackground: Bitmap? = null

    //转盘盘面
    private var mPanBitmap: Bitmap? = null

    //指针
    private var mPointerBitmap: Bitmap? = null
    private var mPaint: Paint? = null

    // 转盘绘制的起始角度
    private var mStartAngle = 0f
    /**
     * Degrees added to mStartAngle each frame; draw caps it at 20.
     */
    private var mSpeed = 20f //初始转速

    private var mCenter = 0 //转盘中心点

    private var mPanBmpWidth = 0 //转盘图片宽度
    private var mPanBmpHeight = 0 //转盘图片高度

    /**
     * Makes the random start angle get picked once. A recreated surface keeps the angle it already
     * has.
     */
    private var isFirstStart = true

    // Set by the view's user to slow the wheel to a stop; the draw thread reads it each frame.
    @Volatile
    var isShouldEnd = false
    /**
     * Written with the value setter, so it must only be set on the main thread, as the surface
     * callbacks do.
     */
    var isRunningAsLiveData = MutableLiveData<Boolean>()

    // 停止后根据转盘角度得出的加时结果
    @Volatile
    private var mAddTimeResult = -1

    private val mHolder: SurfaceHolder get() = holder

    private fun initBitmap() {
        mLuckyBackground = BitmapFactory.decodeResource(resources, R.mipmap.ic_lucky_spin_background)
        mPanBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_lucky_spin_pan)
        mPointerBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_lucky_spin_pointer)
    }

    init {
        initBitmap()

        mHolder.addCallback(this) // 绑定回调函数
        isFocusable = true // 设置焦点
        isFocusableInTouchMode = true

        keepScreenOn = true
    }

    fun getIsRunningAsLiveData(): LiveData<Boolean> = isRunningAsLiveData

    /**
     * Uses the larger of the measured size and the background bitmap size, so the view is never
     * smaller than that image.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mPanBmpWidth = mPanBitmap!!.width
        mPanBmpHeight = mPanBitmap!!.height

        // 比较背景图与控件大小，取大值
        val width = measuredWidth.coerceAtLeast(mLuckyBackground!!.width)
        val height = measuredHeight.coerceAtLeast(mLuckyBackground!!.height)
        // 大转盘中心
        mCenter = width / 2
        setMeasuredDimension(width, height)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        isRunning = true
        isRunningAsLiveData.value = true
        initPaint()
        // Each surface creation starts a new thread running run().
        drawThread = Thread(this)
        drawThread!!.start()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        isRunning = false
        isRunningAsLiveData.value = false
    }

    /**
     * 绘图
     */
    private fun draw() {
        try {
            // lockCanvas can return null while the surface is unavailable. The early return still
            // passes through finally, which unlocks only a non-null canvas.
            mCanvas = mHolder.lockCanvas()
            if (mCanvas == null) return
            if (isFirstStart) {
                initRandomStartAngle()
                isFirstStart = false
            }
            val lastAngle = mStartAngle
            // Acceleration can push the speed to 24, but it is clamped back here before use, so no
            // frame moves more than 20 degrees.
            if (mSpeed >= 20) {
                mSpeed = 20f
            }
            mStartAngle += mSpeed
            // Worked example: slowing from 20 by 0.5 takes 40 frames, about 2 s, and turns 20 +
            // 19.5 + … + 0.5 = 410 more degrees.
            if (isShouldEnd) {
                mSpeed -= 0.5f
            } else {
                mSpeed += 4
            }
            // 角度不再增加时停止转动
            if (mStartAngle <= lastAngle) {
                mSpeed = 0f
            }

            drawPan(mStartAngle)
            drawPointer()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mCanvas?.let { mHolder.unlockCanvasAndPost(it) }
        }
    }

    private fun initRandomStartAngle() {
        // The start is in [0, 360), and every step adds a non-negative speed, so mStartAngle never
        // goes below 0.
        mStartAngle = Random().nextFloat() * 360
        drawPan(mStartAngle)
    }

    // 绘制转盘盘面
    private fun drawPan(startAngle: Float) {
        val x = ((measuredWidth - mPanBitmap!!.width) / 2).toFloat()
        val y = (measuredHeight / 2 - mPanBmpHeight / 2).toFloat()
        // The matrix first centres the bitmap, then rotates it by startAngle about the view
        // centre, then shrinks it to 99% about that same centre.
        val matrix = Matrix()
        matrix.postTranslate(x, y)
        matrix.postRotate(startAngle, (measuredWidth / 2).toFloat(), (measuredHeight / 2).toFloat())
        matrix.postScale(
            0.99f,
            0.99f,
            (measuredWidth / 2).toFloat(),
            (measuredHeight / 2).toFloat()
        )
        mCanvas!!.drawBitmap(mPanBitmap!!, matrix, mPaint)
    }

    // 绘制指针
    private fun drawPointer() {
        // Drawn after the pan and never rotated, so the pointer stays fixed on top of the turning
        // wheel.
        mCanvas!!.drawBitmap(
            mPointerBitmap!!, (measuredWidth - mPointerBitmap!!.width) / 2f, (
                measuredHeight - mPointerBitmap!!.height) / 2f, mPaint
        )
    }

    // 初始化画笔
    private fun initPaint() {
        mPaint = Paint()
        // 设置抗锯齿
        mPaint!!.isAntiAlias = true
    }

    val addTimeResult: Int
        get() {
            // The result is computed only after isRunning turns false in surfaceDestroyed, and it
            // is recomputed from mStartAngle % 360 on each read. While the wheel runs, this
            // returns -1.
            return if (!isRunning) {
                updateAddTimeResult(mStartAngle % 360.0f)
                mAddTimeResult
            } else
                -1
        }

    private fun updateAddTimeResult(angle: Float) {
        // The value 60 covers both 330–360 and 0–30, a single 60-degree arc. Every other value
        // also covers 60 degrees. Example: an angle of 400 reduces to 40, which gives 50.
        val addTime = when {
            angle >= 0.0f && angle < 30.0f -> 60
            angle >= 30.0f && angle < 90.0f -> 50
            angle >= 90.0f && angle < 150.0f -> 40
            angle >= 150.0f && angle < 210.0f -> 30
            angle >= 210.0f && angle < 270.0f -> 20
            angle >= 270.0f && angle < 330.0f -> 10
            angle >= 330.0f && angle < 360.0f -> 60
            else -> -1
        }
        mAddTimeResult = addTime
    }

    override fun run() {
        while (isRunning) {
            val start = System.currentTimeMillis()
            draw()
            val end = System.currentTimeMillis()
            // Sleeps for the rest of a 50 ms frame. A 12 ms draw sleeps 38 ms; a draw of 50 ms or
            // more skips the sleep.
            if (end - start < 50)
                try {
                    Thread.sleep(50 - (end - start))
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
        }
    }
}
