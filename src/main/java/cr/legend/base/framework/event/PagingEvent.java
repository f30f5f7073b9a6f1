package cr.legend.base.framework.event;

import cr.legend.base.framework.dao.model.Paging;
import cr.legend.base.framework.error.ResponseError;

/**
 *
 * Event that contains paging information by including a {@link Paging} object.
 *
 * You can either pass:
 *      - A {@link Paging} object loaded from the data.
 *      - A {@link ResponseError} if data was not loaded correctly.
 */
public abstract class PagingEvent extends BaseEvent {
    /**
     * Starts non-null so subscribers can read paging without a null check.
     */
    public Paging paging = new Paging();

    public PagingEvent() {
    }

    public PagingEvent(Paging paging) {
        // A null argument keeps the default empty Paging instead of clearing it.
        if (paging != null) {
            this.paging = paging;
        }
    }

    /**
     * Error events keep the default empty Paging as well.
     */
    public PagingEvent(ResponseError error) {
        super(error);
    }
}
