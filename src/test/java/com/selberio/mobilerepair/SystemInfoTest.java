/*
 * Checks the system info screen and the helpers behind it under Robolectric. Tests that open the
 * screen first fake the device's total memory, then click through from the main screen so the
 * screen gets the very intent the main screen sends. The expected figures then follow from that
 * memory and from Robolectric's default or configured display. The other tests call the SysInfo
 * and HelperClass helpers directly, pinning RAM rounding, release names, size formats, yes/no
 * texts, page titles and the web page intents.
 */
package com.selberio.mobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.selberio.mobilerepair.info.HelperClass;
import com.selberio.mobilerepair.info.SysInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** Jobs 8 and 9: the system info screen, the info helpers, and the RAM and format rules. */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {
    private final Application app = Host.app();

    private SystemInfoActivity openFromMainScreen(long totalMemoryMB) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns megabytes into the bytes MemoryInfo.totalMem holds: 3700 becomes
        // 3,879,731,200, and the shift is done in long.
        memory.totalMem = totalMemoryMB << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_system_info).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SystemInfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDevicesFigures() {
        ShadowBuild.setSystemOnChipModel("Tensor G3");
        SystemInfoActivity info = openFromMainScreen(3700);
        assertEquals("Device Model : " + Build.MODEL, Host.text(info, R.id.txt_model));
        assertEquals("Device Brand : " + Build.BRAND, Host.text(info, R.id.txt_brand));
        assertEquals("Device Board : " + Build.BOARD, Host.text(info, R.id.txt_board));
        // These two lines hold only while Robolectric runs the test at API level 35.
        assertEquals("Android Version : 15 (Vanilla Ice Cream)", Host.text(info, R.id.txt_android));
        assertEquals("API Version : 35", Host.text(info, R.id.txt_api));
        assertEquals("CPU : Tensor G3", Host.text(info, R.id.txt_cpu));
        // The 3700 MB total is shown rounded up to installed RAM, 4096 MB, as the helper test
        // below pins.
        assertEquals("RAM : 4 GB", Host.text(info, R.id.txt_ram));
        assertEquals("Memory : 3700 MB", Host.text(info, R.id.txt_memory));
        // Robolectric's default screen is 320 x 470 at 160 dpi, so the size is 2 in by 2.94 in,
        // about 50.8 mm by 74.6 mm, and the diagonal is the square root of 4 + 8.63, about 3.55
        // in.
        assertEquals("Screen Resolution : 320 x 470", Host.text(info, R.id.txt_resolution));
        assertEquals("Screen Size : 51 mm x 75 mm", Host.text(info, R.id.txt_size));
        assertEquals("Screen Diagonal : 3.55 inches", Host.text(info, R.id.txt_diagonal));
        assertEquals("Screen Pixel : 160 ppi (mdpi)", Host.text(info, R.id.txt_pixel));
    }

    @Test
    @Config(qualifiers = "280dpi")
    public void anUnnamedDensityAndASplitRamSizeShowAsThemselves() {
        // At 1400 MB the total rounds up to 1536 MB, shown as 1.5 GB, and 280 dpi gets no bucket
        // name, unlike 160 with mdpi.
        SystemInfoActivity info = openFromMainScreen(1400);
        assertEquals("RAM : 1.5 GB", Host.text(info, R.id.txt_ram));
        assertEquals("Screen Pixel : 280 ppi", Host.text(info, R.id.txt_pixel));
    }

    @Test
    public void installedRamIsTheTotalRoundedUp() {
        // Totals round up to installed sizes, 700 to 768, 1400 to 1536 and 3700 to 4096, while
        // 1024 and 3072 stay as they are.
        assertEquals(768, SysInfo.getInstalledRAM_MB(700));
        assertEquals(1024, SysInfo.getInstalledRAM_MB(1024));
        assertEquals(1536, SysInfo.getInstalledRAM_MB(1400));
        assertEquals(3072, SysInfo.getInstalledRAM_MB(3072));
        assertEquals(4096, SysInfo.getInstalledRAM_MB(3700));
        assertEquals("", SysInfo.decodeRAMType(0));
        assertEquals("LPDDR4", SysInfo.decodeRAMType(4));
    }

    @Test
    public void releasesAndSizesAreNamedByTheirRules() {
        assertEquals("KitKat", SysInfo.decodeAndroidRelease("4.4.2"));
        assertEquals("Oreo", SysInfo.decodeAndroidRelease("8.1.0"));
        assertEquals("Cupcake", SysInfo.decodeAndroidRelease("1.5"));
        assertEquals("", SysInfo.decodeAndroidRelease("12L"));
        // 10240 MB is shown as 10.00 GB, yet 8192 MB stays in MB.
        assertEquals("10.00 GB", HelperClass.formatMB(app, 10240L));
        assertEquals("8192 MB", HelperClass.formatMB(app, 8192L));
        assertEquals("3 MB", HelperClass.longBytesToKBMBGB(app, 3145728L));
        assertEquals("2 KB", HelperClass.longBytesToKBMBGB(app, 2048L));
        // 1536 bytes stays in bytes though it passes 1024, whereas whole multiples such as 2048
        // and 3145728 move up to KB and MB.
        assertEquals("1536 B", HelperClass.longBytesToKBMBGB(app, 1536L));
    }

    @Test
    public void helpersGiveTheirTextsAndOpenTheWebPages() {
        assertEquals("Yes", HelperClass.yesToStr(app, true));
        assertEquals("Disabled", HelperClass.enabledToStr(app, false));
        assertEquals("Not present", HelperClass.presentToStr(app, false));
        assertEquals("Supported", HelperClass.capSupportedToStr(app, 2));
        assertEquals("Not supported", HelperClass.capSupportedToStr(app, 1));
        assertEquals("Unknown", HelperClass.capSupportedToStr(app, 0));
        assertEquals("CPU", HelperClass.getPageTitle(app, HelperClass.PAGE_CPU));
        assertEquals("About", HelperClass.getPageTitle(app, HelperClass.PAGE_ABOUT));
        // A page number of NUM_PAGES gets no title, only null.
        assertNull(HelperClass.getPageTitle(app, HelperClass.NUM_PAGES));
        assertEquals("1.0", HelperClass.getOwnProductVersion(app));

        HelperClass.openWebPage_ProductWebSite(app);
        Intent product = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(HelperClass.URL_PRODUCT_WEBSITE + "/goto/?p=mainpage&pl=en"), product.getData());
        // The page is opened from the application context rather than an activity, so Android
        // requires the new-task flag on the intent.
        assertTrue((product.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        HelperClass.openWebPage_ProductTechSupport(app);
        assertEquals(Uri.parse(HelperClass.URL_TECHSUPPORT), shadowOf(app).getNextStartedActivity().getData());
    }
}
