/*
 * Shows the user's favourite goods in a two-column grid and opens the product screen for a tapped
 * item. init creates the goodses list and hands it to the adapter, then starts loadGoodsList. On
 * success, loadGoodsList appends the parsed Goods to that same list and notifies the adapter, and
 * the click handler reads from it by position.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.GoodsCollectAdapter;
import com.belvodex.activity.me.adapter.OnItemClickListener;
import com.belvodex.activity.store.goodsinfo.ProductActivity;
import com.belvodex.entity.Goods;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductCollectFragment extends Fragment {

    @BindView(R.id.list_content)
    RecyclerView listContent;
    private Unbinder unbinder = null;
    /**
     * Shared by the adapter, the load callback and the click handler, so a tapped position indexes
     * the same data the grid shows.
     */
    private ArrayList<Goods> goodses = null;
    private GoodsCollectAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_collect, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // A new list is made each time the view is created, so items loaded for an earlier view
        // are not repeated.
        goodses = new ArrayList<>();
        adapter = new GoodsCollectAdapter(goodses);
        // Span count 2 lays the items out two per row.
        listContent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        listContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                // Passes the Goods at the tapped position under ProductActivity.GOODS.
                intent.putExtra(ProductActivity.GOODS, goodses.get(position));
                startActivity(intent);
            }
        });
        loadGoodsList();
    }

    private void loadGoodsList() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.favoriteGoods(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // Parses the "result" field as a JSON array of Goods and appends it. The adapter
                // redraws only after notifyDataSetChanged.
                goodses.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), Goods.class));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void handleFail(JSONObject msg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls listContent, which ProductCollectFragment_ViewBinding shows.
        unbinder.unbind();
    }
}
