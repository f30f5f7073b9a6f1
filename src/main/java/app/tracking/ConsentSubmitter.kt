/*
 * Applies consent through the shared ConsentController session, reading both refs only when submit
 * runs so that their latest values are used.
 */
package app.tracking

import kotlin.jvm.internal.Ref

internal class ConsentSubmitter(
    private val regulationRef: Ref.ObjectRef<Regulation>,
    private val consentStateRef: Ref.ObjectRef<ConsentHost>
) {
    internal suspend fun submit() {
        val regulation = regulationRef.element
        val state = consentStateRef.element
        ConsentController.session.applyConsent(regulation, state)
    }
}
