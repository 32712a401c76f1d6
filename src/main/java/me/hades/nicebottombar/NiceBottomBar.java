/*
 * Lays out a row of equal-width tabs and tracks which one is selected. Callers queue BottomItem
 * entries with addItem and then call build(), which inflates one child per item. onMeasure splits
 * the width among the children and onLayout places them left to right. A finger release maps to a
 * slot and goes through selectPosition, which records the previous and current index, restyles
 * just those two slots and notifies the listener. Children, mViews and mItems share one index
 * order, and the restyling relies on it.
 */
package me.hades.nicebottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.hades.nicebottombar.base.BottomItem;
import me.hades.nicebottombar.base.Custom;

public class NiceBottomBar extends ViewGroup {
  private final String TAG = NiceBottomBar.class.getSimpleName();
  private List<BottomItem> mItems;
  private List<LinearLayout> mViews;
  /**
   * Counts automatic selections of slot 0 made while measuring, capped at two.
   */
  private int measureCount = 0;
  private int itemCount = 0;
  private int itemWidth = 0;
  private int itemHeight = 0;

  private float mTextSize;
  private int mTextColor;

  private int selectPos = 0;
  /**
   * -1 means there has been no earlier selection; no slot index matches it, so the first restyle
   * resets nothing.
   */
  private int lastSelectPos = -1;

  /**
   * Defaults to the shared static array from Custom; setItemColors swaps the reference.
   */
  private int[] mItemColors = Custom.itemColors;
  private int mBackColor = Custom.BACKCOLOR;

  private boolean isScale = true;

  public interface OnItemSelectListener {
    void onItemSelect(int position);
  }

  private OnItemSelectListener mListener;

  public NiceBottomBar(Context context) {
    this(context, null);
  }

