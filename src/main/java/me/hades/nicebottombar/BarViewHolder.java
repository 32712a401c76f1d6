/*
 * Caches the icon and title views of one inflated bar item so the bar can restyle them later.
 */
package me.hades.nicebottombar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 描述：NiceBottomBar 中的元素
 */

class BarViewHolder {
  ImageView iv;
  TextView tv;

  public BarViewHolder(View view) {
    iv = view.findViewById(R.id.iv_bottom_icon);
    tv = view.findViewById(R.id.tv_bottom_title);
  }
}
