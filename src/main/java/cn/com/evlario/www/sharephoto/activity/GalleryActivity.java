/*
 * A full-screen pager over the pending-picture list that Bimp holds for the current purpose. The
 * activity keeps that same list object, so deleting a page here removes the picture from Bimp's
 * stored set. The adapter reads the list live on every call. After each removal the pager rebuilds
 * all pages, and the title counter is redrawn.
 */
package cn.com.evlario.www.sharephoto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.im.hiss.ui.R;

import java.io.File;
import java.util.ArrayList;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.sharephoto.util.Bimp;
import cn.com.evlario.www.sharephoto.util.ImageItem;

/**
 * 大图查看待发布的图片（Bimp 当前用途的那一份），从 extra "ID" 指的那张开始，左右翻页；
 * 右上“删除”把当前这张移出待发布列表，删完即关闭。
 * extra "position" 是打开方的来源标记（发布页为 "0"），这里不用。
 */
public class GalleryActivity extends Activity {

    private HissTitleBar titleBar;

    private ViewPager pager;

    private ArrayList<ImageItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multilib_activity_gallery);
        // This is not a copy: removals below act on Bimp's stored list.
        items = Bimp.TEMP_PIC_STORAGE();
        titleBar = (HissTitleBar) findViewById(R.id.multilib_gallery_title);
        pager = (ViewPager) findViewById(R.id.multilib_gallery_pager);

        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.optionText.setText(R.string.multilib_delete);
        titleBar.setOptionAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });

        pager.setAdapter(new GalleryAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // With no pictures there is nothing to page through, so the activity closes before any
        // page is selected.
        if (items.isEmpty()) {
            finish();
            return;
        }
        int start = getIntent().getIntExtra("ID", 0);
        // Clamps the requested start into range: ID 5 with three pictures opens index 2, and a
        // negative ID opens index 0.
        pager.setCurrentItem(Math.max(0, Math.min(start, items.size() - 1)), false);
        // Selecting an index the pager already shows, such as 0 at start, does not fire
        // onPageSelected, so the counter is set directly, for example "1/3".
        showIndex();
    }

    private void showIndex() {
        // The pager index is zero-based, so index 1 of 3 shows "2/3".
        titleBar.title.setText((pager.getCurrentItem() + 1) + "/" + items.size());
    }

    private void deleteCurrent() {
        int current = pager.getCurrentItem();
        // Guards the removal against a pager index beyond the end of the list.
        if (current < items.size()) {
            items.remove(current);
        }
        if (items.isEmpty()) {
            finish();
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        // Keeps the same index, or steps back when the last picture was removed: deleting index 2
        // of 3 leaves two pictures and shows index 1. An unchanged index fires no page callback,
        // hence the direct showIndex.
        pager.setCurrentItem(Math.min(current, items.size() - 1), false);
        showIndex();
    }

    /**
     * Builds one ImageView per page on demand, and hands the pager the view itself as the page
     * object.
     */
    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(GalleryActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A null path leaves the page blank instead of giving Glide a file.
            String path = items.get(position).getImagePath();
            if (path != null) {
                Glide.with(GalleryActivity.this).load(new File(path)).fitCenter().into(iv);
            }
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages, so no
            // page keeps showing a removed or shifted picture.
            return POSITION_NONE;
        }
    }
}
