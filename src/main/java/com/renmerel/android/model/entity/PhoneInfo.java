/*
 * Reads screen dimensions from an Activity into static fields shared by the whole process, so
 * later code can read PhoneInfo.SCREEN_WIDTH and the other fields without a Context. init fills
 * them only while width or height is still zero, so the first Activity passed in sets them.
 * getStatusHeight can also be called on its own.
 */
package com.renmerel.android.model.entity;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 手机显示参数，尚未初始化时从Activity读取。
 *
 */
public class PhoneInfo {
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int STATUS_HEIGHT;
    public static int DISPLAY_HEIGHT;

    public void init(Activity activity) {
        initScreenParamsIfNeed(activity);
    }

    private void initScreenParamsIfNeed(Activity activity) {
        if (PhoneInfo.SCREEN_WIDTH == 0 || PhoneInfo.SCREEN_HEIGHT == 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            PhoneInfo.SCREEN_WIDTH = metrics.widthPixels;
            PhoneInfo.SCREEN_HEIGHT = metrics.heightPixels;
            PhoneInfo.STATUS_HEIGHT = getStatusHeight(activity);
            // DISPLAY_HEIGHT is set to the full screen height; the status bar height is not
            // subtracted.
            PhoneInfo.DISPLAY_HEIGHT = PhoneInfo.SCREEN_HEIGHT;
        }
    }

    public static int getStatusHeight(Activity activity) {

        int statusHeight = 0;

        Rect rect = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        statusHeight = rect.top;

        if (0 == statusHeight) {
            try {

                // 可见区域尚未布局时，通过反射读取系统状态栏高度
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");

                Object dimenInstance = dimenClass.newInstance();

                // The field holds a resource id, which is read as an object and parsed to int. Any
                // failure in this lookup is printed and the method returns 0.
                int statusBarHeightId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());

                statusHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusHeight;

    }
}
