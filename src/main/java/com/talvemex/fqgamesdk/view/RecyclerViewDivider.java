/*
 * Draws flat divider bars over a RecyclerView's visible children, using the shared Paint for color
 * and the size field for thickness. In the default VERTICAL orientation, a bar runs below each
 * child across the padded width. In any other orientation, a bar runs to the right of each child
 * down the padded height. Size starts at 0, so bars have no thickness until setSize is called.
 */
package com.talvemex.fqgamesdk.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;
  private Paint paint;
  private int color;
  private int size;
  private int orientation;

  public RecyclerViewDivider() {
    this(VERTICAL);
  }

  public RecyclerViewDivider(int orientation) {
    this.orientation = orientation;
    paint = new Paint();
  }

  /**
   * Used for vertical lists. Each bar starts just past the child's bottom margin; for example, a
   * child ending at 200 with bottomMargin 8 and size 2 gets a bar from 208 to 210, spanning from
   * the left padding to the width minus the right padding.
   */
  protected void drawHorizontal(Canvas c, RecyclerView parent) {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + size;
      c.drawRect(left, top, right, bottom, paint);
    }
  }

  /**
   * Mirrors drawHorizontal sideways: each bar starts past the child's right margin and spans the
   * padded height.
   */
  protected void drawVertical(Canvas c, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int left = child.getRight() + params.rightMargin;
      final int right = left + size;
      c.drawRect(left, top, right, bottom, paint);
    }
  }

  /**
   * This runs after the items are drawn, so the bars sit on top of item content. VERTICAL picks
   * the horizontal bars, and every other value picks the vertical ones.
   */
  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDrawOver(c, parent, state);
    if (orientation == VERTICAL) {
      drawHorizontal(c, parent);
    } else {
      drawVertical(c, parent);
    }
  }

  /**
   * The Paint is updated at once, so the next draw pass uses the new color.
   */
  public void setColor(int color) {
    this.color = color;
    paint.setColor(color);
  }

  public void setSize(int size) {
    this.size = size;
  }
}
