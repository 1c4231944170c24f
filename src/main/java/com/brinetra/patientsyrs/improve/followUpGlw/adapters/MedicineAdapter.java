/*
 * Adds nothing to HnadbookPictureAdapter. The constructor passes the picture list, the Glide
 * request manager and the three click listeners straight up, so the grid behaves exactly like its
 * parent.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.adapters;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.IAttachment;

import java.util.ArrayList;

/**
 * Medical material pictures of a continue-getting-medicine request: the same grid as
 * HnadbookPictureAdapter.
 */
public class MedicineAdapter<T extends IAttachment> extends HnadbookPictureAdapter<T> {

    public MedicineAdapter(Context context, ArrayList<T> images, RequestManager glide, View.OnClickListener listener,
                           View.OnClickListener onDeleteListener, View.OnClickListener onCheckTimeListener) {
        super(context, images, glide, listener, onDeleteListener, onCheckTimeListener);
    }
}
