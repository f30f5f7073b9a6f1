/*
 * Holds one maintenance status flag as a read-only Boolean.
 */
package cr.legend.renascenca.dao.models

class MaintenanceModel (
    val status: Boolean
)
