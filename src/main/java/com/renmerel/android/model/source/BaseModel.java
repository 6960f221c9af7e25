package com.renmerel.android.model.source;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.data.ApiService2;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.exception.ErrorToObservableFunc;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.entity.ErrorResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Base of every model: gets the favorites store, the content server API and the disk cache from
 * the application component, and puts requests on the io/main threads with mapped errors.
 */
public abstract class BaseModel {

    /**
     * Set by the model injectors, so these fields must not be private.
     */
    ContentService daoAPI;

    ApiService2 httpAPI;

    CacheAPI cache;

    public BaseModel() {
        // Injection runs in the base constructor, so the fields are set before any subclass
        // constructor body runs. The app component must already exist.
        ShuduApplication.getAppComponent().injectModel(this);
    }

    /**
     * Runs the request on the io scheduler and delivers on the main thread; errors arrive after
     * the values before them, as ApiExceptions with a localized message.
     */
    public <T> Observable<T> getAsyncObservable(Observable<T> observable) {
        // Order matters. subscribeOn moves the work to io. observeOn(..., true) keeps an error
        // behind the values already sent. The error mapping comes last, so it covers failures from
        // every step above it.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .onErrorResumeNext(new ErrorToObservableFunc<T>());
    }

    /**
     * Emits the cached value first when there is one, then the network value, which is also
     * written to the cache; scheduled and mapped like getAsyncObservable.
     */
    public <T> Observable<T> getAsyncObservableWithCache(Func0<T> read, Action1<T> write, Observable<T> network) {
        // defer makes the cache read happen at subscription, on the io thread, and not when the
        // observable is built.
        Observable<T> cached = Observable.defer(() -> {
            T value = read.call();
            // A null read gives an empty start, so only the network value is emitted.
            return value == null ? Observable.<T>empty() : Observable.just(value);
        });
        // concat starts the network call only after the cache part completes. Only network values
        // are written back. A network error arrives after the cached value.
        return getAsyncObservable(Observable.concat(cached, network.doOnNext(write)));
    }

    /**
     * Receives a model's results and failures.
     */
    public interface IBaseCallback {

        void onSuccess(IResponse r);

        void onFailure(ErrorResponse e);
    }
}
