/*
 * Callback contract for anything able to open a given URL string.
 */
package cr.legend.renascenca.ui.webview

interface LinkHandler {
    fun openLink(url: String)
}
