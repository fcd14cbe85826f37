package com.ixnetor.tongcheng.emoticon.face;

import android.content.Context;

/**
 * dp to pixel conversion with the screen density read once by init.
 */
public class DensityUtils {

    private static float density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        if (density == 0) {
            init(context);
        }
        return (int) (dp * density + 0.5f);
    }
}
