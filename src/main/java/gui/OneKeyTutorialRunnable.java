/*
 * Runs after the one-key intro fades in, starting the pulsing animation on HUD.oneKeyTutorial and
 * opening the Vip window.
 */
package gui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.soldarix.ciabasis.R;

import game.Game;

class OneKeyTutorialRunnable
implements Runnable
{
    @Override
    public void run() {
        final Animation animation = AnimationUtils.loadAnimation(Game.instance, R.anim.onekeyact);
        HUD.oneKeyTutorial.startAnimation(animation);
        Vip.open(0, 2);
    }
}
