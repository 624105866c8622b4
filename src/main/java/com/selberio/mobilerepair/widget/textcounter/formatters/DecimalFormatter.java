package com.selberio.mobilerepair.widget.textcounter.formatters;

import java.text.DecimalFormat;

/**
 * Shows the value with two decimals, e.g. 12.5 as "12.50".
 */
public class DecimalFormatter implements Formatter {
    private final DecimalFormat format = new DecimalFormat("0.00");

    @Override
    public String format(float value) {
        return format.format(value);
    }
}
