package com.selberio.mobilerepair.widget.textcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selberio.mobilerepair.widget.textcounter.formatters.Formatter;

import java.text.NumberFormat;

/**
 * A TextView that counts from a start value to an end value, one increment every time interval.
 */
public class CounterView extends TextView {
    private boolean autoFormat = true;
    private boolean autoStart = true;
    private Formatter formatter;
    private float increment = 1f;
    private long timeInterval = 10;
    private float startValue;
    private float endValue;

    private float currentValue;

    private final Runnable counter = new Runnable() {
        @Override
        public void run() {
            if (currentValue >= endValue) {
                setCurrentTextValue(endValue);
                return;
            }
            setCurrentTextValue(currentValue);
            currentValue += increment;
            postDelayed(this, timeInterval);
        }
    };

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a value at once: with auto format as a locale's number, else through the formatter.
     */
    public void setCurrentTextValue(float value) {
        if (autoFormat || formatter == null) {
            setText(NumberFormat.getInstance().format(value));
        } else {
            setText(formatter.format(value));
        }
    }

    public void setAutoFormat(boolean autoFormat) {
        this.autoFormat = autoFormat;
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
    }

    /**
     * With auto start, the count starts as soon as its end value is set.
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setIncrement(float increment) {
        this.increment = increment;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
        if (autoStart) {
            start();
        }
    }

    public void start() {
        removeCallbacks(counter);
        currentValue = startValue;
        post(counter);
    }
}
