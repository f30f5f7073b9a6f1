/*
 * Receives regions on success, or on update with a modification date; otherwise a not-modified
 * trigger or a list of errors.
 */
package cr.legend.internal.proximity.model;

import cr.legend.internal.proximity.TPProximity;

import java.util.List;

public interface ITProximityCallback {
    void onSuccess(List<TPRegion> regions);

    void onUpdated(List<TPRegion> regions, String dateModified);

    void notModified(TPProximity.TRIGGER trigger);

    void onFailure(List<TPProximityError> errors);
}
