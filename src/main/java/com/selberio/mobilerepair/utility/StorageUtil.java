package com.selberio.mobilerepair.utility;

import com.selberio.mobilerepair.model.StorageSize;

public class StorageUtil {

    private static final String[] SUFFIXES = {"B", "KB", "MB", "GB"};

    /**
     * Picks the largest unit that keeps the value at 1 or more: 1536 bytes give 1.5 KB, and
     * anything under 1 KB stays in bytes.
     */
    public static StorageSize convertStorageSize(long bytes) {
        StorageSize storageSize = new StorageSize();
        float value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < SUFFIXES.length - 1) {
            value /= 1024;
            unit++;
        }
        storageSize.value = value;
        storageSize.suffix = SUFFIXES[unit];
        return storageSize;
    }
}
