/*
 * Holds an error's code and message as strings. They come either from a MetaModel's error code and
 * message or from a numeric code and message, and the code is kept as text in both cases.
 */
package cr.legend.base.framework.error;

/**
 * Representation that simplifies ErrorModels from external servers or web services.
 */

public class ErrorModel {
    private String code;
    private String message;

    public ErrorModel(MetaModel metaModel) {
        this.code = String.valueOf(metaModel.getErrorCode());
        this.message = metaModel.getErrorMessage();
    }

    public ErrorModel(int code, String message) {
        // The code is stored as decimal text, so 409 becomes "409" and getCode returns that
        // string.
        this.code = String.valueOf(code);
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
