/*
 * Static helpers that report the device brand and switch the status bar's text and icons between
 * dark and light on two vendor-specific window systems, reaching fields and methods that exist
 * only there by reflection. Each setter returns true when every reflective step succeeded and
 * false when any step threw, so on other systems the call has no effect and returns false.
 */
package com.dorrovik.cumtbrowser.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 提供一系列方法用于更改状态栏的显示形式
 */
public class StatusBarUtils {

    /**
     * 获取品牌
     * @return 设备的品牌
     */
    public static String getBrand(){
        return Build.BRAND;
    }

    /**
     * 设置miui状态栏文字和图标的深色模式
     *
     * @param activity 要设置的Activity
     * @param dark 是否使用深色
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity,  boolean dark) {
        boolean result = true;
        // clazz is the runtime Window class; on systems without these members, Class.forName,
        // getField or getMethod throws and false is returned.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // getInt is handed the class object, but for a static field the argument is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask: passing darkModeFlag as the value sets the bit,
            // passing 0 clears it, and other extra flags stay as they were.
            setExtraFlags.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 设置meizu状态栏文字和图标的深色模式
     * @param activity 要设置的Activity
     * @param dark 是否使用深色
     */
    public static boolean setMeizuStatusBarDarkMode(Activity activity, boolean dark){
        boolean result = false;
        // A null activity returns false without trying anything.
        if (activity!=null){
            result = true;
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) reads the static bit constant, while meizuFlags is read from this
                // window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Example: value 0b0100 with bit 0b0001 becomes 0b0101 when dark and stays 0b0100
                // when light; other bits are untouched.
                if (dark) {
                    value |= bit;
                }else{
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes makes the window apply the changed flags.
                activity.getWindow().setAttributes(lp);
            } catch (Exception e){
                result = false;
            }
        }
        return result;
    }

}
