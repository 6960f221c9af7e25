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

import java.util.List;

/**
 * Success and failure both go to the one callback given at construction. Failures carry the
 * requested title so the receiver can tell them apart.
 */
public class HistoryModel extends BaseModel implements NumberListContract.NumberListModel {

    private IBaseCallback callback;

    public HistoryModel(IBaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public Subscription getNumberList(String title, int year, int month, int page) {
        // Only titles listed under "cache_time_list" are read from and written to the local cache
        List<String> cachedTitles = (List<String>) ShuduApplication.getAppComponent().getCache().get("cache_time_list");
        // A missing list counts as no cached titles. Only a title found in it is served through
        // the cache, and the entry is stored under both title and page.
        if (cachedTitles != null && cachedTitles.contains(title)) {
            // The network request never receives the title. It sends only page, year and month, so
            // the title affects just the cache key and the result's label.
            return getAsyncObservableWithCache(() -> getNumbersFromCache(title, page), data -> cache.savePage(title, page, data), httpAPI.getNumberList(null, null, page, null, year, month).map(BaseResponse::unwrap))
                    .subscribe(o -> callback.onSuccess(new ShuduNumberList(o, title, page)),
                            t -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, t, title)));
        } else {
            // Titles not in the list skip the cache entirely, and their results are never stored.
            return getAsyncObservable(httpAPI.getNumberList(null, null, page, null, year, month).map(BaseResponse::unwrap))
                    .subscribe(o -> callback.onSuccess(new ShuduNumberList(o, title, page)),
                            t -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, t, title)));
        }
    }

    /**
     * Results are keyed by both the title and the page, so the same title with another page is a
     * separate entry.
     */
    private List<ShuduNumberItem> getNumbersFromCache(String key, int page) {
        return cache.getPage(key, page);
    }

    @Override
    public Subscription getTimeList(Integer year) {
        return getAsyncObservable(httpAPI.getNumberArchives(year).map(BaseResponse::unwrap))
                .subscribe(o -> callback.onSuccess(new TimeListBean(o)),
                        t -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.TimeList, t)));
    }
}
