/*
 * Fills each row of the message list from a MessageBean.ItemsBean: the title, the content, the
 * send time converted by TimeUtil.utcTodate, an icon chosen by category and an unread marker. The
 * base adapter calls convert() for each row it binds, passing the item and its position.
 */
package com.brinetra.patientsyrs.improve.messages.adapter;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.messages.entity.MessageBean;
import com.brinetra.patientsyrs.utils.TimeUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean.ItemsBean> {
    public MessageAdapter(int layoutResId, List<MessageBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean.ItemsBean item, int position) {
        holder.setText(R.id.msg_title, item.title);
        holder.setText(R.id.msg_content, item.content);
        holder.setText(R.id.msg_date, TimeUtil.utcTodate(item.sendTime));
        // Categories 0 and 2 to 6 share the office icon, 1 uses the follow icon, and 7 and 8 each
        // have their own. Any other value sets no background in this method.
        switch (item.category) {
            case 0:
                holder.setBackgroundRes(R.id.msg_image, R.mipmap.office_msg);
                break;
            case 1:
                holder.setBackgroundRes(R.id.msg_image, R.mipmap.follow_msg);
                break;
            case 2:
                holder.setBackgroundRes(R.id.msg_image, R.mipmap.office_msg);
                break;
            case 3:
                holder.setBackgroundRes(R.id.msg_image, R.mipmap.office_msg);
                break;
            case 4:
                holder.setBackgroundRes(R.id.msg_image, R.mipmap.office_msg);
                break;
            case 5:
                holder.setBackgroundRes(R.id.msg_image, R.mipmap.office_msg);
                break;
            case 6:
                holder.setBackgroundRes(R.id.msg_image, R.mipmap.office_msg);
                break;
            case 7:
                //变更医生
                holder.setBackgroundRes(R.id.msg_image, R.mipmap.medicine_msg);
                break;
            case 8:
                //变更位置
                holder.setBackgroundRes(R.id.msg_image, R.mipmap.medicine_place_msg);
                break;
        }
        //判断消息是否已读
        if (item.isread){
            holder.setVisible(R.id.msg_tip,false);
        }else {
            holder.setVisible(R.id.msg_tip,true);
        }
    }
}
