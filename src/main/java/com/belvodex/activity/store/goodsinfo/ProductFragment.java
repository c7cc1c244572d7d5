/*
 * Shows one product's page. onCreateView reads the Goods from the arguments, builds a bottom
 * spec-selection dialog, and starts requests for the spec groups, the product details and a
 * contact string; their callbacks fill the views, the banner and the dialog. The dialog holds the
 * shared selection state: the adapter reports tag taps through oncilck, which joins the chosen
 * item IDs into keyForPrice and recomputes price as the spec unit price times the quantity num.
 * Buying and adding to the cart read keyForPrice, num and price, and are held back while spec
 * groups exist but no full selection has been made.
 */
package com.belvodex.activity.store.goodsinfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.near.shopinfo.StoreInfoActivity;
import com.belvodex.activity.store.ConfirmOrderActivity;
import com.belvodex.activity.store.adapter.GuiGeAdapter;
import com.belvodex.adapter.BannerImageLoader2;
import com.belvodex.entity.GoodInfoData;
import com.belvodex.entity.Goods;
import com.belvodex.entity.GuiGeFenleiData;
import com.belvodex.entity.SPGGPriceData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.mutils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment implements GuiGeAdapter.onTagItemClick{
    /**
     * Argument key under which newInstance stores the Goods and onCreateView reads it back; both
     * must use this same key.
     */
    public static String GOODS = "goods";
    @BindView(R.id.tv_pru_title)
    TextView tvPruTitle;
    @BindView(R.id.tv_price_old)
    TextView tvPriceOld;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_fanli_desc)
    TextView tvFanliDesc;
    @BindView(R.id.tv_zhqkou)
    TextView tvZhqkou;
    @BindView(R.id.tv_store_count)
    TextView tvStoreCount;
    @BindView(R.id.tv_pingjia)
    TextView tvPingjia;
    @BindView(R.id.tv_has_sel)
    TextView tvHasSel;
    @BindView(R.id.btn_collect)
    Button btnCollect;
    @BindView(R.id.btn_guige)
    Button btnGuige;
    @BindView(R.id.btn_home)
    Button btnHome;
    @BindView(R.id.btn_kefu)
    Button btnKefu;
    @BindView(R.id.btn_add_shop_car)
    Button btnAddShopCar;
    @BindView(R.id.btn_buy_now)
    Button btnBuyNow;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.banner)
    Banner banner;
    Unbinder unbinder;
    @BindView(R.id.ibtn_to_shop)
    ImageButton ibtnToShop;
    @BindView(R.id.ly_bottom)
    LinearLayout lyBottom;
    /**
     * These dialog views are created in setDialog rather than bound by ButterKnife, because they
     * live in the dialog's own layout and not in the fragment view.
     */
    private TextView tvPriceDialog;
    private ImageView ivPicDialog;
    Button btnDesc;
    Button btnAdd1;
    TextView tvNum1;
    /**
     * Reports the outcome of a share with a toast; onActivityResult forwards results to UMShareAPI
     * so the SDK can deliver these callbacks.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Whether the product is collected: set from the sc field in loadData and flipped only after a
     * collect or cancel request succeeds, so a failed request leaves the button state unchanged.
     */
    private boolean isSC = false;
    private Goods goods = null;
    private String store_count = "";
    /**
     * Purchase quantity, kept at 1 or more by the minus button and shown in tvNum1, whose text
     * oncilck parses for the total.
     */
    private int num = 1;
    private String kfPhone = "";

    private Dialog guigeDialog = null;
    private ListView listGuige = null;
    /**
     * One entry per spec group from filter_spec; the adapter shares this same list instance, so
     * groups added in loadGuiGe appear once the adapter is set.
     */
    private ArrayList<GuiGeFenleiData> guiGeFenleiDatas = null;
    /**
     * Filled from spec_goods_price with the same combined keys as keyForPrice, such as "3_7".
     */
    private HashMap<String, SPGGPriceData> ggPriceMap = null;
    private GuiGeAdapter guiGeAdapter = null;

    private JSONObject spec_goods_price = null;
    /**
     * Holds either the unit shop_price or, after a full spec selection, the computed total as a
     * decimal string, for example "25.0"; addToShopCar parses it with Double.parseDouble.
     */
    private String price = "";
    /**
     * Stays empty until every spec group has a selection; buyNow2 and addToShopCar use that
     * emptiness as their gate.
     */
    private String keyForPrice = "";  //形如 1_2_3，初始化为空
    private HttpRequest httpRequest = new HttpRequest();
    /**
     * Comes from optString, so it can be empty or the text "null"; both cases mean no shop to
     * open.
     */
    private String shopId;
    private List<GoodInfoData> bannerDatas = null;

