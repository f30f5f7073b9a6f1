/*
 * Wraps an OkHttp request body and writes extra form parameters after its bytes, as a suffix of
 * &name=value pairs built once at construction; content type passes through unchanged.
 */
package cr.legend.base.framework.dao;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * To add post param to send parameters in the body
 */

public class AddPostParamRequestBody extends RequestBody {
    private final RequestBody body;
    private final String parameters;

    public AddPostParamRequestBody(RequestBody body, String paramName, String paramValue) {
        this.body = body;
        // Example: name a and value 1 give &a=1.
        parameters = "&".concat(paramName).concat("=").concat(paramValue);
    }

    public AddPostParamRequestBody(RequestBody body, Map<String, String> params) {
        this.body = body;
        String result = "";
        // Each entry adds its own leading &, in the map's iteration order; an empty map gives an
        // empty suffix.
        for(Map.Entry<String, String> param : params.entrySet()){
            result = result.concat("&").concat(param.getKey()).concat("=").concat(param.getValue());
        }
        this.parameters = result;
    }

    @Override
    public long contentLength() throws IOException {
        // Must match what writeTo emits: for &a=1 this adds 4 bytes.
        return body.contentLength() + parameters.getBytes(Charset.forName("UTF-8")).length;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
        sink.writeString(parameters, Charset.forName("UTF-8"));
    }
}
