package net.midemex.ui.main

private object CheckRideStatusNoop : Function0<Unit> {
    override fun invoke() {
        // No-op
    }
}
