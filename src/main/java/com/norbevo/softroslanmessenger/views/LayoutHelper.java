/*
 * Both builders run every size through getSize and every margin through dp, converting with the
 * system-wide display density rather than that of a particular context.
 */
package com.norbevo.softroslanmessenger.views;

import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * LayoutParams for views built in code. Sizes and margins are in dp; MATCH_PARENT and
 * WRAP_CONTENT (both negative) are passed through unchanged.
 */
public class LayoutHelper {

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int gravity,
                                                         int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
        layoutParams.gravity = gravity;
        layoutParams.setMargins(dp(leftMargin), dp(topMargin), dp(rightMargin), dp(bottomMargin));
        return layoutParams;
    }

    static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        // Rounds up: at density 1.5, 4 dp gives 6 px and 3 dp gives ceil(4.5) = 5 px, so any
        // positive value gives at least 1 px.
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    private static int getSize(int size) {
        // Zero, used for weighted widths, also stays 0.
        return size < 0 ? size : dp(size);
    }
}
