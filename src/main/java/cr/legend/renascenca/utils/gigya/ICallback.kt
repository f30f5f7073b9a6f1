/*
 * Generic callback reporting a result of type R on success or an error of type E.
 */
package cr.legend.renascenca.utils.gigya

interface ICallback<R, E: Throwable?> {
    fun onSuccess(result: R)
    fun onError(error: E)
}
