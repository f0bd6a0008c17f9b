/*
 * Device and reflection helpers shared by the ad and activity code. Brand checks are
 * case-sensitive prefix tests on SdkBridge.getBrandName. applyImmersiveMode hides the system bars
 * and lets the window extend into display cutouts. Both reflective invokers infer primitive
 * parameter types from boxed arguments and return null on any failure.
 */
package com.lorvavo.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.bridge.SdkBridge;

import java.lang.reflect.Method;

public class DeviceUtils {

    public static boolean isVivo() {
        // Case-sensitive prefix test, so a brand string in another letter case does not match.
        return SdkBridge.getBrandName().startsWith("vivo");
    }

    public static boolean isXiaomi() {
        return SdkBridge.getBrandName().startsWith("xiaomi");
    }

    public static void applyImmersiveMode(Activity activity) {
        try {
            // 隐藏状态栏。
            Window window = activity.getWindow();
            // Cutout mode exists only from API 28, so older devices get just the flags below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 9.0，刘海屏适配
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(layoutParams);
            }
            // 设置全面屏模式。
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | // 保持布局稳定，避免系统UI的变化导致布局抖动
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |  // 布局中隐藏状态栏
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // 布局中隐藏导航栏
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // 隐藏状态栏
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 隐藏导航栏
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
            // 设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否是国产品牌。
     */
    public static boolean isDomesticBrand() {
        String brandName = SdkBridge.getBrandName();
        // True for any of five lowercase brand prefixes; AdManager uses it to gate chance ads and
        // the exit ad.
        return brandName.startsWith("oppo") ||
                brandName.startsWith("vivo") ||
                brandName.startsWith("xiaomi")||
                brandName.startsWith("huawei") ||
                brandName.startsWith("honor");// 荣耀。
    }

    /**
     * 通过反射调用实例方法，未给出参数类型时按参数推断。
     */
    public static Object invokeMethod(Object obj, String methodName, Class[] paramTypes,  Object ... params) {
        // A null target returns null without touching reflection.
        if(obj == null){
            return null;
        }
        try {
            Class clazz = obj.getClass();
            Object objReturn = null;
            if(params != null && params.length > 0){
                // Inference runs only when no explicit types are given. An explicit array whose
                // length differs from params makes the lookup fail and return null.
                if(paramTypes == null || paramTypes.length <= 0){
                    paramTypes = new Class[params.length];
                    for (int i = 0; i < params.length; i++) {
                        // Boxed values map to primitive classes, so a method declared with wrapper
                        // parameters such as Integer is not found. Short values fall through to
                        // Short.class.
                        if (params[i] instanceof Integer) {
                            paramTypes[i] = int.class;
                        } else if (params[i] instanceof Boolean) {
                            paramTypes[i] = boolean.class;
                        } else if (params[i] instanceof Character) {
                            paramTypes[i] = char.class;
                        } else if (params[i] instanceof Float) {
                            paramTypes[i] = float.class;
                        } else if (params[i] instanceof Double) {
                            paramTypes[i] = double.class;
                        } else if (params[i] instanceof Long) {
                            paramTypes[i] = long.class;
                        } else if (params[i] instanceof Byte) {
                            paramTypes[i] = byte.class;
                        } else {
                            // A null element throws NullPointerException here, which the catch
                            // turns into null.
                            paramTypes[i] = params[i].getClass();
                        }
                    }
                }
                // getDeclaredMethod searches only the object's own class, so inherited methods are
                // not found.
                Method method = clazz.getDeclaredMethod(methodName, paramTypes);
                method.setAccessible(true);
                objReturn = method.invoke(obj, params);
            }else{
                Method method = clazz.getDeclaredMethod(methodName);
                method.setAccessible(true);
                objReturn = method.invoke(obj);
            }
            return objReturn;
        } catch (Exception ex) {
        }
        // Reached after any exception, so null cannot be told apart from a method that returned
        // null or void.
        return null;
    }

    public static Object invokeStatic(String clsName, String methodName, Object... args) {
        try {
            // Same inference rules as invokeMethod. A class that cannot be loaded or a missing
            // method yields null.
            Class<?> clazz = Class.forName(clsName);
            if (args != null && args.length > 0) {
                Class[] paramTypes = new Class[args.length];
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Integer) paramTypes[i] = int.class;
                    else if (args[i] instanceof Boolean) paramTypes[i] = boolean.class;
                    else if (args[i] instanceof Character) paramTypes[i] = char.class;
                    else if (args[i] instanceof Float) paramTypes[i] = float.class;
                    else if (args[i] instanceof Double) paramTypes[i] = double.class;
                    else if (args[i] instanceof Long) paramTypes[i] = long.class;
                    else if (args[i] instanceof Byte) paramTypes[i] = byte.class;
                    else paramTypes[i] = args[i].getClass();
                }
                Method method = clazz.getDeclaredMethod(methodName, paramTypes);
                method.setAccessible(true);
                return method.invoke(null, args);
            } else {
                Method method = clazz.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(null);
            }
        } catch (Exception e) {
            // 静默，不抛出异常
            return null;
        }
    }

    public static boolean isTablet(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Physical size comes from pixels divided by dots per inch. For example, 1080×1920 at 400
        // dpi gives 2.7 by 4.8 inches, a diagonal of about 5.51, so it is not a tablet.
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        return diagonalInches >= 7.0; // 一般7寸以上是平板
    }
}
