/*
 * RxJava 3 Observer base whose four callbacks all do nothing, so subclasses override only the
 * events they care about. Any error reaching onError is dropped unless a subclass overrides it.
 */
package com.gallarex.booker.data;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract  class CustomObserver<T>  implements Observer<T>{

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull T t) {

    }

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
