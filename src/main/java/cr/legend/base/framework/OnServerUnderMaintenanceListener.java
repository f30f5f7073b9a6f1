/*
 * A single callback that carries the ResponseError for the server-under-maintenance case.
 */
package cr.legend.base.framework;

import cr.legend.base.framework.error.ResponseError;

public interface OnServerUnderMaintenanceListener
{
    void onServerUnderMaintenance(ResponseError error);
}
