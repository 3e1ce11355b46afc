package app.presenter.base;

public abstract class BasePresenter<T extends View2> implements Presenter {

    public T view;


    /**
     * Unchecked cast: a wrong view type only fails where view is used.
     */
    public void attachView(View2 view) {

        this.view = (T) view;
    }


}
