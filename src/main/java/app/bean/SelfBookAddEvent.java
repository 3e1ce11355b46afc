/*
 * Declares a class whose constructor accepts a SelfBook and stores no fields.
 */
package app.bean;

import com.gallarex.booker.beans.SelfBook;

public class SelfBookAddEvent {
    public SelfBookAddEvent(SelfBook book) {}
}
