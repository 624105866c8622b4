package com.selberio.mobilerepair.model;

/**
 * A size as a value in its unit, e.g. 1.5 with the suffix "MB".
 */
public class StorageSize {
    public float value;
    public String suffix;
}