  public NiceBottomBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NiceBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    mItems = new ArrayList<BottomItem>();
    mViews = new ArrayList<LinearLayout>();
    // ViewGroup skips onDraw by default; this turns drawing back on.
    setWillNotDraw(false);
    TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NiceBottomBar);
    isScale = ta.getBoolean(R.styleable.NiceBottomBar_isScale, true);
    // Falls back to 14 sp converted to pixels, e.g. 42 px at a scaled density of 3. The value is
    // applied later with COMPLEX_UNIT_PX, so it is not scaled twice.
    mTextSize = ta.getDimensionPixelSize(R.styleable.NiceBottomBar_TextSize,
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
            getResources().getDisplayMetrics()));
    mTextColor = ta.getColor(R.styleable.NiceBottomBar_TextColor, Color.WHITE);
    mBackColor = ta.getColor(R.styleable.NiceBottomBar_barColor, Custom.BACKCOLOR);
    ta.recycle();
  }

  /**
   * Only queues the item; nothing appears until build(). Returns this so calls can be chained.
   */
  public NiceBottomBar addItem(BottomItem item) {
    mItems.add(item);
    return this;
  }

  /**
   * Adds each new view to mViews and as a child in the same order, so index i means the same item
   * everywhere.
   */
  public void build() {
    for (BottomItem item : mItems) {
      LinearLayout view = getItemView(item);
      mViews.add(view);
      addView(view);
    }
    setBackgroundColor(mBackColor);
  }


  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Uses itemCount and itemWidth from the last onMeasure. For example, slot 2 of 270 px spans
    // 540 to 810 at the full measured height.
    for (int i = 0; i < itemCount; i++) {
      View view = getChildAt(i);
      view.layout(i * itemWidth, 0, itemWidth * (i + 1), itemHeight);
    }
  }


  public void setItemListener(OnItemSelectListener listener) {
    this.mListener = listener;
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    itemCount = getChildCount();
    // Width is split evenly, e.g. 1080 px across 4 items gives 270 each. Before build() adds
    // children, nothing is split or selected.
    if (itemCount == 0) return;
    // With an UNSPECIFIED width spec, 300 px is shared out. Integer division drops the remainder,
    // so 1000 px over 3 items leaves 1 px unused at the right.
    itemWidth = getDefaultSize(300, widthMeasureSpec) / itemCount;
    itemHeight = getMeasuredHeight();
    Log.d(TAG, "getMeasuredWidth() = " + getMeasuredWidth() + "itemWidth = " + itemWidth);
    Log.d(TAG, "item Height = " + itemHeight);
    for (int i = 0; i < itemCount; i++) {
      Log.d(TAG, "child id = " + i);
      View childView = getChildAt(i);
      measureChild(childView, widthMeasureSpec, heightMeasureSpec);
      // The child was just measured with its old params, so this width only applies on later
      // measure passes.
      childView.getLayoutParams().width = itemWidth;
    }
    // onMeasure can run several times; only the first two passes reset the selection to slot 0,
    // and each of them also calls the listener.
    if(measureCount < 2) {
      selectPosition(0);
      measureCount++;
    }
  }



  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_UP:
        // The touch x maps to a slot index, e.g. x = 600 with 270 px slots selects 2. A release
        // outside the slots selects nothing.
        if (ev.getX() >= 0 && ev.getX() < itemCount * itemWidth) {
          selectPosition((int) (ev.getX() / itemWidth));
        }
        break;
    }
    // Every event is consumed without calling super, so children receive no touches and the bar
    // handles taps as a whole.
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }


  private ImageView getImageView(int res) {
    ImageView iv = new ImageView(getContext());
    iv.setImageResource(res);
    return iv;
  }

  private TextView getTextView(String title) {
    TextView tv = new TextView(getContext());
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    tv.setText(title);
    tv.setTextColor(mTextColor);
    return tv;
  }

  private LinearLayout getItemView(BottomItem item) {
    LinearLayout view = (LinearLayout) View.inflate(getContext(), R.layout.bottm_item, null);
    BarViewHolder holder = new BarViewHolder(view);
    holder.iv.setImageResource(item.getIconRes());
    holder.tv.setTextColor(mTextColor);
    holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    holder.tv.setText(item.getTitle());
    // The tag lets setTextColor and changeBackColor reach the icon and title without searching
    // again.
    view.setTag(holder);
    return view;
  }

  public void setTextColor(int color) {
    mTextColor = color;
    for (LinearLayout ll : mViews) {
      BarViewHolder holder = (BarViewHolder) ll.getTag();
      holder.tv.setTextColor(mTextColor);
    }
  }

  /**
   * Touches only the new and previous slots, e.g. moving from 1 to 3 highlights 3 and restores 1.
   * Reselecting the same slot hits the first branch and keeps it highlighted.
   */
  private void changeBackColor() {
    Log.d(TAG, "last = " + lastSelectPos + "now = " + selectPos);
    for (int i = 0; i < itemCount; i++) {
      if (i == selectPos) {
        View view = mViews.get(i);
        BarViewHolder holder = (BarViewHolder) view.getTag();
        // Colors are indexed by position and repeat when there are more items than colors.
        view.setBackgroundColor(mItemColors[i % mItemColors.length]);
        if (isScale) {
          holder.tv.setScaleX(1.3f);
          holder.tv.setScaleY(1.3f);
          holder.iv.setScaleX(1.3f);
          holder.iv.setScaleY(1.3f);
        }
      } else if (i == lastSelectPos){
        View view = mViews.get(i);
        BarViewHolder holder = (BarViewHolder) view.getTag();
        view.setBackgroundColor(mBackColor);
        if (isScale) {
          holder.tv.setScaleX(1f);
          holder.tv.setScaleY(1f);
          holder.iv.setScaleX(1f);
          holder.iv.setScaleY(1f);
        }
      }
    }

  }

  private void selectPosition(int pos) {
    lastSelectPos = selectPos;

    selectPos = pos;
    changeBackColor();
    // Fires even when pos equals the current selection.
    if (mListener != null) mListener.onItemSelect(selectPos);
  }


  public void setItemColors(int[] itemColors) {
    // Read at the next selection, so an already highlighted slot keeps its old color.
    this.mItemColors = itemColors;
  }


  public void setBackColor(int backColor) {
    // Used when a slot is deselected; the bar's own background changes only if this is set before
    // build().
    this.mBackColor = backColor;
  }

  public void setScale(boolean isScale) {
    // Checked at each selection change, so switching it off leaves an already enlarged slot
    // enlarged.
    this.isScale = isScale;
  }
}
