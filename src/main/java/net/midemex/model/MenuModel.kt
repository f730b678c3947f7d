/*
 * Holds an Int code, a count starting at 0, and a MenuItem whose field is marked transient.
 */
package net.midemex.model

import android.view.MenuItem

class MenuModel(var cdMenu: Int = 0, @Transient var menuItem: MenuItem? = null) {
    var nrNotifica = 0
}
