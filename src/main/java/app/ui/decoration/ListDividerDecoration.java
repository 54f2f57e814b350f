/*
 * Draws a thin divider under RecyclerView rows. getItemOffsets reserves dividerHeight pixels below
 * every item. onDraw then paints into each row's decorated bounds: white strips sideInset wide at
 * both edges and the background color between them, so the line appears inset from the sides. Rows
 * are drawn after onDraw, on top of these rectangles.
 */
package app.ui.decoration;

import app.util.ScreenUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.common.R;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public int backgroundColor;
    public final Paint dividerPaint;
    public Rect bounds = new Rect();
    public int dividerHeight = Math.round(ScreenUtil.dp2px(0.5f));
    public final int sideInset;

    public ListDividerDecoration(Context context) {
        super();
        sideInset = context.getResources().getDimensionPixelOffset(R.dimen.d15);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(dividerHeight);
        backgroundColor = ContextCompat.getColor(context, R.color.background);
        dividerPaint.setColor(backgroundColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever super set with a bottom-only gap, so every row gets the same space,
        // including the last one.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // This skips the last attached child, not the last adapter item, so the bottom visible
            // row gets no painted divider even though its gap is still reserved.
            if ((childCount - 1 == i)) {
                break;
            }
            View view = parent.getChildAt(i);
            // The bounds include the child's offsets and margins, so their bottom covers the
            // dividerHeight gap reserved in getItemOffsets.
            parent.getDecoratedBoundsWithMargins(view, bounds);
            // Draw divider
            dividerPaint.setColor(Color.WHITE);
            c.drawRect(bounds.left, bounds.top, sideInset, bounds.bottom, dividerPaint);
            c.drawRect(bounds.right - sideInset, bounds.top, bounds.right, bounds.bottom, dividerPaint);
            dividerPaint.setColor(backgroundColor);
            c.drawRect(bounds.left + sideInset, bounds.top, bounds.right - sideInset, bounds.bottom, dividerPaint);
        }
        c.restore();
    }
}
