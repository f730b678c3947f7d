/*
 * Shared no-op object for any place that needs a () -> Unit cancel action.
 */
package net.midemex.ui.main

internal object OpenEditMapAddressCancel : () -> Unit {
    override fun invoke() {}
}
