/*
 * Backs a number detail screen. Favorites are added, removed and checked synchronously through the
 * injected daoAPI. getContent fetches one item by id through httpAPI and reports the result to the
 * callback passed at construction. Both daoAPI and httpAPI must be set by injection before any
 * method is called.
 */
package com.renmerel.android.model.source;

import com.renmerel.android.contract.ContentContract;
import com.renmerel.android.model.bean.BaseResponse;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.NumberContentResponse;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.ErrorResponse;

import rx.Subscription;

public class NumberDetailModel extends BaseModel implements ContentContract.ContentModel {

    /**
     * Receives every getContent outcome, success or failure; the favorite methods never use it.
     */
    private IBaseCallback callback;

    public NumberDetailModel(IBaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addToFavorites(ShuduNumberItem number) {
        daoAPI.add(number);
    }

    @Override
    public void delFromFavorites(ShuduNumberItem number) {
        daoAPI.remove(number);
    }

    @Override
    public boolean isAddedToFavorites(ShuduNumberItem number) {
        return daoAPI.contains(number);
    }

    @Override
    public Subscription getContent(int id) {
        return getAsyncObservable(
                httpAPI.getContent(id).map(BaseResponse::unwrap)
        ).subscribe(number ->
                        callback.onSuccess(new NumberContentResponse(number)),
                (e) -> {
                    callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberContent, e));
                }
        );
    }
}
