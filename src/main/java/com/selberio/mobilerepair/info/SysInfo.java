package com.selberio.mobilerepair.info;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class SysInfo
{
  /**
   * Release prefixes and their names; a release such as "4.4.2" takes the name of "4.4".
   */
  private static final String[][] ANDROID_RELEASE_NAMES = {
    { "1.5", "Cupcake" }, { "1.6", "Donut" }, { "2.0", "Eclair" }, { "2.1", "Eclair" },
    { "2.2", "Froyo" }, { "2.3", "Gingerbread" }, { "3", "Honeycomb" },
    { "4.0", "Ice Cream Sandwich" }, { "4.1", "Jelly Bean" }, { "4.2", "Jelly Bean" },
    { "4.3", "Jelly Bean" }, { "4.4", "KitKat" }, { "5", "Lollipop" }, { "6", "Marshmallow" },
    { "7", "Nougat" }, { "8", "Oreo" }, { "9", "Pie" }, { "10", "Quince Tart" },
    { "11", "Red Velvet Cake" }, { "12", "Snow Cone" }, { "13", "Tiramisu" },
    { "14", "Upside Down Cake" }, { "15", "Vanilla Ice Cream" }, { "16", "Baklava" }
  };

  /**
   * Indexed by SysInfoSingleTon.DB_RAM_Type; 0 is unknown.
   */
  private static final String[] RAM_TYPES = { "", "LPDDR", "LPDDR2", "LPDDR3", "LPDDR4", "LPDDR4X", "LPDDR5", "LPDDR5X" };

  public static void openWebBrowser(Context context, String url)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    if ( !(context instanceof Activity) )
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static String decodeAndroidRelease(String release)
  {
    for ( String[] releaseName : ANDROID_RELEASE_NAMES )
    {
      if ( release.equals(releaseName[0]) || release.startsWith(releaseName[0] + ".") )
        return releaseName[1];
    }
    return "";
  }

  /**
   * Build.SOC_MODEL where the system knows it, else the Hardware line of /proc/cpuinfo, else
   * Build.HARDWARE.
   */
  public static String getSoCModel_Str()
  {
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !Build.UNKNOWN.equals(Build.SOC_MODEL) && Build.SOC_MODEL.length() > 0 )
      return Build.SOC_MODEL;

    try ( BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo")) )
    {
      String line;
      while ( (line = reader.readLine()) != null )
      {
        if ( line.startsWith("Hardware") && line.indexOf(':') > 0 )
          return line.substring(line.indexOf(':') + 1).trim();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return Build.HARDWARE;
  }

  public static long getTotalMemoryMB(Context context)
  {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    return memoryInfo.totalMem / 1048576;
  }

  /**
   * The system keeps part of the RAM for itself, so the installed size is the total rounded up:
   * to 256 MB below 1 GB, to 512 MB from there (700 gives 768, 1400 gives 1536, 3700 gives 4096).
   */
  public static int getInstalledRAM_MB(long totalMB)
  {
    int step = totalMB > 1024 ? 512 : 256;
    return (int) ((totalMB + step - 1) / step * step);
  }

  public static String decodeRAMType(int ramType)
  {
    if ( ramType > 0 && ramType < RAM_TYPES.length )
      return RAM_TYPES[ramType];
    return "";
  }

  /**
   * Returns the corrected { width, height } for a device known to report a wrong resolution, and
   * null when no correction is known, as for every device so far.
   */
  public static int[] screenResolutionWorkarounds(int width, int height)
  {
    return null;
  }

  public static String build_Model_UC()
  {
    return Build.MODEL.toUpperCase(Locale.US);
  }
}
