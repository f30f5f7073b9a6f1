/*
 * Holds an error code and message with no setters; errorCode stays 0 and errorMessage null until
 * they are filled.
 */
package cr.legend.base.framework.error;

/**
 * Error metadata of external servers or web services, read into an {@link ErrorModel}.
 */
public class MetaModel {

    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
