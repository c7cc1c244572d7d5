/*
 * Lists a shop's goods. onCreateView binds the views, sets a GoodsListAdapter and requests page 1
 * from shopInfoGoods. The parsed Goods are appended when the reply arrives. Tapping a row opens
 * ProductActivity with that Goods. The shop id comes from the arguments written by newInstance.
 */
package com.belvodex.activity.near.shopinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.near.adapter.GoodsListAdapter;
import com.belvodex.activity.store.goodsinfo.ProductActivity;
import com.belvodex.entity.Goods;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;

import org.json.JSONObject;

/**
 * 商家商品信息
 */

public class StoreAboutGoodsFragment extends Fragment {
    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String SHOP_ID = "shop_id";
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    Unbinder unbinder;

    private int currentPage = 1;//从1开始

    private String shopID;

    private GoodsListAdapter adapter = null;

    /**
     * Android recreates fragments through a public no-argument constructor, so the shop id has to
     * travel in the arguments bundle.
     */
    public StoreAboutGoodsFragment() {
    }

    public static StoreAboutGoodsFragment newInstance(String shopID) {
        StoreAboutGoodsFragment fragment = new StoreAboutGoodsFragment();
        Bundle args = new Bundle();
        args.putString(SHOP_ID, shopID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopID = getArguments().getString(SHOP_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_about_goods, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initEvent();
        return view;
    }

    private void initData() {
        // The adapter is set before the request, so the reply has a list to append to.
        adapter = new GoodsListAdapter();
        listContent.setAdapter(adapter);
        // Only the first page is requested; nothing in this fragment asks for later pages.
        loadStorList(1);
    }

    private void initEvent() {
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                // The row position indexes adapter.datas directly. The Goods object itself is sent
                // as the extra under ProductActivity.GOODS.
                intent.putExtra(ProductActivity.GOODS, adapter.datas.get(position));
                startActivity(intent);
            }
        });
    }

    private void loadStorList(int page) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.shopInfoGoods(page, shopID, new HttpResultImpl() {
            @Override
            public void handleFail(JSONObject result) {
            }

            @Override
            public void handleSuccess(JSONObject result) {
                Log.e("TGA","727272772727"+result.toString());
                // Parses the goods array from the reply and appends it to the adapter.
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result, Goods.class));
            }
        });
    }
}
