/*
 * Frame layout that consumes every touch reaching it, so touches on its empty area do not pass
 * through to views behind it.
 */
package com.galroro.tesla.proxy.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class BlockClickViewGroup(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    /**
     * Child views still receive events first through normal dispatch.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
