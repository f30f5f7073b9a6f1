/*
 * Receives a region list with a date, a not-modified trigger, or an error.
 */
package cr.legend.internal.proximity.model;

import cr.legend.internal.proximity.TPProximity;

import java.util.ArrayList;

public interface ITPRegionCallback {


    void onSuccess(ArrayList<TPRegion> regions, String date);

    void notModified(TPProximity.TRIGGER trigger);

    void onFailure(TPProximityError error);

}
