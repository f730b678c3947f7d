/*
 * A zero-argument callback whose invoke does nothing, for callers that require one.
 */
package net.midemex.ui.main

internal object CheckRideStatusNoop : Function0<Unit> {
    override fun invoke() {
        // No-op
    }
}
