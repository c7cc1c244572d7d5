/*
 * Lists the shops the user has collected. onCreateView binds the views and attaches an empty
 * StoreCollectAdapter. It routes taps to StoreInfoActivity with the shop's id under
 * StoreInfoActivity.SHOP_ID. It then requests the collected shops once, with no page number,
 * handing the adapter and the StoreData type to the result handler. onDestroyView releases the
 * view binding.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.StoreCollectAdapter;
import com.belvodex.activity.near.shopinfo.StoreInfoActivity;
import com.belvodex.entity.StoreData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;

/**
 * The collected shops tab of CollectActivity; tapping a shop opens StoreInfoActivity.
 */
public class StoreCollectFragment extends Fragment {

    @BindView(R.id.list_content)
    ListView listContent;
    private Unbinder unbinder = null;
    private StoreCollectAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_collect, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views, since the fragment
        // can outlive its view.
        unbinder = ButterKnife.bind(this, view);
        adapter = new StoreCollectAdapter();
        listContent.setAdapter(adapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), StoreInfoActivity.class);
                intent.putExtra(StoreInfoActivity.SHOP_ID, adapter.datas.get(position).getId());
                startActivity(intent);
            }
        });
        // A new adapter and request are made each time the view is created, so a recreated view
        // starts empty and loads the list again.
        new HttpRequest().favorateStore(new HttpResultArrayImpl(adapter, StoreData.class));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
