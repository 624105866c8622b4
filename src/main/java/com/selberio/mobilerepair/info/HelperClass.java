/*
 * Holds static helpers for a device-information UI: page index constants with their localized
 * titles, opening the product and support pages through SysInfo.openWebBrowser, and turning sizes,
 * flags and tri-state capability codes into display strings. Nothing here keeps state, and text
 * comes from the Context's string resources or package info. Numbers are formatted with
 * String.format in the default locale, so separators follow that locale.
 */
package com.selberio.mobilerepair.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selberio.mobilerepair.R;

import java.util.Locale;

public class HelperClass
{
  /**
   * Page indexes run from 0 to 13 without gaps, and NUM_PAGES is one past the last, so it can size
   * per-page arrays; getPageTitle maps each index to its title.
   */
  public static final int PAGE_SYSTEM = 0;
  public static final int PAGE_CPU = 1;
  public static final int PAGE_DISPLAY = 2;
  public static final int PAGE_NETWORK = 3;
  public static final int PAGE_BATTERY = 4;
  public static final int PAGE_ANDROID = 5;
  public static final int PAGE_DEVICES = 6;
  public static final int PAGE_THERMAL = 7;
  public static final int PAGE_SENSORS = 8;
  public static final int PAGE_APPS = 9;
  public static final int PAGE_CODECS = 10;
  public static final int PAGE_DIRS = 11;
  public static final int PAGE_SYSFILES = 12;
  public static final int PAGE_ABOUT = 13;
  public static final int NUM_PAGES = 14;
  
  public static final String URL_PRODUCT_WEBSITE = "http://www.sysinfo-app.example";
  public static final String URL_TECHSUPPORT = "http://app-forums.sysinfo-app.example";
  
  public static final int PERMISSION_REQUEST_CAMERA = 0;
  
  
  public static void openWebPage_ProductWebSite(Context context)
  {
    // With a default language of "de" the URL gains "&pl=de" after the fixed query; an empty
    // language leaves the URL unchanged.
    String url = URL_PRODUCT_WEBSITE + "/goto/?p=mainpage";
    
    Locale locale = Locale.getDefault();
    
    if ( locale != null )
    {
      String language = locale.getLanguage();
    
      if ( language != null && language.length() > 0 )
        url += "&pl=" + language;
    }
    
    SysInfo.openWebBrowser(context, url);
  }
  
  public static void openWebPage_ProductTechSupport(Context context)
  {
    SysInfo.openWebBrowser(context, URL_TECHSUPPORT);
  }
  
  
  public static String formatMB(Context context, Long mb)
  {
    String v = "";
    
    // 10240 MB and above is shown in GB with two decimals, e.g. 12288 gives 12.00 and the GB unit.
    // Smaller values are shown as whole MB, e.g. 2048 gives 2048 and the MB unit. A null mb throws
    // when it is unboxed.
    if ( mb >= 10240 )
      v = String.format("%.2f %s", (float)mb / 1024, context.getString(R.string.unit_gb));
    else
      v = String.format("%d %s", mb, context.getString(R.string.unit_mb));
    
    return v;
  }
  
  public static String longBytesToKBMBGB(Context context, Long sizeInBytes)
  {
    String v = "";
    
    // Picks the largest unit that divides the size exactly, not the nearest one: 3221225472 gives
    // 3 GB, 1572864 gives 1536 KB and 1536 gives 1536 bytes. Zero gives 0 GB. A null size throws
    // when it is unboxed.
    if ( (sizeInBytes % 1073741824) == 0 )
    {
      v = String.format("%d %s", sizeInBytes / 1073741824, context.getString(R.string.unit_gb));
    }
    else if ( (sizeInBytes % 1048576) == 0 )
    {
      v = String.format("%d %s", sizeInBytes / 1048576, context.getString(R.string.unit_mb));
    }
    else if ( (sizeInBytes % 1024) == 0 )
    {
      v = String.format("%d %s", sizeInBytes / 1024, context.getString(R.string.unit_kb));
    }
    else
    {
      v = String.format("%d %s", sizeInBytes, context.getString(R.string.unit_bytes));      
    }
    
    return v;
  }
  
  public static String enabledToStr(Context context, boolean value)
  {
    return value ? context.getString(R.string.value_enabled) : context.getString(R.string.value_disabled);
  }
  
  public static String supportedToStr(Context context, boolean value)
  {
    return value ? context.getString(R.string.value_supported) : context.getString(R.string.value_not_supported);
  }
  
  public static String presentToStr(Context context, boolean value)
  {
    return value ? context.getString(R.string.value_present) : context.getString(R.string.value_not_present);
  }
  
  public static String capSupportedToStr(Context context, int value)
  {
    // Code 2 means supported and 1 means not supported; any other value, including 0, is shown as
    // unknown.
    if ( value == 2 )
      return context.getString(R.string.value_supported);
    else if ( value == 1 )
      return context.getString(R.string.value_not_supported);
    else
      return context.getString(R.string.value_unknown);
  }
  
  public static String yesToStr(Context context, boolean value)
  {
    return value ? context.getString(R.string.value_yes) : context.getString(R.string.value_no);
  }
  
  
  public static String getOwnProductVersion(Context context)
  {
    // Without a context, and when the package lookup fails, the fixed string "2.9" is returned
    // instead of the installed versionName.
    if ( context == null )
      return "2.9";
    
    try
    {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
        return "2.9";
    }
  }
  
  public static String getPageTitle(Context context, int page)
  {
    // Returns null for any index outside 0 to 13, so callers must handle a missing title.
    switch ( page )
    {
    case PAGE_SYSTEM:
      return context.getString(R.string.pagetitle_system);
      
    case PAGE_CPU:
      return context.getString(R.string.pagetitle_cpu);
      
    case PAGE_DISPLAY:
      return context.getString(R.string.pagetitle_display);
      
    case PAGE_NETWORK:
      return context.getString(R.string.pagetitle_network);
      
    case PAGE_BATTERY:
      return context.getString(R.string.pagetitle_battery);
      
    case PAGE_ANDROID:
      return context.getString(R.string.pagetitle_android);
      
    case PAGE_DEVICES:
      return context.getString(R.string.pagetitle_devices);
      
    case PAGE_THERMAL:
      return context.getString(R.string.pagetitle_thermal);
      
    case PAGE_SENSORS:
      return context.getString(R.string.pagetitle_sensors);
      
    case PAGE_APPS:
      return context.getString(R.string.pagetitle_apps);
      
    case PAGE_CODECS:
      return context.getString(R.string.pagetitle_codecs);
      
    case PAGE_DIRS:
      return context.getString(R.string.pagetitle_dirs);
      
    case PAGE_SYSFILES:
      return context.getString(R.string.pagetitle_sysfiles);
      
    case PAGE_ABOUT:
      return context.getString(R.string.pagetitle_about);
    }
    
    return null;
  }
}
