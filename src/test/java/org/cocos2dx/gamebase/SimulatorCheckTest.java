package org.cocos2dx.gamebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SimulatorCheckTest {
    private static void abis(String... abis) {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
    }

    @After
    public void tearDown() {
        System.clearProperty("ro.hardware");
        System.clearProperty("ro.product.model");
    }

    @Test
    public void cpuEmulatorIsX86BesideArm() {
        abis("x86", "armeabi-v7a");
        assertEquals("x86,armeabi-v7a,", SimulatorCheck.getCpuInfo());
        assertTrue(AppActivityBase.isCpuEmulator());
        abis("x86_64");
        assertFalse(AppActivityBase.isCpuEmulator());
        abis("arm64-v8a", "armeabi-v7a");
        assertFalse(AppActivityBase.isCpuEmulator());
        abis();
        assertFalse(AppActivityBase.isCpuEmulator());
    }

    @Test
    public void hardwareAndModelWords() {
        abis("arm64-v8a");
        assertFalse(SimulatorCheck.check());
        System.setProperty("ro.hardware", "VBOX86");
        assertTrue(SimulatorCheck.checkFeaturesByHardware());
        System.setProperty("ro.hardware", "vbox86p");
        assertFalse(SimulatorCheck.checkFeaturesByHardware());
        System.setProperty("ro.product.model", "Android SDK built for x86");
        assertTrue(SimulatorCheck.checkFeaturesByModel());
        assertTrue(SimulatorCheck.check());
        System.setProperty("ro.product.model", "Pixel 8");
        assertFalse(SimulatorCheck.checkFeaturesByModel());
    }
}
