/*
 * Fills a grid with one text cell per name/value pair. For the known attribute names, the value is
 * prefixed with a localized label and a space. Cells are reused through a ViewHolder kept in the
 * view's tag, and FontHelper.injectFont is applied to the text on every bind.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evlario.www.multilib.utils.FontHelper;

import com.im.hiss.ui.R;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用于显示学生基本信息之外的其它信息。
 */
public class StudentPresenterGridAdapter extends BaseAdapter {

	/**
	 * Pairs in display order: each name chooses the label, and each value is appended as shown
	 * text.
	 */
	private ArrayList<BasicNameValuePair> nameValuePareArray;
	private Context con;
	private LayoutInflater inflater;

	public StudentPresenterGridAdapter(Context con, ArrayList<BasicNameValuePair> nameValuePareArray) {
		this.nameValuePareArray = nameValuePareArray;
		this.con = con;
		this.inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return nameValuePareArray.size();
	}

	@Override
	public Object getItem(int i) {
		return nameValuePareArray.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Caches the cell's single text view so recycled cells skip findViewById.
	 */
	public class ViewHolder {
		public TextView text;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false gives the cell layout params from the
			// grid without adding it, since the AdapterView attaches the returned view itself.
			convertView = inflater.inflate(R.layout.item_more_detail_gridview,
					parent, false);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.id_grid_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BasicNameValuePair nameValuePair = nameValuePareArray.get(i);
		// Names outside this chain keep the empty prefix, so only the value is shown. Both
		// "stuInterest" and "interest" get the same interest label. For example, ("hometown", X)
		// becomes the hometown label, a space, then X.
		String nameText = "";
		if (nameValuePair.getName().equals("className"))
			nameText = con
					.getString(R.string.TP_str_student_info_attribute_class_name)
					+ con.getString(R.string.TP_str_space);
		else if (nameValuePair.getName().equals("universityName"))
			nameText = con
					.getString(R.string.TP_str_student_info_attribute_university_name)
					+ con.getString(R.string.TP_str_space);
		else if (nameValuePair.getName().equals("stuInterest")
				|| nameValuePair.getName().equals("interest"))
			nameText = con
					.getString(R.string.TP_str_student_info_attribute_stu_interest)
					+ con.getString(R.string.TP_str_space);
		else if (nameValuePair.getName().equals("hometown"))
			nameText = con
					.getString(R.string.TP_str_student_info_attribute_hometown)
					+ con.getString(R.string.TP_str_space);

		holder.text.setText(nameText + nameValuePair.getValue());
		// The font is injected on every bind, including recycled cells, so every cell gets it
		// whichever path created its holder.
		FontHelper.injectFont(holder.text);
		return convertView;
	}
}
