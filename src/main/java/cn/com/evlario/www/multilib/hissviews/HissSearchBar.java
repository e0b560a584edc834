/*
 * Inflates its row into itself and routes every control to one optional listener. The listener may
 * be set at any time, because each call checks it for null. The button and the keyboard key share
 * one search helper, so both hide the keyboard the same way. The query is not passed to onSearch;
 * the caller reads it through getEditText. Losing focus reports onLoseFocus but leaves cancel
 * shown; only a click on cancel hides it.
 */
package cn.com.evlario.www.multilib.hissviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.im.hiss.ui.R;

import cn.com.evlario.www.multilib.utils.KeyBoardUtils;

/**
 * 搜索栏：输入框，“搜索”（或键盘的搜索键）触发 onSearch；
 * 输入框得到焦点时出现“取消”，点它清空输入、收起键盘并触发 onCancel。
 */
public class HissSearchBar extends LinearLayout {

    /**
     * onFocused and onLoseFocus follow the edit box's focus; onCancel comes after the box has been
     * cleared and unfocused.
     */
    public interface OnSearchAction {
        void onSearch();

        void onFocused();

        void onLoseFocus();

        void onCancel();
    }

    private EditText editText;

    private TextView cancel;

    private OnSearchAction onSearchAction;

    public HissSearchBar(Context context) {
        this(context, null);
    }

    public HissSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp converted to pixels, e.g. 16 px at density 2.0.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Keeps a background set in XML; only a view without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.multilib_search_bg);
        }
        // Attaches the inflated children to this view itself, so the ids found below belong to it.
        LayoutInflater.from(context).inflate(R.layout.multilib_hiss_search_bar, this, true);
        editText = (EditText) findViewById(R.id.multilib_search_edit);
        cancel = (TextView) findViewById(R.id.multilib_search_cancel);

        findViewById(R.id.multilib_search_go).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action, or a hardware Enter on key-down only, so one key
                // press searches once and not again on key-up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancel.setVisibility(VISIBLE);
                    if (onSearchAction != null) {
                        onSearchAction.onFocused();
                    }
                } else if (onSearchAction != null) {
                    onSearchAction.onLoseFocus();
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                // When the box had focus, clearing it fires the focus listener, so onLoseFocus
                // reaches the listener before onCancel.
                editText.clearFocus();
                KeyBoardUtils.hideKeyBoard(getContext(), editText);
                cancel.setVisibility(GONE);
                if (onSearchAction != null) {
                    onSearchAction.onCancel();
                }
            }
        });
    }

    private void search() {
        KeyBoardUtils.hideKeyBoard(getContext(), editText);
        if (onSearchAction != null) {
            onSearchAction.onSearch();
        }
    }

    public void setOnSearchAction(OnSearchAction onSearchAction) {
        this.onSearchAction = onSearchAction;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }
}
