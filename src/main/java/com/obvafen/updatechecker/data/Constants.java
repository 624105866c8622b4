package com.obvafen.updatechecker.data;

/**
 * Different data and constants used by the Update Checker.
 */
public class Constants {

    /**
     * Tag used on log messages.
     */
    public static final String LOG_TAG = "UpdateChecker";

}
