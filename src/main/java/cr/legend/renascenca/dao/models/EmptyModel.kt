/*
 * Declares a class with no properties or members, so its instances carry no data.
 */
package cr.legend.renascenca.dao.models

class EmptyModel
