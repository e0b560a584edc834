/*
 * Adds divHeight pixels of space above every item except the first; with hasHead set, the first
 * item gets the space too.
 */
package circledemo.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述：列表项之间留出 divHeight 像素的间隔；hasHead 为 true 时第一项上方也留出间隔
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {
    private final int divHeight;
    private final boolean hasHead;

    public DivItemDecoration(int divHeight, boolean hasHead) {
        this.divHeight = divHeight;
        this.hasHead = hasHead;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position yields -1 (NO_POSITION), so it gets the gap only when
        // hasHead is true.
        int position = parent.getChildAdapterPosition(view);
        if (position > 0 || hasHead) {
            outRect.top = divHeight;
        }
    }
}
