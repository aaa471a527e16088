/*
 * Tiles a text string diagonally over a canvas by rotating it -45 degrees and drawing the text on
 * a grid whose spacing comes from the view size converted from dp to pixels. The canvas is saved
 * before the rotation and restored afterwards, so later drawing is not rotated.
 */
package com.ixrodor.meeting.utils.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class WatermarkUtil {

    public void createWaterMaskImage(Context context, Canvas canvas, int w, int h, String text,  Paint p){
        Log.i("watermark_dev", "createWaterMaskImage text = "+text);
        // Spacing follows the longer side. For 400x300, the height branch gives startY 75 and
        // startX 37, and both are treated as dp.
        int startX = w / 4;
        int startY = startX / 2;
        if(h < w){
            startY = h / 4;
            startX = startY / 2;
        }
        // Under 8 px on the shorter side a step is 0 and the grid would never advance.
        if (startX == 0 || startY == 0) {
            return;
        }

        // 在旋转后的画布上平铺水印文字
        canvas.save();
        canvas.rotate(-45);
        float x = -w;
        int y = -h;
        // The loops start at -w and -h and run 500 px past w and h so that the rotated grid still
        // covers the corners of the view.
        while (y <= h + 500) {
            while (x < w + 500) {
                canvas.drawText(text, x, y, p);
                x += dip2px(context, startX);
            }
            x = -w;
            y += dip2px(context, startY);
        }
        canvas.restore();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 37 dp at
        // density 2.0 gives 74.
        return (int) (dpValue * scale + 0.5F);
    }

}
