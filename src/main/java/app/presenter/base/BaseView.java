/*
 * The one thing a presenter asks of its view: an Android Context.
 */
package app.presenter.base;

import android.content.Context;

public interface BaseView {

  /**
   * The view supplies the Context its presenter works with.
   */
  Context getViewContext();
}