//返回模型数据
    public ProductFragment newInstance(Goods goods) {
        // The Goods is passed through arguments so it is available again when the fragment is
        // recreated from its saved arguments.
        ProductFragment fragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GOODS, goods);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        unbinder = ButterKnife.bind(this, view);
        goods = (Goods) getArguments().getSerializable(GOODS);
        price = goods.getShop_price();
        // The list, the adapter and the dialog views must exist before loadGuiGe and loadData run,
        // because their callbacks add to this list, set the adapter on listGuige and write to
        // ivPicDialog and tvPriceDialog.
        guiGeFenleiDatas = new ArrayList<>();
        guiGeAdapter = new GuiGeAdapter(guiGeFenleiDatas);
        guiGeAdapter.setOnTagItemClick(this);
        bannerDatas = new ArrayList<>();
        //广告所需要的数据

        setDialog();
        loadGuiGe();// 加载规格

        initView();
        loadData();

        loadKeFu();
        return view;
    }

    @OnClick({R.id.btn_share, R.id.btn_buy_now, R.id.ibtn_to_shop, R.id.btn_guige, R.id.btn_home, R.id.btn_kefu, R.id.btn_collect, R.id.btn_add_shop_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_share:
                shareGoods(); // 点击分享
                break;
            case R.id.btn_buy_now:
                buyNow2();

                break;
            case R.id.ibtn_to_shop:
                // The shop button does nothing when shopId is missing; loadData also hides it in
                // that case.
                if (TextUtils.isEmpty(shopId) || shopId.equals("null")) {
                } else {
                    Intent intent3 = new Intent(getActivity(), StoreInfoActivity.class);
                    intent3.putExtra("shop_id", shopId);
                    startActivity(intent3);
                }
                break;
            case R.id.btn_guige:
                // The check avoids calling show on a dialog that is already visible.
                if (!guigeDialog.isShowing()) {
                    guigeDialog.show();
                }
                break;
            case R.id.btn_home:
                // NEW_TASK with CLEAR_TASK removes the current task's activities, so MainActivity
                // becomes the only screen and back does not return here.
                Intent intent1 = new Intent(getActivity(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                break;
            case R.id.btn_kefu:  //客服：跳入店铺页面
                if (TextUtils.isEmpty(shopId) || shopId.equals("null")) {
                } else {
                    Intent intent4 = new Intent(getActivity(), StoreInfoActivity.class);
                    intent4.putExtra("shop_id", shopId);
                    startActivity(intent4);
                }
                break;
            case R.id.btn_collect:
                // The request chosen depends on isSC; the flag itself changes only in the success
                // callback.
                if (!isSC) {
                    scGoods();
                } else {
                    qxsc();
                }
                break;
            case R.id.btn_add_shop_car:  //加入到购物车
                addToShopCar();
                break;
        }
    }

    // 商品规格选择对话框
    private void setDialog() {
        // The dialog is built once and reused; later calls keep the existing dialog and its views.
        if (guigeDialog == null) {
            guigeDialog = new Dialog(getActivity(), R.style.BottomDialog); //创立guigeDialog
            FrameLayout root = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_good_guige, null); //加载view_good_guige
            tvPriceDialog = root.findViewById(R.id.tv_price);  //加载价格
            ivPicDialog = root.findViewById(R.id.iv_pic);    //加载照片
            listGuige = root.findViewById(R.id.list_guige);
            btnDesc = root.findViewById(R.id.btn_desc);   //- 号
            btnAdd1 = root.findViewById(R.id.btn_add_1);   //+ 号
            tvNum1 = root.findViewById(R.id.tv_num_1);   //获取+-购买的数量
            btnDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quantity never goes below 1; the total is recomputed only when a complete
                    // spec selection already exists, since oncilck needs a key.
                    if (num > 1) {
                        num--;
                        tvNum1.setText("" + num);
                        if (!TextUtils.isEmpty(keyForPrice)) oncilck(0, 0);
                    }
                }
            });
            btnAdd1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        num++;
                        tvNum1.setText("" + num);
                        // Passes dummy positions because oncilck ignores them and rebuilds the key
                        // and total from the current selections and tvNum1.
                        if (!TextUtils.isEmpty(keyForPrice)) oncilck(0, 0);

                }
            });
            root.findViewById(R.id.btn_guige_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guigeDialog.dismiss();
                }
            });
            guigeDialog.setContentView(root);   //填充
            Window dialogWindow = guigeDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);   //在bottom位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的值
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
            // Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives the layout's natural
            // height, used as the dialog height while the width is the full screen width.
            root.measure(0, 0);
            lp.height = root.getMeasuredHeight();
            lp.alpha = 9f; // 透明度
            dialogWindow.setAttributes(lp);
        }

    }

    private void shareGoods() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so shareListener receives the outcome of a share
        // that returned through an activity.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    //收藏
    private void scGoods() {
        httpRequest.collectProduct(goods.getGoods_id(), new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // Returns if the view is already destroyed, since unbind clears the bound fields
                // such as btnCollect.
                if (getView() == null) return;
                ToastUtils.showShortSafe("收藏成功");

                btnCollect.setSelected(true);
                isSC = true;
            }
        });
    }

    private void qxsc() {
        httpRequest.collectProductCancel(goods.getGoods_id(), new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                if (getView() == null) return;
                btnCollect.setSelected(false);
                isSC = false;
                ToastUtils.showShortSafe("取消收藏成功");
            }
        });
    }
