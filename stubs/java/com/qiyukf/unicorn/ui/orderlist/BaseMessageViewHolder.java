/*
 * Stands in for the NetEase Qiyu SDK's chat-message view holder base (com.qiyukf.unicorn.ui.orderlist),
 * which Maven Central does not serve, so that the app's OrderListMessageViewHolder compiles. A holder
 * is inflated once (getLayoutId, initViews) and then bound to a message (bindData).
 */
package com.qiyukf.unicorn.ui.orderlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public abstract class BaseMessageViewHolder {

    /** The chat list the holder sits in. */
    public interface MessageAdapter {
        ActionHandler getActionHandler();
    }

    /** What the chat screen lets a message's actions do. */
    public interface ActionHandler {
        boolean isActionEnabled();

        void onActionPerformed();

        void sendMessage(IMMessage message);
    }

    protected Context context;
    protected IMMessage message;
    private MessageAdapter messageAdapter;
    private View view;

    public View inflate(Context context, MessageAdapter messageAdapter) {
        this.context = context;
        this.messageAdapter = messageAdapter;
        view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews();
        return view;
    }

    public void refresh(IMMessage message) {
        this.message = message;
        bindData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void bindData() {
    }

    protected View findView(int id) {
        return view.findViewById(id);
    }

    protected MessageAdapter getMessageAdapter() {
        return messageAdapter;
    }
}
