/*
 * Short boost screen: on creation it calls RecentProcess.KILLs to kill the background processes of
 * installed user apps, then plays a timed circle animation and fades out. A Handler runnable
 * drives the circle through a step counter. When the circle reports its end, the label changes and
 * the layout starts its fade, and the end of that fade finishes the activity.
 */
package com.app.phonecleaner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;

public class Transparent_Booster extends Activity {
    Handler handle=new Handler();
    Runnable run;
    /**
     * 0 before the circle starts, 1 while it runs, 2 once it has been stopped.
     */
    int step = 0;
    AnimatedCircleLoadingView acl;
    TextView boostLable;
    Animation alphagone;
    RelativeLayout transparentLayout;
    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent_booster);
        acl = findViewById(R.id.circle_loading_view);
        boostLable=findViewById(R.id.boostLable);
        alphagone=AnimationUtils.loadAnimation(Transparent_Booster.this,R.anim.alpha_out_slow);
        transparentLayout=findViewById(R.id.transparentLayout);
        transparentLayout.setVisibility(RelativeLayout.VISIBLE);
        // The kills run on the main thread before any listener or animation is set up.
        RecentProcess.KILLs(Transparent_Booster.this);
        acl.setAnimationListener(new AnimatedCircleLoadingView.AnimationListener() {
            @Override
            public void onAnimationEnd(boolean success) {
                    boostLable.setText("Excellent.");
                    boostLable.clearAnimation();
                    transparentLayout.startAnimation(alphagone);
                   
            }
        });
        alphagone.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finish() does not end this method, so the layout is also hidden before the
                // activity closes.
                finish();
                transparentLayout.setVisibility(RelativeLayout.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Step 0 starts the loading animation, step 1 finishes it
        run=new Runnable() {
            @Override
            public void run() {
                if(step==0)
                {
                    step = 1;
                    // The next step is queued before the animation starts. At 1 s the animation
                    // starts, at 2 s stopOk runs, and the post at 3 s finds step 2 and does nothing.
                    handle.postDelayed(run,1000);
                    acl.startDeterminate();
                }
                else if(step==1) {
                    step = 2;
                    acl.stopOk();
                    handle.postDelayed(run,1000);
                }
            }
        };
        // The first step runs one second after creation.
        handle.postDelayed(run,1000);
        // The label pulses while the circle runs; the circle's end listener clears this animation.
        boostLable.startAnimation(AnimationUtils.loadAnimation(Transparent_Booster.this,R.anim.alpha_in_out));

    }
}
