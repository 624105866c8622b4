package com.selberio.mobilerepair.widget.textcounter.formatters;

/**
 * Turns a counter's value into the text that CounterView shows.
 */
public interface Formatter {
    String format(float value);
}
