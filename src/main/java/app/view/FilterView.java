/*
 * Extends Presenter and adds no methods of its own to it.
 */
package app.view;

import app.presenter.base.Presenter;

public interface FilterView extends Presenter {
}
