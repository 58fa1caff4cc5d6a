/*
 * Makes an image pulse in a loop. Two object animators scale the image on X and on Y from 1 to 1.2
 * and back to 1, and an animator set plays them together so the image grows and shrinks evenly.
 */
package com.zalberia.doorknowquestionbank.ui.constantview.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;

public class AnimatorUtil {

    /**
     * 获取动画类的实例
     */
    public static AnimatorUtil newInstance() {
        return new AnimatorUtil();
    }

    /**
     * 循环缩放动画
     */
    public void initShotAnim(ImageView img) {
        //动画集合：X、Y轴同时缩放
        AnimatorSet module1Anim = new AnimatorSet();
        //x轴上的缩放动画
        ObjectAnimator shotScaleXAnim = ObjectAnimator.ofFloat(img, "scaleX", 1f, 1.2f,1f);
        //Y轴上的缩放动画
        ObjectAnimator shotScaleYAnim = ObjectAnimator.ofFloat(img, "scaleY",1f,1.2f, 1f);

        // The repeat is set on each child animator, not on the set, so the pulse keeps running
        // after the set starts them.
        shotScaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        shotScaleYAnim.setRepeatCount(ValueAnimator.INFINITE);

        module1Anim.play(shotScaleXAnim).with(shotScaleYAnim);
        // The duration given to the set is applied to both children, so each grow-and-shrink cycle
        // takes 800 ms.
        module1Anim.setDuration(800).start();
    }
}
