/*
 * Base presenter that keeps the attached view, cast to its type parameter.
 */
package app.presenter.base;

public abstract class BasePresenter<T extends BaseView> implements Presenter {

    public T view;


    public void attachView(BaseView view) {

        this.view = (T) view;
    }


}
