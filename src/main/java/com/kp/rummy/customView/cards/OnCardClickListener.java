/*
 * Adds nothing to View.OnClickListener; it gives card clicks their own listener type.
 */
package com.kp.rummy.customView.cards;

import android.view.View;

public interface OnCardClickListener extends View.OnClickListener {
}
