/*
 * Renders a mixed list of physical-test results as rows, each with a sport name, a level badge and
 * up to four label/value pairs. getView reuses rows through a ViewHolder stored as the view's tag,
 * then picks a layout from the bean's runtime type. BMI beans fill all four pairs with total,
 * score, weight and height. Plain score beans are routed by substrings of their sport name into a
 * two-pair or a four-pair layout. decorateBmiLevel and decorateScoreLevel turn a level code string
 * into localized text and a background drawable, reading strings through the shared Context.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.im.hiss.model.SimpleScoreBean;
import com.im.hiss.model.SimpleScoreBean_BMI;
import com.im.hiss.ui.R;

import java.util.ArrayList;

public class SportTotalDetailAdapter extends BaseAdapter {
	/**
	 * Backing list typed as Object so one adapter can hold both SimpleScoreBean_BMI and
	 * SimpleScoreBean entries; getView tests each entry's type, and an entry of any other type
	 * gets a row that no branch writes to.
	 */
	ArrayList<Object> scores;
	/**
	 * Built once from the constructor's Context so getView can inflate rows without looking up an
	 * inflater for every row.
	 */
	private LayoutInflater mInflater = null;
	/**
	 * Used for every getString lookup in getView and both decorate methods, so the labels follow
	 * the locale of this Context.
	 */
	Context con;

	public SportTotalDetailAdapter(Context con, ArrayList<Object> scores) {
		this.scores = scores;
		this.con = con;
		this.mInflater = LayoutInflater.from(con);
	}

	public int getCount() {
		// The count is read from the live list on each call, so the list's owner must notify the
		// adapter after changing it; a null list throws here.
		return scores.size();
	}

	public Object getItem(int position) {
		return scores.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item across insertions or
		// removals.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Object bean = scores.get(position);
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse: inflate one, look up every child
		// once, and cache the holder as the tag so later recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_fragment_sport1_detail, null);
			viewHolder.subject = (TextView) convertView
					.findViewById(R.id.id_sport_subject);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.id_sport_name);
			viewHolder.level = (TextView) convertView
					.findViewById(R.id.id_sport_level);
			viewHolder.detailLine1 = (LinearLayout) convertView
					.findViewById(R.id.id_detail_line1);
			viewHolder.detailLine2 = (LinearLayout) convertView
					.findViewById(R.id.id_detail_line2);
			viewHolder.detail1_name = (TextView) convertView
					.findViewById(R.id.id_detail_1_left);
			viewHolder.detail1_score = (TextView) convertView
					.findViewById(R.id.id_detail_1_right);
			viewHolder.detail2_name = (TextView) convertView
					.findViewById(R.id.id_detail_2_left);
			viewHolder.detail2_score = (TextView) convertView
					.findViewById(R.id.id_detail_2_right);
			viewHolder.detail3_name = (TextView) convertView
					.findViewById(R.id.id_detail_3_left);
			viewHolder.detail3_score = (TextView) convertView
					.findViewById(R.id.id_detail_3_right);
			viewHolder.detail4_name = (TextView) convertView
					.findViewById(R.id.id_detail_4_left);
			viewHolder.detail4_score = (TextView) convertView
					.findViewById(R.id.id_detail_4_right);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row still shows the previous bean's texts and visibility until the
			// branches below overwrite them.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// BMI rows use all four detail pairs, so the second detail line is forced visible in case
		// the recycled row had hidden it.
		if (bean instanceof SimpleScoreBean_BMI) {
			viewHolder.detailLine2.setVisibility(View.VISIBLE);
			viewHolder.name.setText(((SimpleScoreBean_BMI) bean).getSportName());
			decorateBmiLevel(viewHolder.level,
					((SimpleScoreBean_BMI) bean).getLevel());
			viewHolder.detail1_name.setText(con
					.getString(R.string.str_sportest_detail_total));
			viewHolder.detail1_score
					.setText(((SimpleScoreBean_BMI) bean).getRealAchievement4show());

			viewHolder.detail2_name.setText(con
					.getString(R.string.str_sportest_detail_score));
			// Prefixing "" turns the score into a String so the CharSequence overload of setText
			// is used; if the getter returns an int, setText(int) would treat the number as a
			// string resource id.
			viewHolder.detail2_score.setText("" + ((SimpleScoreBean_BMI) bean).getScore());

			viewHolder.detail3_name.setText(con
					.getString(R.string.str_sportest_detail_weight));
			viewHolder.detail3_score.setText(((SimpleScoreBean_BMI) bean).getWeight()
					+ "");
			viewHolder.detail4_name.setText(con
					.getString(R.string.str_sportest_detail_height));
			viewHolder.detail4_score.setText(((SimpleScoreBean_BMI) bean).getHeight()
					+ "");

		} else if (bean instanceof SimpleScoreBean) {
			viewHolder.detailLine2.setVisibility(View.VISIBLE);
			// The sport name is matched by substring in an else-if chain, so the first listed
			// substring found in the name picks the layout; getSportName must not return null,
			// since contains is called on it.
			if (((SimpleScoreBean) bean).getSportName().contains("肺活量")) {
				// These single-result sports hide the second detail line; it is set back to
				// VISIBLE above for every row, so a recycled row that was hidden shows it again
				// for later rows.
				viewHolder.detailLine2.setVisibility(View.GONE);
				viewHolder.name.setText(((SimpleScoreBean) bean).getSportName());
				decorateScoreLevel(viewHolder.level,
						((SimpleScoreBean) bean).getLevel());
				viewHolder.detail1_name.setText(con
						.getString(R.string.str_sportest_detail_achievment));
				viewHolder.detail1_score.setText(((SimpleScoreBean) bean)
						.getRealAchievement4show());

				viewHolder.detail2_name.setText(con
						.getString(R.string.str_sportest_detail_score));
				viewHolder.detail2_score.setText(((SimpleScoreBean) bean).getScore() + "");
			} else if (((SimpleScoreBean) bean).getSportName().contains("50")) {
				// Same two-pair layout as the branch above: achievement and score only, with the
				// second detail line removed.
				viewHolder.detailLine2.setVisibility(View.GONE);
				viewHolder.name.setText(((SimpleScoreBean) bean).getSportName());
				decorateScoreLevel(viewHolder.level,
						((SimpleScoreBean) bean).getLevel());
				viewHolder.detail1_name.setText(con
						.getString(R.string.str_sportest_detail_achievment));
				viewHolder.detail1_score.setText(((SimpleScoreBean) bean)
						.getRealAchievement4show());

				viewHolder.detail2_name.setText(con
						.getString(R.string.str_sportest_detail_score));
				viewHolder.detail2_score.setText(((SimpleScoreBean) bean).getScore() + "");
			} else if (((SimpleScoreBean) bean).getSportName().contains("坐位体前屈")) {
				viewHolder.detailLine2.setVisibility(View.GONE);
				viewHolder.name.setText(((SimpleScoreBean) bean).getSportName());
				decorateScoreLevel(viewHolder.level,
						((SimpleScoreBean) bean).getLevel());
				viewHolder.detail1_name.setText(con
						.getString(R.string.str_sportest_detail_achievment));
				viewHolder.detail1_score.setText(((SimpleScoreBean) bean)
						.getRealAchievement4show());

				viewHolder.detail2_name.setText(con
						.getString(R.string.str_sportest_detail_score));
				viewHolder.detail2_score.setText(((SimpleScoreBean) bean).getScore() + "");
			} else if (((SimpleScoreBean) bean).getSportName().contains("立定跳远")) {
				viewHolder.detailLine2.setVisibility(View.GONE);
				viewHolder.name.setText(((SimpleScoreBean) bean).getSportName());
				decorateScoreLevel(viewHolder.level,
						((SimpleScoreBean) bean).getLevel());
				viewHolder.detail1_name.setText(con
						.getString(R.string.str_sportest_detail_achievment));
				viewHolder.detail1_score.setText(((SimpleScoreBean) bean)
						.getRealAchievement4show());

				viewHolder.detail2_name.setText(con
						.getString(R.string.str_sportest_detail_score));
				viewHolder.detail2_score.setText(((SimpleScoreBean) bean).getScore() + "");
			} else if (((SimpleScoreBean) bean).getSportName().contains("仰卧起坐")) {
				// Four-pair layout: the additional result and additional score fill the second
				// detail line, which stays visible from the reset before the chain.
				viewHolder.name.setText(((SimpleScoreBean) bean).getSportName());
				decorateScoreLevel(viewHolder.level,
						((SimpleScoreBean) bean).getLevel());
				viewHolder.detail1_name.setText(con
						.getString(R.string.str_sportest_detail_achievment));
				viewHolder.detail1_score.setText(((SimpleScoreBean) bean)
						.getRealAchievement4show());

				viewHolder.detail2_name.setText(con
						.getString(R.string.str_sportest_detail_score));
				viewHolder.detail2_score.setText(((SimpleScoreBean) bean).getScore() + "");

				viewHolder.detail3_name.setText(con
						.getString(R.string.str_sportest_detail_additional_result));
				viewHolder.detail3_score.setText(((SimpleScoreBean) bean)
						.getExceptionalAchievement4show());
				viewHolder.detail4_name.setText(con
						.getString(R.string.str_sportest_detail_additional_score));
				viewHolder.detail4_score
						.setText(((SimpleScoreBean) bean).getExceptionalScore()
								+ "");
			} else if (((SimpleScoreBean) bean).getSportName()
					.contains("引体向上")) {
				viewHolder.name.setText(((SimpleScoreBean) bean).getSportName());
				decorateScoreLevel(viewHolder.level,
						((SimpleScoreBean) bean).getLevel());
				viewHolder.detail1_name.setText(con
						.getString(R.string.str_sportest_detail_achievment));
				viewHolder.detail1_score.setText(((SimpleScoreBean) bean)
						.getRealAchievement4show());

				viewHolder.detail2_name.setText(con
						.getString(R.string.str_sportest_detail_score));
				viewHolder.detail2_score.setText(((SimpleScoreBean) bean).getScore() + "");

				viewHolder.detail3_name.setText(con
						.getString(R.string.str_sportest_detail_additional_result));
				viewHolder.detail3_score.setText(((SimpleScoreBean) bean)
						.getExceptionalAchievement4show());
				viewHolder.detail4_name.setText(con
						.getString(R.string.str_sportest_detail_additional_score));
				viewHolder.detail4_score
						.setText(((SimpleScoreBean) bean).getExceptionalScore()
								+ "");
			} else if (((SimpleScoreBean) bean).getSportName().contains("800")) {
				// The "800" and "1000" branches repeat the four-pair layout above; only the
				// substring that selects them differs.
				viewHolder.name.setText(((SimpleScoreBean) bean).getSportName());
				decorateScoreLevel(viewHolder.level,
						((SimpleScoreBean) bean).getLevel());
				viewHolder.detail1_name.setText(con
						.getString(R.string.str_sportest_detail_achievment));
				viewHolder.detail1_score.setText(((SimpleScoreBean) bean)
						.getRealAchievement4show());

				viewHolder.detail2_name.setText(con
						.getString(R.string.str_sportest_detail_score));
				viewHolder.detail2_score.setText(((SimpleScoreBean) bean).getScore() + "");

				viewHolder.detail3_name.setText(con
						.getString(R.string.str_sportest_detail_additional_result));
				viewHolder.detail3_score.setText(((SimpleScoreBean) bean)
						.getExceptionalAchievement4show());
				viewHolder.detail4_name.setText(con
						.getString(R.string.str_sportest_detail_additional_score));
				viewHolder.detail4_score
						.setText(((SimpleScoreBean) bean).getExceptionalScore()
								+ "");
			} else if (((SimpleScoreBean) bean).getSportName()
					.contains("1000")) {
				viewHolder.name.setText(((SimpleScoreBean) bean).getSportName());
				decorateScoreLevel(viewHolder.level,
						((SimpleScoreBean) bean).getLevel());
				viewHolder.detail1_name.setText(con
						.getString(R.string.str_sportest_detail_achievment));
				viewHolder.detail1_score.setText(((SimpleScoreBean) bean)
						.getRealAchievement4show());

				viewHolder.detail2_name.setText(con
						.getString(R.string.str_sportest_detail_score));
				viewHolder.detail2_score.setText(((SimpleScoreBean) bean).getScore() + "");

				viewHolder.detail3_name.setText(con
						.getString(R.string.str_sportest_detail_additional_result));
				viewHolder.detail3_score.setText(((SimpleScoreBean) bean)
						.getExceptionalAchievement4show());
				viewHolder.detail4_name.setText(con
						.getString(R.string.str_sportest_detail_additional_score));
				viewHolder.detail4_score
						.setText(((SimpleScoreBean) bean).getExceptionalScore()
								+ "");
			}
		}
		// The same view is returned whether it was freshly inflated or recycled, now bound to the
		// bean at this position.
		return convertView;
	}

	/**
	 * Per-row cache of child views, created once per inflated row and reached later through the
	 * row's tag.
	 */
	static class ViewHolder {
		public TextView name, level, detail1_name, detail1_score, detail2_name,
				detail2_score, detail3_name, detail3_score, detail4_name,
				detail4_score, subject;
		public LinearLayout detailLine1, detailLine2;
	}

	/**
	 * Maps the level codes "0" through "3" to a weight-category string and the matching level
	 * drawable; for example "2" gives str_sportest_detail_weight2 on sport_total_level2. Any other
	 * code shows the unknown string on the level-3 background. level must not be null, since
	 * equals is called on it.
	 */
	private void decorateBmiLevel(TextView textview, String level) {
		if (level.equals("0")) {
			textview.setText(con
					.getString(R.string.str_sportest_detail_weight0));
			textview.setBackgroundResource(R.drawable.sport_total_level0);
		} else if (level.equals("1")) {
			textview.setText(con
					.getString(R.string.str_sportest_detail_weight1));
			textview.setBackgroundResource(R.drawable.sport_total_level1);
		} else if (level.equals("2")) {
			textview.setText(con
					.getString(R.string.str_sportest_detail_weight2));
			textview.setBackgroundResource(R.drawable.sport_total_level2);
		} else if (level.equals("3")) {
			textview.setText(con
					.getString(R.string.str_sportest_detail_weight3));
			textview.setBackgroundResource(R.drawable.sport_total_level3);
		} else {
			textview.setText(con
					.getString(R.string.str_sportest_detail_unknown));
			textview.setBackgroundResource(R.drawable.sport_total_level3);
		}

	}

	/**
	 * Same mapping shape as decorateBmiLevel but with the sport1 level strings; for example "0"
	 * gives str_sport1_level0 on sport_total_level0, and an unrecognized code such as "4" gives
	 * str_sport1_levelx. level must not be null.
	 */
	private void decorateScoreLevel(TextView textview, String level) {
		if (level.equals("0")) {
			textview.setText(con.getString(R.string.str_sport1_level0));
			textview.setBackgroundResource(R.drawable.sport_total_level0);
		} else if (level.equals("1")) {
			textview.setText(con.getString(R.string.str_sport1_level1));
			textview.setBackgroundResource(R.drawable.sport_total_level1);
		} else if (level.equals("2")) {
			textview.setText(con.getString(R.string.str_sport1_level2));
			textview.setBackgroundResource(R.drawable.sport_total_level2);
		} else if (level.equals("3")) {
			textview.setText(con.getString(R.string.str_sport1_level3));
			textview.setBackgroundResource(R.drawable.sport_total_level3);
		} else {
			// The fallback reuses the level-3 drawable, so an unrecognized code looks like level 3
			// except for its text.
			textview.setText(con.getString(R.string.str_sport1_levelx));
			textview.setBackgroundResource(R.drawable.sport_total_level3);
		}

	}
}
