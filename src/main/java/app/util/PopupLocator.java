/*
 * Computes where on screen to show a popup next to an anchor view. It measures the popup's natural
 * size and puts it below the anchor, or above it when the room below is too small.
 */
package app.util;

import android.view.View;
import android.view.View.MeasureSpec;

public class PopupLocator
{
    /**
     * Both must be set to the screen size before computePopupLocation, which throws
     * IllegalStateException while either is still -1.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;

    public static int[] computePopupLocation( View anchor, View content )
    {
        int[] resultLocation = new int[ 2 ];
        int[] anchorLocation = new int[ 2 ];
        anchor.getLocationOnScreen( anchorLocation );
        int anchorHeight = anchor.getHeight();

        if( screenHeight == -1 ) {
            throw new IllegalStateException( "You can't invoke this before init() invoked!" );
        }
        if( screenWidth == -1 ) {
            throw new IllegalStateException( "You can't invoke this before init() invoked!" );
        }

        int measureSpecMode = MeasureSpec.UNSPECIFIED;
        // An unspecified spec of size 0 lets the content report its full desired size.
        int contentSpec = MeasureSpec.makeMeasureSpec(0, measureSpecMode);
        content.measure(contentSpec, contentSpec);

        int popupHeight = content.getMeasuredHeight();
        int popupWidth = content.getMeasuredWidth();

        // Not enough room below the anchor: place the popup above it
        boolean showFromBottom = ( screenHeight - anchorLocation[ 1 ] - anchorHeight < popupHeight );
        if(showFromBottom ){
            // With a 1080 x 1920 screen, an anchor at (900, 1800) that is 60 high and a 200 x 300
            // popup, the room below is 60, so the popup goes above at y 1500. Its x is 1080 - 900
            // - 100 = 80, worked out the same way in both branches.
            resultLocation[ 0 ] = screenWidth - anchorLocation[ 0 ] - popupWidth/2;
            resultLocation[ 1 ] = anchorLocation[ 1 ] - popupHeight;
        }else{
            resultLocation[ 0 ] = screenWidth - anchorLocation[ 0 ] - popupWidth/2;
            resultLocation[ 1 ] = anchorLocation[ 1 ] + anchorHeight;
        }
        return resultLocation;
    }
}
