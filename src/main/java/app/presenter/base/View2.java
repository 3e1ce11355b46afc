package app.presenter.base;

import android.content.Context;

public interface View2 {

  /**
   * The view supplies the Context its presenter works with.
   */
  Context getContext2();
}
