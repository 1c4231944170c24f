/*
 * Shows a grid of up to nine attached pictures, each with a delete button and a check-time label.
 * While fewer than nine are attached, an add-picture slot follows them. The caller supplies the
 * data list and three click listeners: add, delete and check time. The delete button is tagged
 * with its row position and the check-time label with its attachment, so each shared listener can
 * tell which picture was acted on.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.deletable.DeletableImageView;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.IAttachment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HnadbookPictureAdapter<T extends IAttachment> extends RecyclerView.Adapter<HnadbookPictureAdapter.ViewHolder> {
    public Context mContext;
    public ArrayList<T> data;
    View.OnClickListener listener;
    RequestManager glide;
    View.OnClickListener onDeleteListener;
    View.OnClickListener onCheckTimeListener;

    public HnadbookPictureAdapter(Context context, ArrayList<T> images, RequestManager glide, View.OnClickListener listener,
                                  View.OnClickListener onDeleteListener, View.OnClickListener onCheckTimeListener) {
        mContext = context;
        this.data = images;
        this.glide = glide;
        this.listener = listener;
        this.onDeleteListener = onDeleteListener;
        this.onCheckTimeListener = onCheckTimeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.picture_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.image.setOnClickListener(null);
        viewHolder.image.show();
        // Every row first clears the image tap and gets its position as the delete tag along with
        // the delete listener. The add-slot branch below then overrides both.
        viewHolder.image.getDeleteView().setTag(position);
        viewHolder.image.setDeleteBtnClickListener(onDeleteListener);

        /* 已满9张，不再显示添加照片按钮 */
        if (getDataCount() == 9) {
            // With nine pictures there is no add slot, so every position holds a picture.
            Log.d("tag", "path = " + data.get(position).getPath());
            glide.load(data.get(position).getPath()).centerCrop().into(viewHolder.image.getImageView());
            viewHolder.checkParentView.setVisibility(View.VISIBLE);
            viewHolder.checkTime.setTag(data.get(position));
            if (data.get(position).getTimeStamp() != 0) {  // 照片有时间戳
                // getTimeStamp is in seconds, so it is multiplied by 1000L to get milliseconds.
                // For example, 1,000,000,000 becomes 1,000,000,000,000 ms, formatted in the
                // device's default time zone. A zero timestamp shows the placeholder 检查时间 instead.
                String time = new SimpleDateFormat("yyyy年MM月dd日").format(data.get(position).getTimeStamp() * 1000L);
                viewHolder.checkTime.setText(time);
            } else
                viewHolder.checkTime.setText("检查时间");
            viewHolder.checkTime.setOnClickListener(onCheckTimeListener);
        } else if (position != getDataCount()) {  // 没有到最后一张
            // Below nine, each position before getDataCount() is a picture and position
            // getDataCount() is the trailing add slot. For example, three pictures fill positions
            // 0 to 2, and position 3 is the add slot.
            Log.d("tag", "path = " + data.get(position).getPath());
            glide.load(data.get(position).getPath()).centerCrop().into(viewHolder.image.getImageView());
            viewHolder.checkParentView.setVisibility(View.VISIBLE);
            if (data.get(position).getTimeStamp() != 0) {  // 照片有时间戳
                String time = new SimpleDateFormat("yyyy年MM月dd日").format(data.get(position).getTimeStamp() * 1000L);
                viewHolder.checkTime.setText(time);
            } else
                viewHolder.checkTime.setText("检查时间");
            viewHolder.checkTime.setTag(data.get(position));
            viewHolder.checkTime.setOnClickListener(onCheckTimeListener);
        } else {  // 添加照片模式
            // The add slot puts the caller's add listener on the image, drops the delete listener,
            // sets add_item_icon and calls hide(). Its check-time row is then hidden.
            viewHolder.image.setOnClickListener(listener);
            viewHolder.image.setDeleteBtnClickListener(null);
            viewHolder.image.getImageView().setImageResource(R.mipmap.add_item_icon);
            viewHolder.image.hide();

            /* 隐藏检查时间 */
            viewHolder.checkParentView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // One extra item is added for the add slot unless exactly nine pictures are attached. So 0
        // pictures give 1 item, 8 give 9, and 9 give 9. More than nine would give the count plus
        // one.
        return getDataCount() != 9 ? getDataCount() + 1 : 9;
    }

    public int getDataCount() {
        // A null data list counts as zero pictures, which leaves only the add slot.
        return data == null ? 0 : data.size();
    }


    /**
     * Holds the picture view, the check-time container and its label, found once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public DeletableImageView image;
        public View checkParentView;
        public TextView checkTime;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (DeletableImageView) itemView.findViewById(R.id.picture);
            checkParentView = itemView.findViewById(R.id.ct_check_time);
            checkTime = (TextView) itemView.findViewById(R.id.check);
        }
    }
}
