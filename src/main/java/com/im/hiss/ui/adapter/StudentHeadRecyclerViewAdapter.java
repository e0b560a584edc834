/*
 * Shows one round avatar per student in a RecyclerView. Each avatar is loaded through Glide from
 * the student's image URL, or, when the URL is empty, from a bundled boy or girl drawable chosen
 * by the sex code.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.im.hiss.httpbean.StudentListBean;
import com.im.hiss.ui.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class StudentHeadRecyclerViewAdapter extends
		RecyclerView.Adapter<StudentHeadRecyclerViewAdapter.StudentHeadViewHolder> {

	ArrayList<StudentListBean> mStudentList;
	private Context context;

	public StudentHeadRecyclerViewAdapter(Context context, ArrayList<StudentListBean> studentList) {
		this.mStudentList = studentList;
		this.context = context;
	}

	@Override
	public StudentHeadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.student_head, null);
		StudentHeadViewHolder viewHolder = new StudentHeadViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(StudentHeadViewHolder viewHolder, int i) {
		// An empty URL falls back to a local drawable; getHealUrl must not return null, since
		// isEmpty is called on it.
		if (!mStudentList.get(i).getHealUrl().isEmpty()) {
			Glide.with(context).load(mStudentList.get(i)
					.getHealUrl()).into(viewHolder.studentHead);
		} else {
			// Only the code "1" selects the boy drawable; every other sex value gets the girl
			// drawable, and a null value throws here.
			if (mStudentList.get(i).getSex().equals("1")) {
				Glide.with(context).load(R.drawable.boy).into(viewHolder.studentHead);
			} else {
				Glide.with(context).load(R.drawable.girl).into(viewHolder.studentHead);
			}
		}
	}

	@Override
	public int getItemCount() {
		return mStudentList.size();
	}

	public class StudentHeadViewHolder extends RecyclerView.ViewHolder {

		RoundedImageView studentHead;

		public StudentHeadViewHolder(View view) {
			super(view);
			studentHead = (RoundedImageView) view.findViewById(R.id.iv_student_head);
		}
	}

}
