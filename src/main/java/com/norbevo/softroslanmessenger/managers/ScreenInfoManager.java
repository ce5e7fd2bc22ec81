/*
 * Singleton that answers screen size, orientation and tablet questions from a Context supplied
 * once at startup. initialize stores the context and measures the display one time. The height and
 * width methods then reinterpret that cached size for the current orientation instead of measuring
 * again. The dp helpers convert those pixel values using the density of the context passed in.
 */
package com.norbevo.softroslanmessenger.managers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.norbevo.softroslanmessenger.R;

public class ScreenInfoManager {
    private static ScreenInfoManager ourInstance
            = new ScreenInfoManager();

    private Context mContext;

    private Point mScreenSize;

    private ScreenInfoManager() {
    }

    public static ScreenInfoManager getInstance() {
        return ourInstance;
    }

    /**
     * Must run before any other method except getInstance, because every other method reads
     * mContext, and the height and width methods also read mScreenSize.
     */
    public void initialize(Context context) {
        this.mContext = context;
        mScreenSize = getScreeSize();
    }

    @SuppressWarnings("deprecation")
    public Point getScreeSize() {
        // Measures the display again on each call; only the result taken during initialize is
        // cached in mScreenSize.
        final WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        final Display display = windowManager.getDefaultDisplay();

        final Point screenSize = new Point();

        display.getSize(screenSize);

        return screenSize;
    }

    public int getOrientation() {
        return mContext.getApplicationContext().getResources().getConfiguration().orientation;
    }

    public int getScreenHeight() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        // The shorter side is used in landscape and the longer in portrait. A cached 1080x1920
        // gives a height of 1080 in landscape and 1920 in portrait, and any other orientation
        // gives 0.
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Math.min(mScreenSize.x, mScreenSize.y)
                : orientation == Configuration.ORIENTATION_PORTRAIT
                ? Math.max(mScreenSize.x, mScreenSize.y) : 0;
    }

    public int getScreenWidth() {
        int orientation = mContext.getResources().getConfiguration().orientation;

        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Math.max(mScreenSize.x, mScreenSize.y)
                : orientation == Configuration.ORIENTATION_PORTRAIT
                ? Math.min(mScreenSize.x, mScreenSize.y) : 0;
    }

    @SuppressWarnings("deprecation")
    public boolean isCompoundMode() {
        // True exactly when the current orientation is landscape.
        int orientation = mContext.getApplicationContext().getResources().getConfiguration().orientation;

        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isTablet() {

        // Reads a boolean resource, so the answer follows whichever resource qualifier matches the
        // device.
        return mContext.getApplicationContext().getResources().getBoolean(R.bool.tablet);

    }

    public float getHeightDp(Context context) {
        // Divides pixels by density: 1920 px at density 3.0 is 640 dp.
        return getInstance().getScreenHeight() / context.getResources().getDisplayMetrics().density;
    }

    public float getWidthDp(Context context) {
        return getInstance().getScreenWidth() / context.getResources().getDisplayMetrics().density;

    }
}
