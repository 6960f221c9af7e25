/*
 * Runs number searches and reports results to a callback. One overload queries the app's HTTP API
 * through httpAPI. The other queries Algolia via AlgoliaHelper and converts the JSON hits with
 * Gson. Both wrap results in a ShuduNumberList tagged with the requested page, and both report
 * errors as NumberList ErrorResponses. httpAPI must be injected before the HTTP overload is used.
 */
package com.renmerel.android.model.source;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renmerel.android.data.AlgoliaHelper;
import com.renmerel.android.contract.SearchContract;
import com.renmerel.android.model.bean.BaseResponse;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.NumberFromAlgolia;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.entity.ErrorResponse;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.util.List;

import org.json.JSONObject;

public class SearchModel extends BaseModel implements SearchContract.SearchModel {

    private IBaseCallback callback;
    private AlgoliaHelper algoliaHelper;

    public SearchModel(IBaseCallback callback) {
        this.callback = callback;
        // Unlike the injected fields, the Algolia helper comes from getInstance() here, so the
        // Algolia search path works even if injection has not run.
        this.algoliaHelper = AlgoliaHelper.getInstance();
    }

    public Subscription search(String order, String orderBy, String keyword, int page) {
        return getAsyncObservable(
                httpAPI.getNumberList(order, orderBy, page, keyword, null, null).map(BaseResponse::unwrap)
        ).subscribe(list ->
                        callback.onSuccess(new ShuduNumberList(list, page)),
                (e) -> {
                    callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, e));
                }
        );
    }

    // use algolia
    @Override
    public Subscription search(String keyword, int page) {
        // Because of subscribeOn, the query runs on an io-scheduler thread. Results and errors
        // reach the callback on the Android main thread.
        return Observable.create((Observable.OnSubscribe<JSONObject>) subscriber ->
                        subscriber.onNext(algoliaHelper.query(keyword, page)))
               .map((Func1<JSONObject, List<ShuduNumberItem>>) this::toNumbers)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(numbers -> callback.onSuccess(new ShuduNumberList(numbers, page)),
                ex -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, ex)));
    }

    /**
     * Serializes the JSONObject back to text so Gson can bind it to NumberFromAlgolia. A
     * JsonParseException is rethrown unchanged, and inside the map step RxJava routes it to the
     * onFailure callback.
     */
    final List<ShuduNumberItem> toNumbers(JSONObject jsonObject) {
        Gson gson = new Gson();
        NumberFromAlgolia data ;
        try {
            data = gson.fromJson(jsonObject.toString(), NumberFromAlgolia.class);
        }
        catch (JsonParseException e) {
            throw e;
        }
        return data.getHits();
    }
}
