package com.renmerel.android.model.source;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.contract.NumberListContract;
import com.renmerel.android.model.bean.BaseResponse;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.bean.TimeListBean;
import com.renmerel.android.model.entity.ErrorResponse;

import rx.Subscription;

import java.util.HashMap;
import java.util.List;

/**
 * Success and failure both go to the one callback given at construction. Failures carry the
 * requested time so the receiver can tell them apart.
 */
public class HistoryModel extends BaseModel implements NumberListContract.NumberListModel {

    private IBaseCallback callback;

    public HistoryModel(IBaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public Subscription getNumberList(String time, int page, int count, int type) {
        // Only times listed under "cache_time_list" are read from and written to the local cache
        List<String> cachedTimes = (List<String>) ShuduApplication.getAppComponent().getCache().get("cache_time_list");
        // A missing list counts as no cached times. Only a time found in it is served through the
        // cache, and the entry is stored under both time and type.
        if (cachedTimes != null && cachedTimes.contains(time)) {
            // The network request never receives time. It sends only type, page and count, so the
            // time affects just the cache key and the result's label.
            return getAsyncObservableWithCache(() -> getNumbersFromCache(time, type), data -> cache.savePage(time, type, (List<ShuduNumberItem>) data), httpAPI.getNumberList(null, null, type, null, page, count).map(BaseResponse::unwrap))
                    .subscribe(o -> callback.onSuccess(new ShuduNumberList((List<ShuduNumberItem>) o, time, type)),
                            t -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, (Throwable) t, time)));
        } else {
            // Times not in the list skip the cache entirely, and their results are never stored.
            return getAsyncObservable(httpAPI.getNumberList(null, null, type, null, page, count).map(BaseResponse::unwrap))
                    .subscribe(o -> callback.onSuccess(new ShuduNumberList((List<ShuduNumberItem>) o, time, type)),
                            t -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, (Throwable) t, time)));
        }
    }

    /**
     * Results are keyed by both the time and the type, so the same time with another type is a
     * separate entry.
     */
    private List<ShuduNumberItem> getNumbersFromCache(String key, int type) {
        return cache.getPage(key, type);
    }

    @Override
    public Subscription getTimeList(Integer page) {
        return getAsyncObservable(httpAPI.getNumberArchives(page).map(BaseResponse::unwrap))
                .subscribe(o -> callback.onSuccess(new TimeListBean((HashMap) o)),
                        t -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.TimeList, (Throwable) t)));
    }
}
