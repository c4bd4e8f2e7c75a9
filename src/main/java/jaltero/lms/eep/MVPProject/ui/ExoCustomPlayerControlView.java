/*
 * Extends ExoPlayer's PlayerControlView so the controls fade out and in rather than switching
 * instantly. hide plays fade_out and calls the library's hide only after the animation ends. When
 * the controls are hidden, show plays fade_in and calls the library's show after it ends. The four
 * constructors pass straight to the matching superclass constructors.
 */
package jaltero.lms.eep.MVPProject.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.exoplayer2.ui.PlayerControlView;

import jaltero.lms.eep.R;

public class ExoCustomPlayerControlView extends PlayerControlView {
    public ExoCustomPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr, AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr, playbackAttrs);
    }

    public ExoCustomPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExoCustomPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoCustomPlayerControlView(Context context) {
        super(context);
    }


    @Override
    public void hide() {
        // The controls stay visible and keep receiving touches until onAnimationEnd runs
        // super.hide.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The qualified super call reaches PlayerControlView's hide; a plain hide() here
                // would run this override again and loop.
                ExoCustomPlayerControlView.super.hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void show() {
        // Only hidden controls fade in; if they are already visible, super.show runs at once with
        // no animation.
        if (!this.isVisible()) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ExoCustomPlayerControlView.super.show();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        else
        {
            super.show();
        }
    }
}
