/*
 * Marker interface with no methods, implemented by chapter cache tasks.
 */
package app.service.cache;

public interface CacheTask {

}
