/*
 * Four choices of which system bars stay shown: both, neither, or all but one.
 */
package com.gallarex.booker.view.bar;

/**
 * Which system bars StatusBarHelper hides.
 */
public enum ImpressiveStatus {
    SHOW_ALL,
    HIDE_ALL,
    HIDE_STATUS_BAR,
    HIDE_NAVIGATION_BAR
}
