/*
 * Declares an empty class whose instances carry no data beyond their type.
 */
package app.bean;

public class SyncEvent {
}
