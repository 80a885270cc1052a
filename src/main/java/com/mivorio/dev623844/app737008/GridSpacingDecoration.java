/*
 * Pads every side of every grid cell by the same half spacing, converted from dp to pixels once,
 * at construction.
 */
package com.mivorio.dev623844.app737008;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the grid's cells: half the spacing on each side of a cell gives the whole spacing
 * between two cells.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  private final int halfSpacing;

  public GridSpacingDecoration(Context context, float spacingDp) {
    // For example, 8 dp at density 2.0 gives 16 px, halved to 8 px per side, so cells at the
    // grid's edge get only 8 px there.
    halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
  }
}
