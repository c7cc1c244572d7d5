/*
 * Lists the orders of one status in a ListView. newInstance stores the status in the fragment
 * arguments, and onCreateView reads it back, creates the request helper and list adapter, and
 * registers the adapter's refresh callback before the first load. Later reloads happen when the
 * adapter asks for one, or in onResume when another screen has set the static needRefrensh flag.
 * Each load empties the list and hands the adapter and OrderData.class to HttpResultArrayImpl for
 * the response.
 */
package com.belvodex.activity.me.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.OrderListAdapter;
import com.belvodex.entity.OrderData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;

public class OrderFragment extends Fragment {

    /**
     * Argument key written by newInstance and read by initData.
     */
    public static String ORDER_STAUT = "order_status"; // 订单类型参数的key
    /** 当评价完成，返回时，设置该值为true以刷新订单状态 */
    public static boolean needRefrensh = false;

    @BindView(R.id.list_content) ListView listContent;

    private int orderStatus = 0; // 订单类型
    private HttpRequest httpRequest = null;
    private OrderListAdapter adapter = null;

    Unbinder unbinder;


    public static OrderFragment newInstance(int stauts){
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_STAUT, stauts);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initEvent();

        loadOrderList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefrensh){
            loadOrderList();
            // Cleared after starting the load so later resumes do not reload again.
            needRefrensh = false;
        }
    }

    /** 初始化数据 */
    private void initData() {
        httpRequest = new HttpRequest();
        // Arguments are always present for fragments made through newInstance.
        orderStatus = getArguments().getInt(ORDER_STAUT);
        adapter = new OrderListAdapter(getActivity());
        listContent.setAdapter(adapter);
    }

    /** 初始化事件 */
    private void initEvent() {
        // Lets the adapter trigger a full reload of this status, e.g. after an action on one of
        // its rows.
        adapter.setNeedRefrenshListener(new OrderListAdapter.NeedRefrenshListener() {
            @Override
            public void refresh() {
                loadOrderList();
            }
        });
    }

    /** 加载订单列表 */
    private void loadOrderList(){
        // Old rows are removed and the list redrawn before the request, so stale orders are not
        // shown while the new list loads.
        adapter.datas.clear();
        adapter.notifyDataSetChanged();
        httpRequest.orderList(orderStatus, new HttpResultArrayImpl(adapter, OrderData.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone; the next onCreateView binds again.
        unbinder.unbind();
    }
}
