/*
 * A view that paints a full-screen copy of the splash drawable at its top-left corner. Each
 * constructor that receives attributes decodes the drawable once and scales it to the display's
 * pixel size, and onDraw only draws that stored bitmap.
 */
package com.ixletro;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.genie.loudestringtones.R;

public class BackgroundImage extends View {
    private Bitmap backgroundBitmap;

    /**
     * This constructor loads no bitmap, so a view built this way draws nothing beyond what View
     * itself draws.
     */
    public BackgroundImage(Context context) {
        super(context);
    }

    public BackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.splash), getScreenWidth(),
                getScreenHeight(), true);
    }

    public BackgroundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.splash), getScreenWidth(),
                getScreenHeight(), true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BackgroundImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.splash), getScreenWidth(),
                getScreenHeight(), true);
    }

    /**
     * Both sizes come from Resources.getSystem(), which describes the whole display rather than
     * this view's measured bounds. The bitmap can therefore be larger than the view and get cut
     * off at its right or bottom edge.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }
    }
}
