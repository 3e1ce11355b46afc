/*
 * Holds plain option flags and one SoftInputListener. It has no logic, so anything left unset
 * stays false or null.
 */
package app.keyboard;

/**
 * SoftInputAssist's settings: how the window is laid out and who hears about the keyboard.
 */
public class LayoutConfig {
    public boolean isFullScreen;
    public boolean statusBarTranslucent;
    public boolean addStatusBarHeight;
    public boolean adjustNavBar;
    public boolean navBarAware;
    public boolean statusBarAware;
    public SoftInputListener listener;
}
