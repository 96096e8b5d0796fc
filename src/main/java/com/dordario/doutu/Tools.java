/*
 * Converts density-independent pixels to screen pixels, rounding to the nearest pixel.
 */
package com.dordario.doutu;

import android.content.Context;

public class Tools {
    public static int dpTOpx(Context context, int dp){
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
