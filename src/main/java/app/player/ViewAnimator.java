/*
 * Wraps a view so an AnimationState can animate it with ViewPropertyAnimatorCompat. AnimationState
 * attaches an AnimationListener that runs its optional hooks: startAction on start, endHook on end
 * and completeAction on cancel. Null hooks are skipped, and no hook runs when the callback's view
 * is null.
 */
package app.player;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class ViewAnimator {
    public View view;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public static class AnimationListener implements ViewPropertyAnimatorListener {
        public AnimationState holder;

        public AnimationListener(AnimationState animationState) {
            holder = animationState;
        }

        @Override
        public void onAnimationStart(View view) {
            if (view != null) {
                ActionListener actionListener = holder.startAction;
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            if (view != null) {
                // The end hook must be a PlayerControlView.AnimationEndListener.AnimationEndHook;
                // it is cast to reach its owner view and hide that view's overlay, and any other
                // AnimationHook type throws ClassCastException.
                AnimationHook animationEndHook = holder.endHook;
                if (animationEndHook != null) {
                    ((PlayerControlView.AnimationEndListener.AnimationEndHook) animationEndHook).ownerListener.ownerView.overlayView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            if (view != null) {
                CompletionListener completionListener = holder.completeAction;
                if (completionListener != null) {
                    completionListener.onComplete();
                }
            }
        }
    }

    public static class AnimationState {
        public ActionListener startAction;
        public AnimationHook endHook;
        public CompletionListener completeAction;
        public final ViewPropertyAnimatorCompat animator;

        public AnimationState(ViewAnimator viewAnimator) {
            // The animator targets the wrapped view; the listener reads the hook fields when
            // events arrive, so hooks assigned after construction still run.
            animator = ViewCompat.animate(viewAnimator.view);
            AnimationListener listener = new AnimationListener(this);
            animator.setListener(listener);
        }
    }


}
