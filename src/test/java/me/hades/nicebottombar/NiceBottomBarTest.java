/*
 * Exercises NiceBottomBar under Robolectric at xhdpi density. Each bar is laid out at 1080 by 150
 * pixels and driven with synthetic touches. The bar helper registers a listener that appends every
 * reported index to the shared selected list. Tests then check backgrounds, text colors, sizes and
 * scales read back through each child's BarViewHolder tag. JUnit makes a new instance per test
 * method, so selected starts empty in each test.
 */
package me.hades.nicebottombar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import java.util.ArrayList;
import java.util.List;

import me.hades.nicebottombar.base.BottomItem;
import me.hades.nicebottombar.base.Custom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class NiceBottomBarTest {
  private final List<Integer> selected = new ArrayList<>();

  /**
   * Attrs may be null to get the default styling; the listener is attached after build, so
   * selections made during later layout and touches are recorded.
   */
  private NiceBottomBar bar(AttributeSet attrs, int items) {
    NiceBottomBar bar = new NiceBottomBar(RuntimeEnvironment.getApplication(), attrs);
    for (int i = 0; i < items; i++) {
      bar.addItem(new BottomItem(android.R.drawable.ic_menu_call, "item " + i));
    }
    bar.build();
    bar.setItemListener(selected::add);
    return bar;
  }

  private static void show(NiceBottomBar bar) {
    // Exact specs of 1080 by 150 pixels make each slot's width predictable, for example 270 pixels
    // with four items.
    bar.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY));
    bar.layout(0, 0, 1080, 150);
  }

  private static void touch(NiceBottomBar bar, int action, float x) {
    // y 75 sits halfway down the 150-pixel bar, so only x decides which slot is hit.
    bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 75, 0));
  }

  private static int color(View view) {
    // Throws ClassCastException if the background is not a ColorDrawable, which also fails the
    // test.
    return ((ColorDrawable) view.getBackground()).getColor();
  }

  private static BarViewHolder holder(NiceBottomBar bar, int i) {
    // Each child view carries its BarViewHolder as the tag, giving the tests direct access to its
    // tv and iv.
    return (BarViewHolder) bar.getChildAt(i).getTag();
  }

  @Test
  public void layoutAttributesStyleTheBar() {
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.barColor, "#FF112233")
        .addAttribute(R.attr.TextColor, "#FFFFFFFF")
        .addAttribute(R.attr.TextSize, "20px")
        .addAttribute(R.attr.isScale, "false")
        .build();
    NiceBottomBar bar = bar(attrs, 2);
    show(bar);
    // Two 540-pixel slots put x 800 in slot 1; with isScale false its icon stays at scale 1.
    touch(bar, MotionEvent.ACTION_UP, 800);

    assertEquals(0xFF112233, color(bar));
    assertEquals(0xFF112233, color(bar.getChildAt(0)));
    assertEquals(0xFFFFFFFF, holder(bar, 1).tv.getCurrentTextColor());
    assertEquals(20f, holder(bar, 1).tv.getTextSize(), 0f);
    assertEquals(1f, holder(bar, 1).iv.getScaleX(), 0f);
  }

  @Test
  public void buildAddsOneChildPerItemOnAnOpaqueBar() {
    NiceBottomBar bar = bar(null, 3);

    assertEquals(3, bar.getChildCount());
    assertEquals("item 2", holder(bar, 2).tv.getText().toString());
    assertNotNull(holder(bar, 2).iv.getDrawable());
    assertEquals(Custom.BACKCOLOR, color(bar));
    // Shifting right by 24 keeps only the alpha byte, so 0xFF means fully opaque.
    assertEquals(0xFF, color(bar) >>> 24);
    assertEquals(0xFFFFFFFF, holder(bar, 2).tv.getCurrentTextColor());
    // 28 is the default size in pixels as reported at xhdpi.
    assertEquals(28f, holder(bar, 2).tv.getTextSize(), 0f);
  }

  @Test
  public void measureSplitsWidthEvenlyAndSelectsFirstItem() {
    NiceBottomBar bar = bar(null, 4);
    show(bar);

    View third = bar.getChildAt(2);
    // Four children share 1080 pixels, so each slot is 270 wide and the third spans 540 to 810.
    assertEquals(540, third.getLeft());
    assertEquals(810, third.getRight());
    assertEquals(150, third.getHeight());
    // Layout alone selects index 0, reports it to the listener and gives it an opaque background.
    assertEquals(0, (int) selected.get(0));
    assertEquals(0xFF, color(bar.getChildAt(0)) >>> 24);

    // A bar shown and relaid out while empty must still select its first item once one is added
    // and built; addItem returns the bar, so build can be chained.
    NiceBottomBar late = new NiceBottomBar(RuntimeEnvironment.getApplication());
    show(late);
    late.requestLayout();
    show(late);
    late.addItem(new BottomItem(android.R.drawable.ic_menu_call, "late")).build();
    show(late);
    assertEquals(Custom.itemColors[0], color(late.getChildAt(0)));
  }

  @Test
  public void touchSelectsTheSlotUnderTheFingerAndResetsThePrevious() {
    NiceBottomBar bar = bar(null, 4);
    show(bar);
    selected.clear();
    // The down and up pair must report one index; x 900 falls in slot 3 because 900 / 270 is 3.33.
    touch(bar, MotionEvent.ACTION_DOWN, 900);
    touch(bar, MotionEvent.ACTION_UP, 900);

    assertEquals(List.of(3), selected);
    assertEquals(Custom.itemColors[3], color(bar.getChildAt(3)));
    assertEquals(0xFF, color(bar.getChildAt(3)) >>> 24);
    assertEquals(1.3f, holder(bar, 3).tv.getScaleY(), 0f);
    // The previously selected slot 0 returns to the back color and an unscaled icon.
    assertEquals(Custom.BACKCOLOR, color(bar.getChildAt(0)));
    assertEquals(1f, holder(bar, 0).iv.getScaleX(), 0f);

    // A second release on the already selected slot leaves its color unchanged.
    touch(bar, MotionEvent.ACTION_UP, 900);
    assertEquals(Custom.itemColors[3], color(bar.getChildAt(3)));

    NiceBottomBar seven = bar(null, 7);
    show(seven);
    selected.clear();
    // With seven items each slot is about 154 pixels, so x 800 lands in slot 5; x 1079 and x -10
    // must report nothing.
    touch(seven, MotionEvent.ACTION_UP, 800);
    touch(seven, MotionEvent.ACTION_UP, 1079);
    touch(seven, MotionEvent.ACTION_UP, -10);
    assertEquals(List.of(5), selected);
    assertEquals(Custom.itemColors[0], color(seven.getChildAt(5)));
  }

  @Test
  public void restyleAppliesToTitlesNowAndToLaterSelections() {
    NiceBottomBar bar = bar(null, 2);
    show(bar);
    bar.setTextColor(0xFF00FF00);
    bar.setItemColors(new int[] {0xFF0000FF, 0xFFFF0000});
    bar.setBackColor(0xFF000000);
    bar.setScale(false);
    // x 600 selects slot 1 of two 540-pixel slots after the new colors and scale setting are
    // applied.
    touch(bar, MotionEvent.ACTION_UP, 600);

    assertEquals(0xFF00FF00, holder(bar, 0).tv.getCurrentTextColor());
    assertEquals(0xFFFF0000, color(bar.getChildAt(1)));
    assertEquals(0xFF000000, color(bar.getChildAt(0)));
    // Slot 0 keeps the 1.3 scale from being selected while scaling was on; slot 1, selected after
    // setScale(false), stays at 1.
    assertEquals(1.3f, holder(bar, 0).iv.getScaleX(), 0f);
    assertEquals(1f, holder(bar, 1).iv.getScaleX(), 0f);
  }
}
