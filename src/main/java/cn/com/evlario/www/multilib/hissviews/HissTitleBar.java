/*
 * Inflates a three-part bar into itself. Back icon, title and option text are public fields that
 * callers set directly. The text back and the icon option stay hidden behind methods that switch
 * visibility and return the control. One option listener is set on both option forms, so switching
 * forms keeps the click. Height is forced to 48 dp unless the parent gives an exact size.
 */
package cn.com.evlario.www.multilib.hissviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.im.hiss.ui.R;

/**
 * 页面标题栏：左边返回（图标，或换成文字），中间标题，右边选项（文字，或换成图标）。
 * 返回默认执行所在 Activity 的 onBackPressed，可用 setBackAction 换掉。
 */
public class HissTitleBar extends RelativeLayout {

    public ImageView backImage;

    public TextView title;

    public TextView optionText;

    private TextView backText;

    private ImageView optionImage;

    public HissTitleBar(Context context) {
        this(context, null);
    }

    public HissTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.multilib_hiss_title_bar, this, true);
        if (getBackground() == null) {
            setBackgroundResource(R.color.multilib_title_bg);
        }
        backImage = (ImageView) findViewById(R.id.multilib_title_back);
        backText = (TextView) findViewById(R.id.multilib_title_back_text);
        title = (TextView) findViewById(R.id.multilib_title_title);
        optionText = (TextView) findViewById(R.id.multilib_title_option_text);
        optionImage = (ImageView) findViewById(R.id.multilib_title_option_image);
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can go back; with any other context, such as a wrapped
                // one, the default tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps an exact height from the parent; wrap_content or an at-most limit becomes exactly
        // 48 dp, e.g. 144 px at density 3.0.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (48 * getResources().getDisplayMetrics().density);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces the default back handling for the icon only. The text back from showTextBack needs
     * its own click set on the returned view.
     */
    public void setBackAction(OnClickListener listener) {
        backImage.setOnClickListener(listener);
    }

    /** 选项（文字和图标）的点击 */
    public void setOptionAction(OnClickListener listener) {
        optionText.setOnClickListener(listener);
        optionImage.setOnClickListener(listener);
    }

    public void hideBack() {
        backImage.setVisibility(GONE);
        backText.setVisibility(GONE);
    }

    public void hideOption() {
        optionText.setVisibility(GONE);
        optionImage.setVisibility(GONE);
    }

    /**
     * 返回换成文字（默认“取消”），得这个文字控件以设文字和点击
     */
    public TextView showTextBack() {
        backImage.setVisibility(GONE);
        backText.setVisibility(VISIBLE);
        return backText;
    }

    /**
     * 选项换成图标（默认“更多”），得这个图标控件以设图片和点击
     */
    public ImageView showImageOption() {
        optionText.setVisibility(GONE);
        optionImage.setVisibility(VISIBLE);
        return optionImage;
    }
}
