package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.android.exception.ApiException;
import com.renmerel.android.exception.HttpServiceException;
import com.renmerel.android.model.bean.BaseResponse;
import com.renmerel.android.model.source.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** The rules the models rest on: cache then network, and the server's envelope. */
@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {

    private final BaseModel model = new BaseModel() {
    };

    /** Subscribes and runs the main looper until the stream ends; returns what it emitted, then the error. */
    private static List<Object> collect(Observable<?> observable) {
        List<Object> seen = new ArrayList<>();
        boolean[] done = {false};
        observable.subscribe(seen::add, e -> {
            seen.add(e);
            done[0] = true;
        }, () -> done[0] = true);
        waitFor(() -> done[0]);
        return seen;
    }

    @Test
    public void cacheComesFirstThenTheNetworkValueIsWritten() {
        List<String> written = new ArrayList<>();
        List<Object> seen = collect(model.getAsyncObservableWithCache(() -> "cached", written::add,
                Observable.just("network")));
        assertEquals(List.of("cached", "network"), seen);
        assertEquals(List.of("network"), written);

        written.clear();
        seen = collect(model.getAsyncObservableWithCache(() -> null, written::add,
                Observable.<String>error(new IllegalStateException("down"))));
        assertEquals(1, seen.size());
        // Errors arrive mapped to an ApiException with the app's own message.
        assertTrue(seen.get(0) instanceof ApiException);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exception_illegalstate), ((ApiException) seen.get(0)).getMessage());
        assertTrue(written.isEmpty());
    }

    @Test
    public void envelopeUnwrapsDataOrThrowsItsMessage() {
        Gson gson = new Gson();
        BaseResponse<List<Integer>> ok = gson.fromJson("{\"code\":200,\"message\":\"ok\",\"data\":[1,2]}",
                new TypeToken<BaseResponse<List<Integer>>>() { }.getType());
        assertEquals(List.of(1, 2), ok.unwrap());

        BaseResponse<Object> missing = gson.fromJson("{\"code\":404,\"message\":\"no content 7\",\"data\":null}",
                new TypeToken<BaseResponse<Object>>() { }.getType());
        try {
            missing.unwrap();
            throw new AssertionError("no exception");
        } catch (HttpServiceException e) {
            assertEquals("no content 7", e.getMessage());
        }
    }
}
