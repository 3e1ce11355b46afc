/*
 * Two enums for page turning: Mode maps a stored integer to a turn style, and Direction tells
 * whether a drag turns forward, back or not at all.
 */
package com.gallarex.booker.view.read.animation;

/**
 * The page-turn styles of the reader settings and the direction of a turn. ContentPage moves the
 * page with the finger along the style's axis (vertical for SCROLL, horizontal for the others)
 * and turns it on release; no style draws a curl.
 */
public class BaseAnimation {

    public enum Mode {
        COVER, SIMULATION, SCROLL, SLIDE;

        /**
         * The style index stored as TURN_PAGE_STYLE, in the order above: 0 cover, 1 simulation,
         * 2 scroll, 3 slide. Any other value gives COVER.
         */
        public static Mode getPageMode(int style) {
            // The bounds check keeps out-of-range indexes away from values(), e.g. 5 or -1 both
            // give COVER.
            return style > 0 && style < values().length ? values()[style] : COVER;
        }
    }

    public enum Direction {
        NONE, NEXT, PREV
    }
}
