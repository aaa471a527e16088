/*
 * A View that draws a watermark text pattern over its whole area by passing its canvas, size, text
 * and paint to WatermarkUtil on every draw. Each constructor runs init, which creates the helper
 * and a red, anti-aliased paint of size 20 and sets a placeholder text. The setters change the
 * text, colour or size but do not call invalidate, so a change appears on the next redraw.
 */
package com.ixrodor.meeting.utils.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class WatermarkView extends View{

    private WatermarkUtil watermarkUtil;
    private Paint paint;
    private String text;

    public WatermarkView(Context context) {
        super(context);
        init();
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init(){
        watermarkUtil = new WatermarkUtil();
        // text is always null when a constructor reaches this point, so the placeholder is set
        // then; a later call to init keeps any text already set.
        if(text == null || text.isEmpty()){
            text = "EXAMPLE";
        }
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        // The size is in pixels, which is the unit Paint.setTextSize uses.
        paint.setTextSize(20);
    }

    public void setText(String text){
        this.text = text;
    }

    public void setTextColor(int color){
       paint.setColor(color);
    }

    public void setTextSize(float size){
        paint.setTextSize(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a null passed to setText reaches the else branch; an empty string is still handed
        // to the drawing helper.
        if(text != null) {
            watermarkUtil.createWaterMaskImage(getContext(), canvas, getWidth(), getHeight(), text, paint);
        }else{
            Log.e("WatermarkView", "onDraw text is empty");
        }
    }

}
