/*
 * Shows one page of up to three goods, taken from a shared list by page index, with each slot
 * showing a picture, title and price. Tapping a slot opens the product screen for that item. The
 * list and the page index come in through the fragment's arguments, which newInstance sets and
 * onCreateView reads back.
 */
package com.belvodex.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.activity.store.goodsinfo.ProductActivity;
import com.belvodex.entity.Goods;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class StoreItemFragment extends Fragment {


    @BindView(R.id.iv_pic_1)
    ImageView ivPic1;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_prive_1)
    TextView tvPrive1;
    @BindView(R.id.iv_pic_2)
    ImageView ivPic2;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tv_prive_2)
    TextView tvPrive2;
    @BindView(R.id.iv_pic_3)
    ImageView ivPic3;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.tv_prive_3)
    TextView tvPrive3;
    @BindView(R.id.ly_1)
    LinearLayout ly1;
    @BindView(R.id.ly_2)
    LinearLayout ly2;
    @BindView(R.id.ly_3)
    LinearLayout ly3;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder = null;

    private static final String GOODS_DATA = "goods_data";
    private static final String PAGE = "page";

    private ArrayList<Goods> mData = null;
    private int page = 0;
    /**
     * The goods shown in the three slots. A slot stays null when the page has fewer than three
     * items, and the click handler passes whatever is in the slot.
     */
    private Goods goods1, goods2, goods3;

    public StoreItemFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a separate fragment and stores the list and the page index in its arguments, so they
     * are read back when the view is created rather than kept in fields.
     */
    public StoreItemFragment newInstance(ArrayList<Goods> mData, int page) {
        StoreItemFragment f = new StoreItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GOODS_DATA, mData);
        bundle.putInt(PAGE, page);
        f.setArguments(bundle);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_store_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The arguments must carry both keys. The list is read back with an unchecked cast to
        // ArrayList of Goods.
        mData = (ArrayList<Goods>) getArguments().getSerializable(GOODS_DATA);
        page = getArguments().getInt(PAGE, 0);
        initData();
        return view;
    }

    private void initData() {
        int reminder;
        // Full pages of three come first, and the last page holds the remainder. With 7 items,
        // pages 0 and 1 get 3 and page 2 gets 7 % 3 = 1, which is item 6. With 6 items, a page
        // index of 2 gives a remainder of 0, no case matches, and no slot is filled.
        if (page < mData.size() / 3) {
            reminder = 3;
        } else {
            reminder = mData.size() % 3;
        }
        switch (reminder) {
            case 1:
                // Slot k of page p shows item p * 3 + k. For example, page 1, slot 2 is item 5.
                goods1 = mData.get(page * 3 + 0);
                break;
            case 2:
                goods1 = mData.get(page * 3 + 0);
                goods2 = mData.get(page * 3 + 1);
                break;
            case 3:
                goods1 = mData.get(page * 3 + 0);
                goods2 = mData.get(page * 3 + 1);
                goods3 = mData.get(page * 3 + 2);
                break;
        }
        // A layout is made visible only when its slot has a goods item.
        if (goods1 != null) {
            ly1.setVisibility(View.VISIBLE);
            tvTitle1.setText(goods1.getGoods_name());
            tvPrive1.setText("￥" + goods1.getShop_price());
            // Glide loads the original image and falls back to the picloaderr drawable if the load
            // fails.
            Glide.with(getActivity()).load(goods1.getOriginal_img()).error(R.drawable.picloaderr).into(ivPic1);
        }
        if (goods2 != null) {
            ly2.setVisibility(View.VISIBLE);
            tvTitle2.setText(goods2.getGoods_name());
            tvPrive2.setText("￥" + goods2.getShop_price());
            Glide.with(getActivity()).load(goods2.getOriginal_img()).error(R.drawable.picloaderr).into(ivPic2);
        }
        if (goods3 != null) {
            ly3.setVisibility(View.VISIBLE);
            tvTitle3.setText(goods3.getGoods_name());
            tvPrive3.setText("￥" + goods3.getShop_price());
            Glide.with(getActivity()).load(goods3.getOriginal_img()).error(R.drawable.picloaderr).into(ivPic3);
        }
    }

    @OnClick({R.id.ly_1, R.id.ly_2, R.id.ly_3})
    public void onViewClicked(View view) {
        Intent intent = new Intent(getActivity(), ProductActivity.class);
        // Each slot layout id maps to its own goods item, so the product screen receives the item
        // shown in the tapped slot.
        switch (view.getId()) {
            case R.id.ly_1:
                intent.putExtra(ProductActivity.GOODS,goods1);
                break;
            case R.id.ly_2:
                intent.putExtra(ProductActivity.GOODS,goods2);
                break;
            case R.id.ly_3:
                intent.putExtra(ProductActivity.GOODS,goods3);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
