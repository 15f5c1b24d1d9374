/*
 * Guesses whether the app runs on an emulator from Build values. check() tries a list of HARDWARE
 * names, then MODEL substrings, then the reported CPU ABIs, and returns true at the first test
 * that matches. Each test reads only static Build fields, so repeated calls in one process give
 * the same answer.
 */
package org.cocos2dx.gamebase;

import android.os.Build;

public class SimulatorCheck {

    static boolean check() {
        // 硬件特征
        if (checkFeaturesByHardware()) {
            return true;
        }
        // 模型特征
        if (checkFeaturesByModel()) {
            return true;
        }
        // cpu特征
        if (isCpuEmulator()) {
            return true;
        }

        return false;
    }

    public static String getCpuInfo() {
        // cpu架构
        String[] abis;
        // SUPPORTED_ABIS exists only from Lollipop on; older releases expose at most two ABIs,
        // through CPU_ABI and CPU_ABI2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }

        StringBuilder sb = new StringBuilder();
        for (String abi : abis) {
            // Every ABI gets a trailing comma: {"x86", "armeabi-v7a"} becomes "x86,armeabi-v7a,".
            // The result is never null and is empty only when the array is empty.
            sb.append(abi).append(',');
        }

        return sb.toString();
    }

    /**
     * cpu 同时支持 x86 和 arm 时可以认为是模拟器
     */
    public static boolean isCpuEmulator() {

        String cpuInfo = getCpuInfo();

        // getCpuInfo never returns null, so only an empty ABI list reaches this early false.
        if (cpuInfo == null || cpuInfo.length() <= 0) {
            return false;
        }

        // 出现cpu x86、x86_64、armeabi、armeabi-v7a、arm64-v8a、等字样，需要判断
        boolean isEmulator = false;
        // These are substring tests on the joined list. "x86,armeabi-v7a," sets both flags and
        // counts as an emulator, while "arm64-v8a,armeabi-v7a,armeabi," sets only arm.
        boolean x86 = cpuInfo.contains("x86_64") || cpuInfo.contains("x86");
        boolean arm = cpuInfo.contains("armeabi") || cpuInfo.contains("armeabi-v7a") || cpuInfo.contains("arm64-v8a");

        // 同时出现 x86 和 arm 时为模拟器
        if (x86 && arm) {
            isEmulator = true;
        }

        return isEmulator;


    }

    /**
     * 检查硬件特征
     */
    static boolean checkFeaturesByHardware() {

        String hardware = Build.HARDWARE;
        if (hardware == null) {
            return false;
        }

        // The name is lowercased first, so "VBOX86" matches. Any other value, including an empty
        // one, falls through to false.
        switch (hardware.toLowerCase()) {
            case "android_x86":
            case "vbox86":
            case "vbox":
            case "intel":
            case "cancro":
            case "nox":
            case "ttvm":
                return true;
        }

        return false;
    }

    /**
     * 检查模型特征
     */
    static boolean checkFeaturesByModel() {

        String model = Build.MODEL;
        if (model == null) {
            return false;
        }

        // Lowercasing first lets a model such as "Android SDK built for x86" match the last
        // substring.
        String buildString = model.toLowerCase();
        return (buildString.contains("google_sdk")
                || buildString.contains("emulator")
                || buildString.contains("android sdk built for x86"));
    }
}
