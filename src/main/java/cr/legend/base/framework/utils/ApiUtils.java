/*
 * Pulls a displayable text out of an API error body by scanning its message list in order.
 */
package cr.legend.base.framework.utils;

import android.text.TextUtils;

import cr.legend.base.framework.error.MessageModel;
import cr.legend.base.framework.error.ResponseError;

import java.util.List;

/**
 * Helpers for the API's error bodies.
 */
public class ApiUtils {

    /**
     * The first non-empty message text of the error, or null when it has none.
     */
    public static String getResponseErrorMessage(ResponseError error) {
        // A null error and a null list both reach the null result. Null entries and empty texts
        // are skipped, so the messages [null, "", "Bad"] give "Bad".
        List<MessageModel> messages = error == null ? null : error.getMessages();
        if (messages != null) {
            for (MessageModel message : messages) {
                if (message != null && !TextUtils.isEmpty(message.getMessage())) {
                    return message.getMessage();
                }
            }
        }
        return null;
    }
}
