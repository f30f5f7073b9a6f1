/*
 * Delivers one region with its etag, or an error.
 */
package cr.legend.internal.proximity.model;

public interface ITPRegionDetailsCallback {

    void onSuccess(TPRegion region, String etag);

    void onFailure(TPProximityError error);

}
