package com.dornemex.re.housekeeper.improve.common.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator.AnimatorListener的空实现，按需重写
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
