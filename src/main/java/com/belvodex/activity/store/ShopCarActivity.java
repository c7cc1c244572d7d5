/*
 * Shows the user's shopping cart, lets them tick items and change quantities, and sends the ticked
 * items to checkout. The cart is reloaded from the server each time the window gains focus. Each
 * load replaces shopCarDatas, which the inner adapter draws and calculateAmount totals. Ticking
 * and quantity changes only alter the ShopCarData objects in memory, and the next reload replaces
 * them. Checkout posts the chosen ids and quantities and, on success, opens ConfirmOrder2Activity
 * with the server's response.
 */
package com.belvodex.activity.store;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.entity.ShopCarData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.ViewHolder;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.ZQTitleView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShopCarActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.ibtn_choose_all)
    ImageButton ibtnChooseAll;
    @BindView(R.id.tv_prive_all)
    TextView tvPriveAll;
    @BindView(R.id.btn_jiesuan)
    Button btnJiesuan;
    @BindView(R.id.list_content)
    ListView listContent;

    /**
     * Created in loadData, so it stays null until the first focus-triggered load. jiesuan and
     * deleteShopCardData reuse it.
     */
    private HttpRequest httpRequest = null;
    /**
     * One list shared by the adapter, select-all, checkout and the total. Each change to it is
     * followed by notifyDataSetChanged so the ListView matches.
     */
    private ArrayList<ShopCarData> shopCarDatas = null;
    private ShopCarInnerAdapter shopCarInnerAdapter = null;

    private String kfPhone = "";

    /**
     * Sum for the chosen items, as computed by the last calculateAmount call.
     */
    private float amount = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        titleView.setTitleText("购物车");
        // Select-all starts ticked, whatever chosen state the loaded items carry.
        ibtnChooseAll.setSelected(true);
        shopCarDatas = new ArrayList<>();
        shopCarInnerAdapter = new ShopCarInnerAdapter();
        listContent.setAdapter(shopCarInnerAdapter);
    }

    private void loadData(boolean show) {
        // The list is emptied and redrawn before the request is sent, so an empty cart shows while
        // it runs and stays empty if it fails.
        shopCarDatas.clear();
        shopCarInnerAdapter.notifyDataSetChanged();
        httpRequest = new HttpRequest();
        httpRequest.loadCarListData( new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                JSONArray data = result.optJSONArray("result");
                // Each element of the result array becomes one ShopCarData, built from its JSON
                // object.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject bm = data.optJSONObject(i);
                    ShopCarData shopCarData = new ShopCarData(bm);
                    shopCarDatas.add(shopCarData);
                }
                shopCarInnerAdapter.notifyDataSetChanged();
                // The total is recomputed once the list is filled, from each item's chosen state
                // as loaded.
                calculateAmount();
            }
        });
    }



    @OnClick({R.id.ibtn_choose_all, R.id.btn_jiesuan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_choose_all:
                // Flipping select-all forces every item to the new state. For example, unticking
                // it unticks all items and sets the total to 0.
                ibtnChooseAll.setSelected(!ibtnChooseAll.isSelected());
                for (ShopCarData s : shopCarDatas) {
                    s.setChoosed(ibtnChooseAll.isSelected());
                }
                shopCarInnerAdapter.notifyDataSetChanged();
                calculateAmount();
                break;
            case R.id.btn_jiesuan:
                jiesuan();
                break;
        }
    }

    private void jiesuan(){
        // An empty cart and a cart with nothing ticked get different messages, and neither sends a
        // request.
        if(shopCarDatas.isEmpty()){
            ToastUtils.showShortSafe("购物车为空");
        }else{
            // data is a flat array of alternating id and quantity. For example, two chosen items
            // give [id1, num1, id2, num2].
            ArrayList<ShopCarData> temps = new ArrayList<>();
            JSONArray data = new JSONArray();
            for (ShopCarData s : shopCarDatas) {
                if (s.isChoosed()) {
                    temps.add(s);
                    data.put(s.getId());
                    data.put(s.getGoods_num());
                }
            }
            if(temps.isEmpty()){
                ToastUtils.showShortSafe("请选择商品");
            }else{
                httpRequest.jiesuan( data.toString() , new HttpResultImpl(){
                    @Override
                    public void handleSuccess(JSONObject result) {
                        Intent intent = new Intent(ShopCarActivity.this , ConfirmOrder2Activity.class);
                        intent.putExtra("goods_list",result.toString());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private class ShopCarInnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shopCarDatas.size();
        }

        /**
         * getView reads shopCarDatas by position itself and does not use getItem or getItemId.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup viewGroup) {
            // A row is inflated only when the ListView has no recycled view to reuse.
            // ViewHolder.get then finds the children on whichever view is in use.
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_shop_car, viewGroup, false);
            }
            TextView tvGonghuoshang = ViewHolder.get(convertView, R.id.tv_gonghuoshang);
            TextView tvGoosName = ViewHolder.get(convertView, R.id.tv_goods_name);
            TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
            TextView tvPriceOld = ViewHolder.get(convertView, R.id.tv_price_old);
            Button btnAdd = ViewHolder.get(convertView, R.id.btn_addnum);
            Button btnDesc = ViewHolder.get(convertView, R.id.btn_desc);
            EditText etNum = ViewHolder.get(convertView, R.id.tv_num);
            ImageButton ibtnDelete = ViewHolder.get(convertView, R.id.ibtn_delete);
            ImageButton ibtnChoose = ViewHolder.get(convertView, R.id.ibtn_choose);
            ImageView ivPic = ViewHolder.get(convertView, R.id.iv_pic);

            // Declared final so the listeners below act on this row's item. A recycled view gets
            // new listeners on every getView call, which replace the old ones.
            final ShopCarData shopCarData = shopCarDatas.get(position);

            tvGoosName.setText(shopCarData.getGoods_name());
            tvPriceOld.setText(shopCarData.getMarket_price());
            //中划线
            tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvPrice.setText(shopCarData.getGoods_price());
            // goods_num is held as a string and parsed on each click. Only the add and decrease
            // buttons change it here; text typed into etNum is not read back.
            etNum.setText(shopCarData.getGoods_num());

            ibtnChoose.setSelected(shopCarData.isChoosed());

            Glide.with(ShopCarActivity.this).load(shopCarData.getImg()).error(R.drawable.picloaderr).into(ivPic);

            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each change redraws every row and recomputes the total. For example, going
                    // from 2 to 3 at a price of 10 adds 10 to the total if the item is chosen.
                    int num = Integer.parseInt(shopCarData.getGoods_num());
                    num+=1;
                    shopCarData.setGoods_num(num+"");
                    notifyDataSetChanged();
                    calculateAmount();
                }
            });

            btnDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num = Integer.parseInt(shopCarData.getGoods_num());
                    // This button never takes the quantity below 1. Removing an item is left to
                    // the delete button.
                    if (num > 1) {
                        num -= 1;
                        shopCarData.setGoods_num(num+"");
                        notifyDataSetChanged();
                        calculateAmount();
                    }
                }
            });

            ibtnChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shopCarData.setChoosed(!shopCarData.isChoosed());
                    notifyDataSetChanged();
                    calculateAmount();
                }
            });

            ibtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion happens on the server. The list is refreshed only after the server
                    // replies with success.
                    deleteShopCardData(shopCarData.getId());
                }
            });

            return convertView;
        }
    }

    /**
     * 获得焦点时重新加载购物车
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reloading on focus also happens when returning from ConfirmOrder2Activity, which
        // discards any local quantity or selection changes.
        if(hasFocus) loadData(false);
    }

    /**
     * 计算当前合计的金额
     */
    private void calculateAmount(){
        // Sums price times quantity over the chosen items only. For example, chosen items at 12.5
        // × 2 and 3 × 1 give 28.0. toatal is a float, so += narrows each double product to float.
        float toatal = 0f;
        for(ShopCarData s : shopCarDatas){
            if(s.isChoosed()){
                toatal += Double.parseDouble(s.getGoods_price()) * Double.parseDouble(s.getGoods_num());
            }
        }
        amount = toatal;
        // The float is shown as Java prints it, for example "总计: 28.0元".
        tvPriveAll.setText("总计: "+amount+"元");
    }

    private void deleteShopCardData(String cart_id){
        httpRequest.deleteShopCardData(cart_id , new HttpResultImpl(){
            @Override
            public void handleSuccess(JSONObject result) {
                // Shows the server's msg text, then reloads the whole cart instead of removing the
                // single row locally.
                ToastUtils.showShortSafe(result.optString("msg"));
                shopCarDatas.clear();
                loadData(false);
            }
        });
    }
}
