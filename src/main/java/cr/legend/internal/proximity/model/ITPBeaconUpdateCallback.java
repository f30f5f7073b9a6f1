/*
 * Reports whether a beacon update succeeded or failed with an error.
 */
package cr.legend.internal.proximity.model;

public interface ITPBeaconUpdateCallback {

    void onSuccess();

    void onFailure(TPProximityError error);

}
