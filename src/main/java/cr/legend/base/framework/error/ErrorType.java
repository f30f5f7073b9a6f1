package cr.legend.base.framework.error;

/**
 * The type of error.
 */

public enum ErrorType {

    /**
     * If none of the types below fits.
     */
    NONE,

    /**
     * Any network related issue.
     */
    NETWORK,

    /**
     * On 401 errors.
     */
    UNAUTHORIZED,

    /**
     * On 4xx errors.
     */
    CLIENT_SIDE,

    /**
     * On 5xx errors.
     */
    SERVER_SIDE,

    /**
     * When validation number is presented as an error.
     */
    EMPTY,

    /**
     * For "normal" errors.
     */
    GENERIC,

    /**
     * Use on a cancellation of the running tasks
     */
    CANCELED,

    /**
     * Used on conflict responses to retry the task
     */
    CONFLICT,

    /**
     * Carries no doc; its meaning is left to the code that sets it.
     */
    CUSTOM
}
