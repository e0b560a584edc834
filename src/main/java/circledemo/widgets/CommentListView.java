/*
 * Renders a post's comments as one TextView per CommentItem, stacked vertically.
 * notifyDataSetChanged rebuilds every row from scratch, and setDatas calls it. Each row's text is
 * built with spans so that names are coloured. A row's click reports its index, which is the
 * comment's position in the list given to setDatas because children follow list order.
 */
package circledemo.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import circledemo.bean.CommentItem;
import circledemo.bean.User;

import com.im.hiss.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：一条动态下的评论列表，每条评论一行："名字 回复 名字: 内容"。子 View 的顺序与评论顺序一致。
 */
public class CommentListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<CommentItem> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CommentListView(Context context) {
        super(context);
        // Both constructors force vertical stacking, whatever orientation the XML sets.
        setOrientation(VERTICAL);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<CommentItem> getDatas() {
        return datas;
    }

    public void setDatas(List<CommentItem> datas) {
        // A null list becomes an empty one, so the rebuild just clears all children.
        this.datas = datas == null ? new ArrayList<CommentItem>() : datas;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Old rows are removed first; otherwise a recycled list would keep the previous post's
        // comments.
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            addView(getView(i));
        }
    }

    private View getView(final int position) {
        CommentItem item = datas.get(position);
        TextView tv = new TextView(getContext());
        // 14sp follows the user's font scale; the padding of 4 is in raw pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.uib_text));
        tv.setPadding(0, 4, 0, 4);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendName(sb, item.getUser());
        // The result is "A 回复 B: text" when there is a reply target and "A: text" when there is
        // none.
        if (item.getToReplyUser() != null) {
            sb.append(" 回复 ");
            appendName(sb, item.getToReplyUser());
        }
        sb.append(": ");
        sb.append(item.getContent() == null ? "" : item.getContent());
        tv.setText(sb);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is fixed when the row is built, but the listener is read at click
                // time, so one set later still receives clicks.
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
        return tv;
    }

    private void appendName(SpannableStringBuilder sb, User user) {
        // A null user or null name appends nothing and leaves a zero-length span.
        String name = user == null || user.getName() == null ? "" : user.getName();
        int start = sb.length();
        sb.append(name);
        // EXCLUSIVE_EXCLUSIVE keeps text appended afterwards, such as " 回复 " or ": ", out of the
        // name colour.
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.uib_name)),
                start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
