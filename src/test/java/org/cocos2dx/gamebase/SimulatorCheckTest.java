/*
 * Checks emulator detection against Build values set per test: SUPPORTED_ABIS by reflection, and
 * hardware and model through ShadowBuild.
 */
package org.cocos2dx.gamebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SimulatorCheckTest {
    private static void abis(String... abis) {
        // SUPPORTED_ABIS is final, so it is replaced by reflection; getCpuInfo then joins the
        // ABIs, each followed by a comma.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
    }

    @Test
    public void cpuEmulatorIsX86BesideArm() {
        // Only x86 listed beside an ARM ABI counts; x86_64 alone, ARM alone and no ABIs do not.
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
        // VBOX86 counts as emulator hardware while vbox86p does not; the model word alone then
        // makes check() true.
        ShadowBuild.setHardware("VBOX86");
        assertTrue(SimulatorCheck.checkFeaturesByHardware());
        ShadowBuild.setHardware("vbox86p");
        assertFalse(SimulatorCheck.checkFeaturesByHardware());
        ShadowBuild.setModel("Android SDK built for x86");
        assertTrue(SimulatorCheck.checkFeaturesByModel());
        assertTrue(SimulatorCheck.check());
        ShadowBuild.setModel("Pixel 8");
        assertFalse(SimulatorCheck.checkFeaturesByModel());
    }
}
