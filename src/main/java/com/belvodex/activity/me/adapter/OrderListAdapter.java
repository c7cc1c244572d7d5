/*
 * Renders the user's orders. Each order shows its number, a nested list of its goods, a paid or
 * due amount, and up to four action buttons chosen by its status. Statuses 1 to 6 map to awaiting
 * payment, awaiting shipment, awaiting receipt, awaiting review, completed and after-sale; any
 * other value gets only the reset buttons, the number and the goods. Cancel and confirm-receipt go
 * through HttpRequest and, on success, call the NeedRefrenshListener so the host can reload. The
 * other buttons open PayActivity, TuiHuanActivity, WuLiuActivity or PingJiaGoodsActivity with
 * order data in the intent.
 */
package com.belvodex.activity.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.activity.me.PayActivity;
import com.belvodex.activity.me.order.PingJiaGoodsActivity;
import com.belvodex.activity.me.order.TuiHuanActivity;
import com.belvodex.activity.me.order.WuLiuActivity;
import com.belvodex.customeviews.NoScrollListView;
import com.belvodex.entity.OrderData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.base.MyBaseAdapter;
import com.belvodex.utils.mutils.ToastUtils;

import org.json.JSONObject;

public class OrderListAdapter extends MyBaseAdapter<OrderData> {
    /**
     * Used to build the intents and call startActivity when a row's buttons are clicked.
     */
    private Context context = null;
    /**
     * A single request helper shared by the cancel and confirm calls of every row.
     */
    private HttpRequest httpRequest = new HttpRequest();
    /**
     * Optional; while it is null, a successful cancel or confirm only shows a toast.
     */
    private NeedRefrenshListener needRefrenshListener =null;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public void setNeedRefrenshListener(NeedRefrenshListener needRefrenshListener) {
        this.needRefrenshListener = needRefrenshListener;
    }

    /**
     * Called after a successful cancel or confirm-receipt so the host can reload the order list.
     */
    public interface NeedRefrenshListener {
        void refresh();
    }

    @Override
    public int getItemResource() {
        return R.layout.item_list_order;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        final Button btn1 = holder.getView(R.id.btn_b_btn1);
        Button btn2 = holder.getView(R.id.btn_b_btn2);
        Button btn3 = holder.getView(R.id.btn_b_btn3);
        Button btn4 = holder.getView(R.id.btn_b_btn4);
        RelativeLayout rlBottom = holder.getView(R.id.rl_bottom);
        NoScrollListView list_goods = holder.getView(R.id.list_goods);
        TextView tvOrderState = holder.getView(R.id.tv_tr);
        TextView tvSfk = holder.getView(R.id.tv_sfk);
        TextView tvSN = holder.getView(R.id.tv_sn);
        //初始化
        btn1.setVisibility(View.INVISIBLE);
        btn2.setVisibility(View.INVISIBLE);
        btn3.setVisibility(View.INVISIBLE);
        btn4.setVisibility(View.INVISIBLE);
        rlBottom.setVisibility(View.VISIBLE);


        final OrderData orderData = datas.get(position);
        tvSN.setText("订单编号：" + orderData.getOrder_sn());

        // A new OrderGoodsListAdapter is built on every bind around this order's goods list.
        list_goods.setAdapter(new OrderGoodsListAdapter(orderData.getGoods()));

        // Example: status 3 shows btn1 as return, btn3 as logistics and btn4 as confirm-receipt,
        // while btn2 stays hidden.
        switch (orderData.getStatus()) {
            case 1:
                tvOrderState.setText("待付款");

                btn1.setText("取消订单");
                btn1.setVisibility(View.VISIBLE);
                btn4.setText("去付款");
                btn4.setVisibility(View.VISIBLE);
                tvSfk.setText("待支付：￥" + orderData.getOrder_amount());
                // Listeners are set again each time a button is made visible, so a recycled button
                // acts on the order bound now.
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder(orderData.getOrder_id());
                    }
                });
                btn4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PayActivity.class);
                        // An object extra needs OrderData to be Serializable or Parcelable;
                        // payment and review read it under the key order_data.
                        intent.putExtra("order_data", orderData);
                        context.startActivity(intent);
                    }
                });

                break;
            case 2:
                tvOrderState.setText("待发货");
                tvSfk.setText("已支付：￥" + orderData.getOrder_amount());
                btn4.setText("退货");
                btn4.setVisibility(View.VISIBLE);
                btn4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TuiHuanActivity.class);
                        // The return screen receives the order under the key OrderData, which
                        // differs from the order_data key used for payment and review.
                        intent.putExtra("OrderData", orderData);
                        context.startActivity(intent);
                    }
                });
                break;
            case 3:
                tvOrderState.setText("待收货");
                tvSfk.setText("已支付：￥" + orderData.getOrder_amount());
                btn1.setText("退货");
                btn1.setVisibility(View.VISIBLE);
                btn3.setText("查看物流");
                btn3.setVisibility(View.VISIBLE);
                btn4.setText("确认收货");
                btn4.setVisibility(View.VISIBLE);
                btn4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qrsh(orderData.getOrder_id());
                    }
                });

                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WuLiuActivity.class);
                        // The logistics screen receives the order id, under the key good_id.
                        intent.putExtra("good_id", orderData.getOrder_id());
                        context.startActivity(intent);
                    }
                });
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TuiHuanActivity.class);
                        intent.putExtra("OrderData", orderData);
                        context.startActivity(intent);
                    }
                });
                break;
            case 4:
                tvOrderState.setText("待评价");
                tvSfk.setText("已支付：￥" + orderData.getOrder_amount());
                btn4.setText("去评价");
                btn4.setVisibility(View.VISIBLE);
                btn4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PingJiaGoodsActivity.class);
                        intent.putExtra("order_data", orderData);
                        context.startActivity(intent);
                    }
                });
                break;
            case 5:
                // Completed orders, and after-sale orders in case 6, have no actions, so the whole
                // bottom bar is hidden; the next bind's reset shows it again.
                rlBottom.setVisibility(View.GONE);
                tvOrderState.setText("已完成");
                tvSfk.setText("已支付：￥" + orderData.getOrder_amount());
                break;
            case 6:
                rlBottom.setVisibility(View.GONE);
                tvOrderState.setText("售后中");
                tvSfk.setText("已支付：￥" + orderData.getOrder_amount());
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Confirms receipt by order id; the refresh callback and the toast run only from
     * handleSuccess.
     */
    private void qrsh(final String order_id) {
        httpRequest.confirmShouHuo(order_id, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                if(needRefrenshListener!=null){
                    needRefrenshListener.refresh();
                }
                ToastUtils.showShortSafe("确认收货成功");
            }
        });

    }

    /**
     * Cancels by order id; as with qrsh, the list reload and toast happen only from handleSuccess.
     */
    private void cancelOrder(String order_id) {
        httpRequest.cancelOrder(order_id, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                if(needRefrenshListener!=null){
                    needRefrenshListener.refresh();
                }
                ToastUtils.showShortSafe("取消订单成功");
            }
        });
    }
}