//加载数据
    private void loadData() {
        /*商品信息*/
        httpRequest.loadGoodsInfo(goods.getGoods_id(), new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                if (getView() == null) return;
                // Product fields sit under the nested "result" object, while flbl, sc, shop_id and
                // goods_img are read from the top level of the response.
                JSONObject bm = result.optJSONObject("result");
                String goods_name = bm.optString("goods_name");
                store_count = bm.optString("store_count");
                String shop_price = bm.optString("shop_price");
                String market_price = bm.optString("market_price");
                String hdfh = result.optString("flbl");
                int sc = result.optInt("sc");
                shopId = result.optString("shop_id");

                //若店铺id为空或为null 则隐藏店铺图标
                if(TextUtils.isEmpty(shopId) || shopId.equals("null"))
                    ibtnToShop.setVisibility(View.GONE);
                // Any sc value other than 1 counts as not collected.
                isSC = sc == 1;
                if (isSC) {
                    btnCollect.setSelected(true);
                } else
                    btnCollect.setSelected(false);
                 //将数据放入bannerData中
                bannerDatas.addAll(GsonUtil.parseJsonArrayWithGson(result, "goods_img", GoodInfoData.class));
                // The first banner image doubles as the dialog picture, with a fallback drawable
                // if it fails to load; with no images the dialog picture is left as is.
                if(bannerDatas.size() != 0)
                    Glide.with(getActivity()).load(bannerDatas.get(0).getImage_url()).error(R.drawable.picloaderr).into(ivPicDialog);
                banner.setImages(bannerDatas).start();
                tvPruTitle.setText(goods_name);
                tvPriceOld.setText("原价: ¥" + market_price);
                tvPrice.setText("¥" + shop_price);
                tvStoreCount.setText("库存: " + store_count);
                tvPriceDialog.setText("￥" + shop_price);
                // This resets price to the unit shop_price, replacing any total oncilck computed
                // before this response arrived.
                price = shop_price;
                tvFanliDesc.setText("增加分红权益" + hdfh);
            }
        });
    }

    private void buyNow2() { //立即购买
        // Goods with no spec groups proceed with an empty keyForPrice; goods with groups but no
        // complete selection get a toast and the dialog instead.
        if (TextUtils.isEmpty(keyForPrice) && guiGeFenleiDatas.size() > 0) {
            ToastUtils.showShortSafe("请输入商品规格");
            guigeDialog.show();
        } else {
            // The request sends the Goods' own shop_price, while the next screen receives price,
            // which may be the computed total.
            httpRequest.buyNow(goods.getGoods_id(), goods.getShop_price(), num, keyForPrice, new HttpResultImpl() {
                @Override
                public void handleSuccess(JSONObject result) {
                    if (getView() == null) return;
                    Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                    intent.putExtra("goods_list", result.toString());
                    intent.putExtra("num", num + "");
                    intent.putExtra("price", price);
                    intent.putExtra("goods_id", goods.getGoods_id());
                    intent.putExtra("spec_key", keyForPrice);
                    // The spec name shown on the order screen comes from the first element of the
                    // response's result array.
                    intent.putExtra("spec_key_name", result.optJSONArray("result").optJSONObject(0).optString("spec_key_name"));
                    startActivity(intent);
                }
            });
        }
    }

    private void addToShopCar() {
        // Same rule as buyNow2. The price sent is whatever price last held: shop_price from the
        // goods or from loadData, or the total computed in oncilck.
        if (TextUtils.isEmpty(keyForPrice) && guiGeFenleiDatas.size() > 0) {
            ToastUtils.showShortSafe("请输入商品规格");
            guigeDialog.show();
        } else {
            // Unlike the other callbacks this one touches no views, so it has no getView check.
            httpRequest.addToShopCar(goods.getGoods_id(), Double.parseDouble(price), num, keyForPrice, new HttpResultImpl() {
                @Override
                public void handleSuccess(JSONObject result) {
                    ToastUtils.showShortSafe("加入购物车成功");
                }
            });
        }
    }


    private void loadKeFu() {
        httpRequest.loadKeFu(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // The returned string is stored in kfPhone.
                kfPhone = result.optString("result");
            }
        });
    }

    private void loadGuiGe() {
        httpRequest.goodsGG(goods.getGoods_id(), new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // Each key of filter_spec becomes one spec group, with its JSON array of items, in
                // the order the JSONObject iterates its keys.
                JSONObject filter_spec = result.optJSONObject("filter_spec");
                Iterator<String> names = filter_spec.keys(); //获取规格名称
                while (names.hasNext()) {
                    String name = names.next();
                    JSONArray arr = filter_spec.optJSONArray(name);

                    GuiGeFenleiData guiGeFenleiData = new GuiGeFenleiData(name, arr);
                    guiGeFenleiDatas.add(guiGeFenleiData);
                }
                // The adapter is attached only after all groups are in the list, so the dialog
                // shows them all together.
                listGuige.setAdapter(guiGeAdapter);

                // Keys here are combined item IDs like "3_7", matching what oncilck builds, so the
                // selected combination can be looked up directly.
                spec_goods_price = result.optJSONObject("spec_goods_price");
                ggPriceMap = new HashMap<>();
                Iterator<String> keys = spec_goods_price.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    SPGGPriceData spggPriceData = new SPGGPriceData(spec_goods_price.optJSONObject(key));
                    ggPriceMap.put(key, spggPriceData);
                }
            }
        });
    }

    private void initView() {
        tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //原价文字中间划上一条线
        //设置广告的图片加载器
        banner.setImageLoader(new BannerImageLoader2());
    }

    /*
     * 规格选择 tag 点击
     * */
    @Override
    public void oncilck(int parentPostion, int childPosition) {
        // Positions are not used; the key is rebuilt from every group's current selection, so the
        // same method serves tag taps and the quantity buttons.
        String keyForPriceTemp = "";
        String keyForItemTemp = "";
        for (GuiGeFenleiData g : guiGeFenleiDatas) {
            if (TextUtils.isEmpty(g.getSelItemID()))  //没有选中该规格
                return;
            keyForPriceTemp += "_" + g.getSelItemID();  //拼接选中规格的id
            keyForItemTemp += " " + g.getSelName();  //拼接选中规格的名称
        }
        // Each ID is prefixed with "_", so for selected IDs 3 and 7 the loop builds "_3_7" and
        // dropping the first character gives "3_7".
        keyForPrice = keyForPriceTemp.substring(1);
        tvHasSel.setText(keyForItemTemp);

        //根据keyForPrice查出单价并计算总价
        try {
            String onePrice = spec_goods_price.getJSONObject(keyForPrice).getString("price");
            // For a unit price "12.5" and quantity text "2" the total is 25.0, and price becomes
            // "25.0".
            double total = Double.parseDouble(onePrice) * Double.parseDouble(tvNum1.getText().toString());
            price = total + "";
            tvPriceDialog.setText("￥" + price);
        } catch (JSONException e) {
            // If the combination or its price is missing from spec_goods_price, keyForPrice and
            // tvHasSel are already updated but price and the dialog price keep their previous
            // values.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        goods = null;
        // The banner is released before unbind, since unbind clears the bound banner field.
        banner.releaseBanner();
        unbinder.unbind();
    }
}
