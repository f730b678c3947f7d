package net.midemex

import java.security.Permission

/** Test support: turns System.exit into an exception, so a screen that closes the app can be tested. */
@Suppress("DEPRECATION", "removal")
class ExitTrap {
    class Exit : SecurityException()

    var status: Int? = null
    private val previous = System.getSecurityManager()

    init {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw Exit()
            }
        })
    }

    fun release() = System.setSecurityManager(previous)
}
