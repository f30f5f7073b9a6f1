/*
 * Every getter returns a fixed value of false, zero or null, so code using the base class sees one
 * page of zero items and no offset to fetch more.
 */
package cr.legend.base.framework.dao.model;

/**
 * Paging state of a list; this default knows no pages, so it has no next or previous page.
 * Subclasses read their values from the responses.
 */
public class Paging {

    public boolean hasPrevious() {
        return false;
    }

    public boolean hasNext() {
        return false;
    }

    public int getTotalPages() {
        return 0;
    }

    public int getTotalItems() {
        return 0;
    }

    /**
     * The offset to ask for the next page with, or null when there is none.
     */
    public String getNextPageOffset() {
        return null;
    }
}
