package cr.legend.renascenca.dao.models

/**
 * Where an alert leads: a deep link or web address.
 */
data class TargetModel(val url: String)
