package com.selberio.mobilerepair.info;

/**
 * Device facts shared by the info screens. DB_RAM_Type is 0 while the RAM type is unknown.
 */
public class SysInfoSingleTon
{
  private static final SysInfoSingleTon instance = new SysInfoSingleTon();

  public int DB_RAM_Type = 0;
  public boolean isRoundWatch = false;

  public static SysInfoSingleTon getInstance()
  {
    return instance;
  }
}
