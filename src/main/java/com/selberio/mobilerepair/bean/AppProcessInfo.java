package com.selberio.mobilerepair.bean;

/**
 * One running process, as found by CoreService's scan. Non-system processes start checked, so
 * that they are ended unless the user unchecks them.
 */
public class AppProcessInfo {
    public String appName;
    public String processName;
    public long memory;
    public boolean isSystem;
    public boolean checked;
}
