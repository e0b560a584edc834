/*
 * Lists students grouped by grade, each row showing an avatar, student number, name and sex. A
 * grade header appears only at the start of each run of equal grades. Avatars load through Glide
 * from the nested student info's URL, or fall back to a bundled drawable chosen by sex.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.im.hiss.httpbean.GradeBean;
import com.im.hiss.ui.R;

import java.util.List;

public class StudentListRecyclerviewAdapter
		extends RecyclerView.Adapter<StudentListRecyclerviewAdapter.StudentListViewHolder> {

	private List<GradeBean> mList;
	private Context context;

	public StudentListRecyclerviewAdapter(Context context, List<GradeBean> list) {
		this.mList = list;
		this.context = context;
	}

	@Override
	public StudentListViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.course_check_student, null);
		StudentListViewHolder viewHolder = new StudentListViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(StudentListViewHolder holder, int index) {

		final GradeBean gradeBean = mList.get(index);

		// A header shows at index 0 and wherever the grade differs from the previous row, so
		// grouping relies on equal grades being adjacent in the list. For example, grades [A, A,
		// B] give headers on rows 0 and 2. The GONE branch is needed because a recycled holder may
		// still be showing a header.
		if (index == 0 || (!(mList.get(index - 1).getGrade().equals(gradeBean.getGrade())))) {
			holder.class_name.setVisibility(View.VISIBLE);
			holder.class_name.setText(gradeBean.getGrade());
		} else {
			holder.class_name.setVisibility(View.GONE);
		}

		// getHealUrl must not return null, since isEmpty is called on it; an empty URL falls back
		// to a bundled drawable.
		if (!gradeBean.getStudentInfoBean().getHealUrl().isEmpty()) {
			Glide.with(context).load(gradeBean.getStudentInfoBean()
					.getHealUrl()).into(holder.iv_headurl);
		} else {
			// Here sex is text compared with a literal, not the "1" code used by
			// StudentHeadRecyclerViewAdapter. Any value other than the literal gets the girl
			// drawable, and the same text is shown as-is in tv_sex below.
			if (gradeBean.getStudentInfoBean().getSex().equals("男")) {
				Glide.with(context).load(R.drawable.boy).into(holder.iv_headurl);
			} else {
				Glide.with(context).load(R.drawable.girl).into(holder.iv_headurl);
			}
		}

		holder.tv_studentno.setText(gradeBean.getStudentInfoBean().getNo());
		holder.tv_studnet_name.setText(gradeBean.getStudentInfoBean().getName());
		holder.tv_sex.setText(gradeBean.getStudentInfoBean().getSex());
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	class StudentListViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_headurl;
		public TextView tv_studentno, tv_studnet_name, tv_sex, class_name;

		public StudentListViewHolder(View view) {
			super(view);
			iv_headurl = (ImageView) view.findViewById(R.id.iv_headurl);
			tv_studentno = (TextView) view.findViewById(R.id.tv_studentno);
			tv_studnet_name = (TextView) view.findViewById(R.id.tv_studnet_name);
			tv_sex = (TextView) view.findViewById(R.id.tv_sex);
			class_name = (TextView) view.findViewById(R.id.class_name);
		}
	}

}
