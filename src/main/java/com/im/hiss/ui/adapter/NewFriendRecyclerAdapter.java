/*
 * Binds a list of DbGetStudent records to RecyclerView cards that present students.
 * onCreateViewHolder inflates one card layout per holder, and onBindViewHolder hands the record to
 * showItem. showItem fills the head picture and name, a tag row of gender-age, star and birthday,
 * the signature, and a nested grid of class, university, interest and hometown pairs. An optional
 * OnItemClickLitener, set before binding, receives click and long-click events with the row's
 * current layout position.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.util.UtilFlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 类描述     推荐好友适配器
 */
public class NewFriendRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null unless setOnItemClickLitener is called; rows bound while it is null get no click
     * handlers.
     */
    private com.im.hiss.ui.adapter.NewFriendRecyclerAdapter.OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(com.im.hiss.ui.adapter.NewFriendRecyclerAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private ArrayList<DbGetStudent> students;

    private Context con;

    /**
     * The list is kept by reference; getItemCount reads its size, so it must not be null.
     */
    public NewFriendRecyclerAdapter(Context con, ArrayList<DbGetStudent> students) {
        this.con = con;
        this.students = students;
    }

    @Override
    public NewFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_student_info_presenter,
                        parent, false);

        return new NewFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding, including from showItem, is printed and swallowed,
        // which leaves the card partly filled.
        try {
            final DbGetStudent student = students.get(position);
            showItem(student, (NewFriendViewHolder) holder);
            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position when the click happens rather than the bound one, so
                        // the callback gets the row's current place even if items moved without a
                        // rebind.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed for the framework.
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * Holds the card's views, looked up once per holder; showItem hides bgImg and tagLo on every
     * bind.
     */
    class NewFriendViewHolder extends RecyclerView.ViewHolder {

        public ImageView bgImg;
        public ImageView studentImg;
        public TextView studentName, studentSignature;
        public TagFlowLayout itemsFlowLayout;
        public GridView gridview;
        public LinearLayout tagLo;

        public NewFriendViewHolder(View itemView) {
            super(itemView);
            bgImg = (ImageView) itemView.findViewById(R.id.id_student_presenter_mainpic);
            studentImg = (ImageView) itemView.findViewById(R.id.id_student_presenter_mypic);
            studentName = (TextView) itemView.findViewById(R.id.id_student_presenter_name);
            itemsFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.id_student_presenter_items_flowlayout);
            studentSignature = (TextView) itemView.findViewById(R.id.id_student_presenter_personalized_signature);
            tagLo = (LinearLayout) itemView.findViewById(R.id.id_student_presenter_tag_lo);
            gridview = (GridView) itemView.findViewById(R.id.id_student_presenter_grid1);
        }
    }

    private void showItem(DbGetStudent dbGetStudent, NewFriendViewHolder holder) {
        holder.bgImg.setVisibility(View.GONE);
        PicDecorator.glideRoundCornerPic(BaseApplication.con, R.drawable.hiss_launcher, holder.studentImg, dbGetStudent.getStuImage().getHeadUrl());
        holder.studentName.setText(dbGetStudent.getRealName());
        // Tags for the flow layout, collected in this order: gender-age, star, birthday, with
        // empty values skipped.
        ArrayList<String> tagFlowlayoutContents = new ArrayList<>();
        String gender = "";
        // Sex "1" maps to the male sign and any other non-empty value to the female sign; an empty
        // sex gives no sign. Example: sex "1" and age 20 give the tag "♂20".
        if (! Schecker.isStringNull(dbGetStudent.getSex())) {    //性别
            if (dbGetStudent.getSex().equals("1")) {   //男
                gender = "\u2642"; //♂
            } else {
                gender = "\u2640"; //♀
            }
        }
        String genderAge = gender + dbGetStudent.getAge();
        // The combined tag is added only when it is not empty, so it can appear with just a sign,
        // just an age, or both.
        if (! Schecker.isStringNull(genderAge)) {
            tagFlowlayoutContents.add(genderAge);
        }
        if (! Schecker.isStringNull(dbGetStudent.getStar())) {
            tagFlowlayoutContents.add(dbGetStudent.getStar());
        }
        if (! Schecker.isStringNull(dbGetStudent.getBirthDay())) {
            tagFlowlayoutContents.add(dbGetStudent.getBirthDay());
        }
        // This record's tag list is passed in on each bind, so what the flow layout shows follows
        // the current student.
        UtilFlowLayout.init(con,holder.itemsFlowLayout, R.layout.flowlayout_more_age, tagFlowlayoutContents);
        if (!Schecker.isStringNull(dbGetStudent.getIntroduction())) {
            holder.studentSignature.setVisibility(View.VISIBLE);
            holder.studentSignature.setText(dbGetStudent.getIntroduction());
        } else {
            holder.studentSignature.setVisibility(View.GONE);
        }
        // Label-value pairs for the nested grid; the key strings travel with the values to
        // StudentPresenterGridAdapter.
        ArrayList<BasicNameValuePair> nameValuePareArray = new ArrayList<>();
        if (!Schecker.isStringNull(dbGetStudent.getClassName())) {
            nameValuePareArray.add(new BasicNameValuePair("className", dbGetStudent.getClassName()));
        }
        if (!Schecker.isStringNull(dbGetStudent.getUniversityName())) {
            nameValuePareArray.add(new BasicNameValuePair("universityName", dbGetStudent.getUniversityName()));
        }
        // Interest is added whenever the interest object exists, with an empty value when its text
        // is empty, unlike the other pairs, which are skipped when empty.
        if (dbGetStudent.getStuInterest() != null) {
            nameValuePareArray.add(new BasicNameValuePair("stuInterest",
                    (Schecker.isStringNull(dbGetStudent.getStuInterest().getInterest()) ? ""
                            : dbGetStudent.getStuInterest().getInterest())));
        }
        if (!Schecker.isStringNull(dbGetStudent.getHometown())) {
            nameValuePareArray.add(new BasicNameValuePair("hometown", dbGetStudent.getHometown()));
        }
        holder.tagLo.setVisibility(View.GONE);
        // A new grid adapter is built on every bind because each student has its own set of pairs.
        StudentPresenterGridAdapter studentPresenterGridAdapter = new StudentPresenterGridAdapter(con, nameValuePareArray);
        holder.gridview.setAdapter(studentPresenterGridAdapter);
        // Height is reset to WRAP_CONTENT on each bind so the grid sizes to its current pairs
        // inside the card.
        ViewGroup.LayoutParams lp = holder.gridview.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.gridview.setLayoutParams(lp);
    }

}
