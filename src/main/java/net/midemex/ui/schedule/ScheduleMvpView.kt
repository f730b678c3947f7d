/*
 * Marker view interface that adds no members.
 */
package net.midemex.ui.schedule

import net.midemex.ui.base.MvpView

interface ScheduleMvpView : MvpView
