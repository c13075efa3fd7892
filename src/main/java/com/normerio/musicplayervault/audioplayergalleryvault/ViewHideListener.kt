/*
 * Hides the animated view by setting it to GONE when its animation ends; slideOutPlayer attaches
 * it to the slide-down.
 */
package com.normerio.musicplayervault.audioplayergalleryvault

import android.view.View
import android.view.animation.Animation

class ViewHideListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        // Hide the view after the animation ends
        view.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
