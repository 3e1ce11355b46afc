/*
 * Presenter contract with a single detach method for teardown.
 */
package app.presenter.base;

public interface Presenter {

  void detach();
}
