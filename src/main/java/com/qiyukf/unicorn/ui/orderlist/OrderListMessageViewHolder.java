/*
 * Renders an order-list chat message as order headers, each followed by its goods rows. Tapping a
 * goods row sends it back to the session as a goods message. When the message has an action and at
 * least three orders, a button opens a bottom popup with the same list and pull-up paging. Paging
 * sends an OrderListRequest for the current shopId and shopKey. The reply arrives later as a
 * custom notification, which the observer appends to the popup list. loadPending links the request
 * and the reply, and the observer is registered only while the popup is open.
 */
package com.qiyukf.unicorn.ui.orderlist;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.util.sys.ScreenUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionCenter;
import com.qiyukf.unicorn.model.attachment.order.GoodsSelection;
import com.qiyukf.unicorn.model.attachment.order.OrderListNotification;
import com.qiyukf.unicorn.model.attachment.order.OrderListRequest;
import com.qiyukf.unicorn.model.attachment.order.goods.GoodsAttachment;
import com.qiyukf.unicorn.model.attachment.order.list.OrderListAttachment;
import com.qiyukf.unicorn.utils.ToastUtil;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListMessageViewHolder extends BaseMessageViewHolder implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, PullToRefreshLayout.OnRefreshListener {

    private TextView labelView;
    private ListView orderListView;
    private View actionContainer;
    private TextView actionButton;
    /**
     * Adapter for the inline list in the message bubble; popupAdapter serves the popup and holds
     * the pages appended to it.
     */
    private OrderListAdapter adapter;

    private PopupWindow popupWindow;
    private ImageView closeButton;
    private PullToRefreshLayout refreshLayout;
    private PullableListView popupListView;
    private OrderListAdapter popupAdapter;

    /**
     * Paging cursor sent with each load-more request. It is seeded from the message's action when
     * the popup opens and replaced by each non-empty reply.
     */
    private String shopId;
    private String shopKey;
    /**
     * Set only after a load-more request is acknowledged with code 200. It is cleared when a reply
     * is consumed, when the request fails or when the popup closes, so notifications that arrive
     * with no request outstanding are ignored.
     */
    private boolean loadPending;
    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Accepts only Ysf-session notifications that carry an order list, and only while a
            // request is pending. The flag is cleared first, so a second notification for the same
            // request is dropped.
            if (loadPending && message.getSessionType() == SessionTypeEnum.Ysf
                    && message.getAttachment() instanceof OrderListNotification) {
                loadPending = false;

                OrderListAttachment order = ((OrderListNotification) message.getAttachment()).getOrderList();
                // A missing reply, a missing action or an empty page ends paging: pull-up is
                // disabled and the load finishes with code 2. Otherwise the reply's action
                // supplies the next shopId and shopKey, and its orders are appended.
                if (order == null || order.getAction() == null || order.getOrders().isEmpty()) {
                    popupListView.setPullUpEnabled(false);
                    refreshLayout.loadMoreFinish(2);
                } else {
                    shopId = order.getAction().getShopId();
                    shopKey = order.getAction().getShopKey();
                    popupAdapter.appendOrders(order.getOrders());
                    popupAdapter.notifyDataSetChanged();
                    refreshLayout.loadMoreFinish(0);
                }
            }
        }
    };

    private void observeOrderNotification(boolean register) {
        // The same notificationObserver instance must be passed to both register and unregister,
        // which is why it is held in a field.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ysf_message_item_order_list;
    }

    @Override
    protected void initViews() {
        labelView = (TextView) findView(R.id.ysf_tv_order_list_label);
        orderListView = (ListView) findView(R.id.ysf_lv_order_list);
        actionContainer = findView(R.id.ysf_order_list_action_container);
        actionButton = (TextView) findView(R.id.ysf_tv_order_list_action);
        adapter = new OrderListAdapter();
    }

    @Override
    protected void bindData() {
        super.bindData();

        OrderListAttachment order = (OrderListAttachment) message.getAttachment();
        labelView.setText(order.getLabel());

        adapter.setOrders(order.getOrders());
        orderListView.setAdapter(adapter);
        orderListView.setOnItemClickListener(this);

        // The action button shows only when an action exists and there are three or more orders;
        // for example, two orders hide it even when an action is present.
        if (order.getAction() != null && order.getOrders().size() >= 3) {
            actionContainer.setVisibility(View.VISIBLE);
            actionButton.setText(order.getAction().getText());
            actionButton.setOnClickListener(this);
        } else {
            actionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            // Does nothing when the action handler reports actions disabled; otherwise it reports
            // onActionPerformed to the handler after the popup is set up.
            if (getMessageAdapter().getActionHandler().isActionEnabled()) {
                popupWindow = new PopupWindow(context);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // The popup spans the full width and 80% of the screen height; a 1600 px tall
                // screen gives 1280 px.
                popupWindow.setHeight((int) (ScreenUtil.getScreenHeight() * 0.8));
                View contentView = LayoutInflater.from(context).inflate(
                        R.layout.ysf_message_order_list_popup_window, null);
                popupWindow.setContentView(contentView);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                popupWindow.setOnDismissListener(this);
                popupWindow.setAnimationStyle(R.style.ysf_dialog_window_animation_style);
                // The popup is anchored to the activity's content view, so context must be an
                // Activity or the cast fails.
                View container = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
                popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // These views are looked up in the popup's own content view each time the popup
                // opens, after showAtLocation.
                closeButton = (ImageView) popupWindow.getContentView().findViewById(R.id.ysf_iv_order_list_close);
                refreshLayout = (PullToRefreshLayout) popupWindow.getContentView().findViewById(R.id.ysf_ptr_layout_order_list);
                popupListView = (PullableListView) popupWindow.getContentView().findViewById(R.id.ysf_lv_order_list);

                closeButton.setOnClickListener(this);
                popupListView.setOnItemClickListener(this);

                OrderListAttachment order = (OrderListAttachment) message.getAttachment();
                // The button can be clicked only when bindData found an action, and this read of
                // shopId and shopKey relies on that.
                this.shopId = order.getAction().getShopId();
                this.shopKey = order.getAction().getShopKey();

                if (popupAdapter == null) {
                    popupAdapter = new OrderListAdapter();
                }
                popupAdapter = popupAdapter;
                // setOrders clears the reused adapter, so pages appended in an earlier popup
                // session are dropped and the list restarts from the message's orders.
                popupAdapter.setOrders(order.getOrders());
                popupListView.setAdapter(popupAdapter);

                popupListView.setPullUpEnabled(true);
                refreshLayout.setOnRefreshListener(this);

                // Registered here and unregistered in onDismiss, so the observer is live only
                // while the popup is shown.
                observeOrderNotification(true);
                getMessageAdapter().getActionHandler().onActionPerformed();
            }
        } else if (v == closeButton) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Unregisters the observer and clears loadPending, so a reply that arrives after the popup
        // closes is not applied to its views.
        observeOrderNotification(false);
        loadPending = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only goods rows reach this point, because the adapter's isEnabled returns false for
        // order headers; that keeps this cast valid.
        GoodsAttachment.Goods order = (GoodsAttachment.Goods) parent.getAdapter().getItem(position);

        GoodsAttachment goods = new GoodsAttachment();
        goods.setGoods(order);

        // The selection copies target and params from the tapped goods and takes its label from
        // the wrapping GoodsAttachment.
        GoodsSelection status = new GoodsSelection();
        status.setTarget(order.getTarget());
        status.setParams(order.getParams());
        status.setLabel(goods.getLabel());
        goods.setSelection(status);

        // Built for this message's session with the Ysf session type and handed to the action
        // handler to send.
        IMMessage message = MessageBuilder.createCustomMessage(this.message.getSessionId(), SessionTypeEnum.Ysf, goods);
        getMessageAdapter().getActionHandler().sendMessage(message);

        // A pick from the popup also closes it; a pick from the inline list leaves the popup state
        // alone.
        if (parent == popupListView) {
            popupWindow.dismiss();
        }
    }

    @Override
    public final void onLoadMore() {
        // A session id of 0 from SessionCenter ends the load with code 1 and shows a toast instead
        // of sending a request.
        long sessionId = SessionCenter.getInstance().getSessionId(message.getSessionId());
        if (sessionId == 0L) {
            refreshLayout.loadMoreFinish(1);
            ToastUtil.showToast("会话已关闭，无法加载");
        } else {
            OrderListRequest request = new OrderListRequest();
            request.setShopId(shopId);
            request.setShopKey(shopKey);
            com.qiyukf.unicorn.request.NotificationSender.sendNotification(request, message.getSessionId(), false)
                    .setCallback(new RequestCallbackWrapper() {
                @Override
                public void onResult(int code, Object result, Throwable exception) {
                    // Code 200 only confirms that the request was sent; the orders arrive later
                    // through notificationObserver, which waits on loadPending. Any other code
                    // finishes the load with code 1.
                    if (code == 200) {
                        loadPending = true;
                    } else {
                        loadPending = false;
                        refreshLayout.loadMoreFinish(1);
                    }
                }
            });
        }
    }

    /**
     * Flattens orders into one list in which each Order is followed by its Goods, so positions map
     * directly to rows of two view types.
     */
    private static final class OrderListAdapter extends BaseAdapter {

        private List<Object> items = new ArrayList<>();

        public final void setOrders(List<OrderListAttachment.Order> orders) {
            items.clear();
            appendOrders(orders);
        }

        /**
         * Appends in order; for example, order A with goods a1 and a2, then order B with b1, gives
         * the items A, a1, a2, B, b1.
         */
        public final void appendOrders(List<OrderListAttachment.Order> orders) {
            for (int i = 0; i < orders.size(); i++) {
                OrderListAttachment.Order order = orders.get(i);
                items.add(order);
                for (GoodsAttachment.Goods goods : order.getGoodsList()) {
                    items.add(goods);
                }
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is an order header and type 1 a goods row; getViewTypeCount must stay 2 to
            // match.
            return items.get(position) instanceof OrderListAttachment.Order ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Order headers are not clickable, which keeps onItemClick's cast to Goods valid.
            return items.get(position) instanceof GoodsAttachment.Goods;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            switch (getItemViewType(position)) {
                case 0: {
                    OrderHeaderHolder viewHolder;
                    // ListView recycles views per view type, so a non-null convertView here
                    // already carries an OrderHeaderHolder in its tag.
                    if (convertView == null) {
                        contentView = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.ysf_message_item_order_list_order_header, null);
                        viewHolder = new OrderHeaderHolder(contentView);
                        contentView.setTag(viewHolder);
                    } else {
                        viewHolder = (OrderHeaderHolder) contentView.getTag();
                    }

                    viewHolder.bindHeader((OrderListAttachment.Order) items.get(position));
                    // The first header gets no top padding and no divider; later headers get 10 dp
                    // of padding and a visible divider to separate orders.
                    viewHolder.setHeaderTopPadding(position == 0);
                    break;
                }
                case 1: {
                    GoodsItemHolder viewHolder;
                    if (convertView == null) {
                        contentView = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.ysf_message_item_order_list_goods_item, null);
                        viewHolder = new GoodsItemHolder(contentView);
                        contentView.setTag(viewHolder);
                    } else {
                        viewHolder = (GoodsItemHolder) contentView.getTag();
                    }

                    viewHolder.bindGoods((GoodsAttachment.Goods) items.get(position));
                    // Only the final row of the whole list loses its divider.
                    viewHolder.setDividerVisible(position == items.size() - 1);

                    // A goods row directly followed by a header is the last row of its order and
                    // gets a full-width divider; other goods rows inset it by 10 dp on each side.
                    // With A, a1, a2, B, the row a2 gets padding 0 and a1 gets 10 dp.
                    boolean isOrderLastItem = position < items.size() - 1
                            && items.get(position + 1) instanceof OrderListAttachment.Order;
                    if (isOrderLastItem) {
                        viewHolder.setDividerPadding(0);
                    } else {
                        int dividerPadding = ScreenUtil.dpToPx(10.0f);
                        viewHolder.setDividerPadding(dividerPadding);
                    }
                    break;
                }
            }
            return contentView;
        }

        private static final class OrderHeaderHolder {

            private View contentView;
            private View headerDivider;
            private TextView shopNameView;
            private TextView stateView;

            public OrderHeaderHolder(View view) {
                contentView = view.findViewById(R.id.ysf_order_list_order_header_content);
                headerDivider = view.findViewById(R.id.ysf_order_list_header_divider);
                shopNameView = (TextView) view.findViewById(R.id.ysf_tv_order_shop_name);
                stateView = (TextView) view.findViewById(R.id.ysf_tv_order_state);
            }

            public final void bindHeader(OrderListAttachment.Order order) {
                shopNameView.setText(order.getShopName());
                stateView.setText(order.getState());
            }

            public final void setHeaderTopPadding(boolean isFirst) {
                // Padding and divider visibility are reset on every bind, because a recycled view
                // may come from another position.
                int topPadding = isFirst ? 0 : ScreenUtil.dpToPx(10.0f);
                contentView.setPadding(0, topPadding, 0, 0);
                headerDivider.setVisibility(isFirst ? View.GONE : View.VISIBLE);
            }
        }

        private static final class GoodsItemHolder {

            private GoodsViewHolder.ItemView goodsView;
            private View goodsDivider;

            public GoodsItemHolder(View view) {
                goodsView = new GoodsViewHolder.ItemView(view);
                goodsDivider = view.findViewById(R.id.ysf_v_order_list_goods_divider);
            }

            public final void bindGoods(GoodsAttachment.Goods item) {
                goodsView.bind(item);
            }

            // true hides the divider
            public final void setDividerVisible(boolean isVisible) {
                goodsDivider.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            }

            public final void setDividerPadding(int padding) {
                // Insets the divider equally on the left and right.
                goodsDivider.setPadding(padding, 0, padding, 0);
            }
        }
    }
}
