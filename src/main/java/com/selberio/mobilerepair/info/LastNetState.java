/*
 * Mutable holder of the last observed network and SIM state, with -1 marking values not read yet.
 * lastSimState has four slots, and dualSimMethod takes one of the DUALSIMMETHOD codes, starting at
 * unknown.
 */
package com.selberio.mobilerepair.info;

public class LastNetState
{
  public int dualSimMethod = 0;
  public boolean fullRefresh = false;
  public int[] lastSimState = { -1, -1, -1, -1 };
  public int lastWifiState = -1;
  public boolean noPhone = false;
  public boolean noWifiFreqMethod = false;
  public int simCount = -1;
  
  public static final int DUALSIMMETHOD_UNKNOWN = 0;
  public static final int DUALSIMMETHOD_SINGLE = 1;
  public static final int DUALSIMMETHOD_KARBONN = 2;
  public static final int DUALSIMMETHOD_DS = 3;
  public static final int DUALSIMMETHOD_GEMINI = 4;
  public static final int DUALSIMMETHOD_51 = 5;
}
