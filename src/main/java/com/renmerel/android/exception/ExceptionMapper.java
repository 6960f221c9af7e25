/*
 * Turns any caught Throwable into an ApiException whose message comes from a string resource for
 * its category, after logging the original through ErrorLogAction.
 */
package com.renmerel.android.exception;

import com.google.gson.JsonParseException;
import com.renmerel.android.R;
import com.renmerel.android.application.ShuduApplication;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmIOException;

import java.net.SocketTimeoutException;

/**
 * 异常映射
 *
 */
public class ExceptionMapper {
    public ExceptionMapper() {
    }

    /**
     * 将{@param e}映射为{@link ApiException}
     * @param e 捕获的异常
     * @return {@link ApiException}
     */
    public static ApiException toApiException(Throwable e) {
        // Logging comes first, so every error is reported even though its detail is then dropped.
        ErrorLogAction.getInstance().logError(e);
        // The first matching check wins. A plain ApiException matches none of these tests and ends
        // with the unknown message. For example, a SocketTimeoutException skips the earlier tests
        // and gets the timeout message.
        if (e instanceof NetworkException) {
            return new ApiException(ShuduApplication.getAppContext().getString(R.string.exception_net_error));
        } else if (e instanceof JsonParseException) {
            return new ApiException(ShuduApplication.getAppContext().getString(R.string.exception_data_error));
        } else if ((e instanceof DaoException) || (e instanceof RealmIOException) || (e instanceof RealmException)) {
            return new ApiException(ShuduApplication.getAppContext().getString(R.string.exception_dao));
        } else if (e instanceof HttpServiceException) {
            return new ApiException(ShuduApplication.getAppContext().getString(R.string.exception_http_service_error));
        } else if (e instanceof IllegalStateException) {
            return new ApiException(ShuduApplication.getAppContext().getString(R.string.exception_illegalstate));
        } else if (e instanceof SocketTimeoutException) {
            return new ApiException(ShuduApplication.getAppContext().getString(R.string.exception_http_timeout));
        } else {
            return new ApiException(ShuduApplication.getAppContext().getString(R.string.exception_unknown));
        }
    }
}
