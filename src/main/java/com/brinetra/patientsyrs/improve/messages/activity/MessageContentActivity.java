/*
 * Shows one message's title and body on a screen opened through either show() overload. The first
 * overload passes a whole MessageBean.ItemsBean as a Serializable extra, and the second passes
 * plain title and content strings. initData() reads whichever was sent and prefers the item.
 */
package com.brinetra.patientsyrs.improve.messages.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;
import com.brinetra.patientsyrs.improve.base.BaseSupportActivity;
import com.brinetra.patientsyrs.improve.messages.entity.MessageBean;

public class MessageContentActivity extends BaseSupportActivity {

    @BindView(R.id.msg_title)
    TwoStageTitleView title;

    @BindView(R.id.msg_contents)
    TextView msgTxt;

    /**
     * These extra keys are shared by the show() overloads and initData(), so renaming one breaks
     * the matching read.
     */
    private static String EXTRA_NAME = "msg";
    private static String EXTRA_TITLE = "title";
    private static String EXTRA_CONTENT = "content";
    /**
     * Item received from the intent; it stays null when the string-based overload was used.
     */
    private MessageBean.ItemsBean data;

    public static void show(Context context, MessageBean.ItemsBean item) {
        Intent intent = new Intent(context, MessageContentActivity.class);
        intent.putExtra(EXTRA_NAME, item);
        context.startActivity(intent);
    }

    public static void show(Context context, String title, String content) {
        Intent intent = new Intent(context, MessageContentActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        // Layout id handed to the base activity; it must contain msg_title and msg_contents or the
        // view binding fails.
        return R.layout.activity_message_content;
    }

    @Override
    protected void initData() {
        super.initData();
        data = (MessageBean.ItemsBean) getIntent().getSerializableExtra(EXTRA_NAME);
        if (data!=null){
            title.setTitle(data.title);
            msgTxt.setText(data.content);
        }else {
            // Without an item the string extras are used, and an extra that was never put reads
            // back as null.
            String titleText = getIntent().getStringExtra(EXTRA_TITLE);
            String contentText = getIntent().getStringExtra(EXTRA_CONTENT);
            title.setTitle(titleText);
            msgTxt.setText(contentText);
        }
    }
}
