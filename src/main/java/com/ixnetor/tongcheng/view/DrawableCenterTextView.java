/*
 * A TextView that centres a left compound drawable together with its text. Before normal drawing,
 * it shifts the canvas right by half of the width left over after the text, the drawable and the
 * padding between them. Without a left drawable, drawing is unchanged.
 */
package com.ixnetor.tongcheng.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 负责设置控件在画布上静态显示的内容的方法
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //取到上下左右四个位置的Drawable
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            // Example: view width 300, text 100, drawable 40, padding 10 gives a body width of
            // 150, so everything shifts right by (300 - 150) / 2 = 75.
            Drawable left = drawables[0];
            //测试LEFT是否有值
            if (left != null) {
                //测量文本长度
                float textWidth = this.getPaint().measureText(this.getText().toString());
                //获取图片的宽度
                float drawableWidth = left.getIntrinsicWidth();
                //获取文本与图片的间距
                int drawablePadding = this.getCompoundDrawablePadding();
                //Drawable的宽和文本的宽加上image和text之间的间隔值
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                //以控件中心为原点开始画图，位移量
                canvas.translate((this.getWidth() - bodyWidth) / 2.0f, 0);
            }
        }
        //调用父类的onDraw()方法，其他事情还是由父类去干
        super.onDraw(canvas);
    }
}
