/*
 * The material beans are turned into signed URLs once, in the constructor. Later changes to the
 * caller's list are not seen, and the row count is fixed at that list's size. Each bind hands the
 * row's DeletableImageView a new PhotoInfo pointing at the shared URL list, loads the picture
 * center-cropped with Glide, and sets the common click listener. photoClick receives the tapped
 * view and tells rows apart only through the PhotoInfo it carries.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.deletable.DeletableImageView;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistoryDetails;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only strip of a follow-up's material pictures. Each picture view carries a PhotoInfo (the
 * signed URLs of all pictures and its own index) and hands itself to photoClick on a tap.
 */
public class TablePictureAdapter extends RecyclerView.Adapter<TablePictureAdapter.ViewHolder> {
    private Context mContext;
    private RequestManager glide;
    private View.OnClickListener photoClick;
    /**
     * Every PhotoInfo shares this one list, so it must not be changed after construction.
     */
    private ArrayList<String> photoList = new ArrayList<>();

    public TablePictureAdapter(Context context, List<GlwFollowHistoryDetails.MedicalMaterialsListBean> data,
                               RequestManager glide, View.OnClickListener photoClick) {
        mContext = context;
        this.glide = glide;
        this.photoClick = photoClick;
        // data must not be null, since the loop iterates it; each URL is signed here and not again
        // on bind.
        for (GlwFollowHistoryDetails.MedicalMaterialsListBean bean : data) {
            photoList.add(UFileOptions.getAuthUrl(bean.url));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.table_picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        DeletableImageView image = viewHolder.image;
        image.hide();
        // A fresh PhotoInfo on each bind replaces the one a recycled view carried. Example:
        // tapping the third of five pictures gives position 2, with all five URLs in photoList.
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.photoList = photoList;
        photoInfo.position = position;
        image.setObj(photoInfo);
        glide.load(photoList.get(position)).centerCrop().into(image.getImageView());
        // The same listener is used on every row; the PhotoInfo set above is what tells it which
        // picture was tapped.
        image.setOnClickListener(photoClick);
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    public static class PhotoInfo {
        public List<String> photoList;
        public int position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public DeletableImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of table_picture_item must itself be a DeletableImageView, or building the
            // holder throws ClassCastException.
            image = (DeletableImageView) itemView;
        }
    }
}
