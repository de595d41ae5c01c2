/*
 * Draws a 1dp outlined rounded rectangle with an empty interior. The stroke is a linear gradient
 * running from the view's top-left corner to its bottom-right corner. onMeasure stores the spec
 * sizes offered by the parent, and onDraw uses them for both the gradient line and the rectangle,
 * so the border follows that size.
 */
package com.galroro.tesla.proxy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.galroro.tesla.proxy.util.OsUtils;

public class GradientHollowButtonView extends View {

    private Paint paintBorder = new Paint();


    public GradientHollowButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        //边框画笔设置
        paintBorder.setAntiAlias(true);
        paintBorder.setStyle(Paint.Style.STROKE);
        // The stroke is centered on the rectangle's edge, so half of this width lies outside the
        // rectangle.
        paintBorder.setStrokeWidth(OsUtils.INSTANCE.dp2px(getContext(),1));
    }

    // 为边框绘制准备.
    private int[] mColors = {0xFF2F54D2, 0xFF3FE67F};
    /**
     * Positions 0 and 1 pin the first color to the gradient's start point and the second to its
     * end point.
     */
    private float[] mGradientPositions = new float[]{0f, 1f};


    private RectF rectF;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置边框颜色
        paintBorder.setShader(new LinearGradient(0, 0, width, height, mColors, mGradientPositions, Shader.TileMode.CLAMP));
        //边框矩形
        rectF = new RectF(0,0,width,height);
        //绘制圆角矩形
        canvas.drawRoundRect(rectF, OsUtils.INSTANCE.dp2px(getContext(),4),OsUtils.INSTANCE.dp2px(getContext(),4),paintBorder);
    }

    private float width ;
    private float height ;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }
}
