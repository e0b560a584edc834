package com.im.hiss.ui.customviews;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.im.hiss.ui.R;

import java.util.Locale;

/**
 * Marker of the sports-test radar chart: shows the touched item's score above its point. The
 * layout passed in must hold a TextView with the id tvContent.
 */
public class RadarMarkerView extends MarkerView {
    private TextView tvContent;

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // "%.0f" rounds the score to a whole number, so 87.6 shows as "88分". Locale.CHINA keeps
        // the number format the same on every device locale.
        tvContent.setText(String.format(Locale.CHINA, "%.0f分", e.getY()));
        // Runs after setText because MarkerView.refreshContent measures and lays out the marker,
        // so its size fits the new text.
        super.refreshContent(e, highlight);
    }
}
