/*
 * Shows moments from a JSONArray in a RecyclerView. Each bound row gets an avatar from headUrl,
 * the createTime as a date-time in the default time zone, and realName. The content text and grid
 * fields are bound to their views but not filled here. setAdapterData swaps the whole array.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.PicDecorator;

import com.im.hiss.ui.R;

import java.util.TimeZone;

import org.json.JSONArray;

public class MomentsInfoAdapter extends RecyclerView.Adapter<MomentsInfoAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount treats null the same as an empty array.
     */
    private JSONArray mMomentArray;

    public MomentsInfoAdapter(Context context, JSONArray momentArray) {
        mContext = context;
        mMomentArray = momentArray;
    }

    @Override
    public MomentsInfoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_personal_info_moment, parent, false));
    }

    public void setAdapterData(JSONArray newArray) {
        // Only the reference is replaced; the RecyclerView redraws after a notify call such as
        // notifyDataSetChanged.
        mMomentArray = newArray;
    }

    @Override
    public void onBindViewHolder(MomentsInfoAdapter.MyViewHolder holder, int position) {
        // The steps run in order inside one try. A missing headUrl therefore also skips the time
        // and name, and a recycled holder keeps what it showed before.
        try {
            String url = mMomentArray.getJSONObject(position).getString("headUrl");
            PicDecorator.glideDecorateImageView(mContext, 0, holder.image,
                    url);

            Long time = mMomentArray.getJSONObject(position).getLong("createTime");
            holder.textTime.setText(HissDate.getFormatedDateByLong(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()));

            String realName = mMomentArray.getJSONObject(position).getString("realName");
            holder.textName.setText(realName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty both give 0; otherwise the count is the array length.
        if (mMomentArray == null || mMomentArray.length() == 0) {
            return 0;
        } else {
            return mMomentArray.length();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.id_sns_moments_avatar)
        ImageView image;

        @BindView(R.id.id_sns_moments_name)
        TextView textName;

        @BindView(R.id.id_sns_moments_time)
        TextView textTime;

        @BindView(R.id.id_sns_moments_content)
        TextView textContent;

        @BindView(R.id.id_sns_moments_gridview)
        GridView momentsGridView;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through MomentsInfoAdapter$MyViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
