/*
 * Supplies a tourguide tooltip's title, text, colours, shadow, placement, pointer and fade-in as
 * getters, each built only when the tooltip calls it.
 */
package net.midemex.ui.address

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import net.midemex.R
import tourguide.tourguide.Pointer

// The tooltip that points at the "more results" text when a search finds nothing.
internal fun toolTipTitle(context: Context): () -> String = { context.getString(R.string.more_results_title) }
internal fun toolTipDescription(context: Context): () -> String = { "Toque aqui para ver todos os resultados da busca." }
internal fun toolTipTextColor(context: Context): () -> Int = { Color.WHITE }
/**
 * ContextCompat resolves colorPrimary from resources at call time and works on every API level.
 */
internal fun toolTipBackgroundColor(context: Context): () -> Int = { ContextCompat.getColor(context, R.color.colorPrimary) }
internal val toolTipShadow: () -> Boolean = { true }
/**
 * Places the tooltip below the view it points at.
 */
internal val toolTipGravity: () -> Int = { Gravity.BOTTOM }
/**
 * Leaves the pointer at its defaults.
 */
internal val toolTipPointer: Pointer.() -> Unit = {}
/**
 * Fades from fully transparent to opaque over 600 ms each time a tooltip is shown.
 */
internal val toolTipEnterAnimation: () -> Animation = { AlphaAnimation(0f, 1f).apply { duration = 600 } }
