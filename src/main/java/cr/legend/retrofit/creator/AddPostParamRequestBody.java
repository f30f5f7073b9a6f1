/*
 * Wraps an existing OkHttp request body and appends extra key=value pairs after it, each led by an
 * ampersand, so a form body "a=1" gains "&locale=en". Length, content type and written bytes all
 * come from the wrapped body plus the appended text. With a null wrapped body it reports length 0
 * and no type, and it writes nothing.
 */
package cr.legend.retrofit.creator;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class AddPostParamRequestBody extends RequestBody {
    public static final String EMPTY_STRING = "";
    public static final String PARAMETER_ASSIGN = "=";
    public static final String PARAMETER_DIVIDER = "&";

    private final RequestBody mBody;
    private final String mParameters;

    public AddPostParamRequestBody(RequestBody body, String paramKey, String paramValue) {
        mBody = body;
        // A single pair with key "k" and value "v" gives the suffix "&k=v".
        mParameters = PARAMETER_DIVIDER
                .concat(paramKey)
                .concat(PARAMETER_ASSIGN)
                .concat(paramValue);
    }

    public AddPostParamRequestBody(RequestBody body, Map<String, String> defaultRequestParams) {
        mBody = body;

        String parameters = EMPTY_STRING;
        // Pairs follow the map's iteration order. An empty map leaves the suffix empty, so the
        // wrapped body passes through unchanged.
        for (Map.Entry<String, String> entry : defaultRequestParams.entrySet()) {
            parameters = parameters.concat(PARAMETER_DIVIDER)
                    .concat(entry.getKey())
                    .concat(PARAMETER_ASSIGN)
                    .concat(entry.getValue());
        }
        mParameters = parameters;
    }

    @Override
    public long contentLength() throws IOException {
        // Parameters are written as UTF-8, so count their bytes, not their chars.
        long contentLength = mParameters.getBytes(Charset.forName("UTF-8")).length;
        if (mBody != null) {
            contentLength += mBody.contentLength();
        } else {
            contentLength = 0;
        }
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return mBody == null ? null : mBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapped bytes go first, so the leading ampersand joins the added pairs onto the
        // existing form fields.
        if (mBody != null) {
            mBody.writeTo(sink);
            sink.writeString(mParameters, Charset.forName("UTF-8"));
        }
    }
}
