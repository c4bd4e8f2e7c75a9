/*
 * Shows a loading screen: the layout is inflated, a redirecting label is shown or hidden, and a
 * progress strip widens from nothing to full width over five seconds. When that growth ends, a
 * countdown timer swaps the strip's background between two colors every 300 ms for up to fifteen
 * minutes. stopLoading cancels the animation and any running timer, then removes the view from
 * layout. The constructor always creates the animation, so stopLoading can be called at any time
 * after construction.
 */
package mobile.jaltero.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import mobile.jaltero.com.nativeplayer.ColorRes;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;

public class NPLoadingView extends RelativeLayout {
    /**
     * Stays null until the scale animation ends, which is why stopLoading checks it.
     */
    private CountDownTimer colorTimer;
    /**
     * Parity picks the color: the first tick makes this 1 and shows color2, the next makes it 2
     * and shows color1, and so on.
     */
    private int tickCount = 0;
    private int color1;
    private int color2;
    private boolean showRedirectText;
    private LinearLayout progressLayout;
    private ScaleAnimation progressAnimation;


    public NPLoadingView(Context context, boolean showRedirect) {
        super(context);
        showRedirectText = showRedirect;
        initView();

    }

    private void startProgressAnimation(){
        // Scales x from 0 to 1 around the horizontal center while y stays 1, so the strip widens
        // outward from its middle.
        progressAnimation = new ScaleAnimation(
                0f,1f,
                1f,1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        progressAnimation.setDuration(5000);
        // Fill-after keeps the full width once the 5000 ms run ends, instead of the strip dropping
        // back to its untransformed state.
        progressAnimation.setFillEnabled(true);
        progressAnimation.setFillAfter(true);

        progressLayout.startAnimation(progressAnimation);

        progressAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Colors are resolved only when blinking begins, so they are unset before the
                // strip is full.
                color1 = ContextCompat.getColor(getContext(), ColorRes.color_course_loading_progress_1);
                color2 = ContextCompat.getColor(getContext(), ColorRes.color_course_loading_progress_2);
                startColorTimer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startColorTimer(){
        // 15 * 60 * 1000 = 900000 ms at 300 ms per tick gives about 3000 ticks; onFinish does
        // nothing, so the last color set stays.
        colorTimer = new CountDownTimer(15 * 60 * 1000, 300) {

            public void onTick(long millisUntilFinished) {
                tickCount++;
                if(tickCount % 2 == 0){
                    progressLayout.setBackgroundColor(color1);
                }else {
                    progressLayout.setBackgroundColor(color2);
                }

            }

            public void onFinish() {

            }
        }.start();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.np_loading_view_layout, this);
        View redirectingTextView = findViewById(IdResources.npTvRedirecting);
        // INVISIBLE rather than GONE, so the label still keeps its place in the layout.
        redirectingTextView.setVisibility(showRedirectText ? VISIBLE : INVISIBLE);
        progressLayout =(LinearLayout)findViewById(IdResources.npProgressLinearlayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)progressLayout.getLayoutParams();

        startProgressAnimation();
    }
    public void stopLoading(){
        // Safe to call before the timer exists; the animation was created in the constructor.
        progressAnimation.cancel();
        if(colorTimer != null){
            colorTimer.cancel();
        }
        this.setVisibility(GONE);
    }
}
