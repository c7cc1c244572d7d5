/*
 * Shows the signed-in user's profile page: nickname, avatar and VIP state come from saved
 * preferences, and the balance and per-status order counts come from the server. Taps on the
 * page's many entries are routed to other screens. refresh() and grzxIndex() run on every onResume
 * and again whenever the fragment is shown after being hidden, so the data stays current both when
 * returning to the app and when switching tabs that only hide this fragment. Views are bound in
 * onCreateView and unbound in onDestroyView, so the bound view fields are usable only between
 * those two calls. Several entries are gated on the VIP, merchant or agent checks in HttpUtils.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.activity.dailishang.DLSChenterActivity;
import com.belvodex.activity.home.BalanceNewActivity;
import com.belvodex.activity.home.LJFXActivity;
import com.belvodex.activity.home.LJJLActivity;
import com.belvodex.activity.home.TXInfoActivity;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.me.address.AddressActivity;
import com.belvodex.activity.me.order.OrderActivity;
import com.belvodex.activity.shangjia.ApplyForBusinessActivity;
import com.belvodex.activity.shangjia.BusinessCenterActivity;
import com.belvodex.activity.shangjia.SQTXActivity;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.http.HttpUtils;
import com.belvodex.utils.IntentUtils;
import com.belvodex.utils.mutils.SPUtils;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class MeNewFragment extends Fragment {

    @BindView(R.id.civ_photo)
    CircleImageView civPhoto;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.btn_open_vip)
    Button btnOpenVip;
    @BindView(R.id.ly_open_vip)
    LinearLayout lyOpenVip;
    @BindView(R.id.btn_zg)
    Button btnZg;

    @BindView(R.id.tv_num_order1)
    TextView tvNumOrder1;
    @BindView(R.id.tv_num_order2)
    TextView tvNumOrder2;
    @BindView(R.id.tv_num_order3)
    TextView tvNumOrder3;
    @BindView(R.id.tv_num_order4)
    TextView tvNumOrder4;
    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView so the
     * bound view fields do not outlive the fragment's view.
     */
    Unbinder unbinder;

    public MeNewFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_me_new, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The local refresh shows cached profile values at once, while grzxIndex updates the
        // balance and order badges later, when the server replies.
        refresh();
        grzxIndex();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment again does not trigger onResume, so the same two refreshes are
        // repeated here; becoming hidden does nothing.
        if (!hidden) {
            refresh();
            grzxIndex();
        }
    }

    @OnClick({R.id.btn_setting,
            R.id.ly_open_vip,
            R.id.btn_open_vip,
            R.id.rl_me_info,
            R.id.btn_order_all,
            R.id.btn_address,
            R.id.btn_order1,
            R.id.btn_order2,
            R.id.btn_order3,
            R.id.btn_order4,
            R.id.btn_zg,
            R.id.btn_wfjf,
            R.id.btn_yfjf,
            R.id.btn_txjl,
            R.id.btn_zhtx,
            R.id.btn_tuandui,
            R.id.btn_wodeshangjia,
            R.id.btn_erweima,
            R.id.btn_xiaofeimingxi,
            R.id.btn_xiaofeifenhong,
            R.id.btn_sj_center,
            R.id.btn_logout,
            R.id.btn_dls_center,
            R.id.btn_fankui,
            R.id.btn_xiaoxi
    })
    public void onViewClicked(View view) {
        // Each bound id maps to one destination. ly_open_vip and btn_open_vip share a case, so the
        // whole VIP row and its button behave the same.
        switch (view.getId()) {
            case R.id.btn_setting:
                IntentUtils.toActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.ly_open_vip:
            case R.id.btn_open_vip:
                toOpenVipActivity();
                break;
            case R.id.rl_me_info:
                IntentUtils.toActivity(getActivity(), MeInfoActivity.class);
                break;
            case R.id.btn_sj_center:
                toBusinessCenterActivity();
                break;
            case R.id.btn_dls_center:
                toDLSActivity();
                break;
            case R.id.btn_erweima:
                toEWMACtivity();
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.btn_order_all:
                // The order screen receives its tab index as the "page" extra: 0 from the
                // all-orders button, and 1 to 4 from the four status buttons, whose counts are
                // shown in tvNumOrder1 to tvNumOrder4.
                toOrderActivity(0);
                break;
            case R.id.btn_order1:
                toOrderActivity(1);
                break;
            case R.id.btn_order2:
                toOrderActivity(2);
                break;
            case R.id.btn_order3:
                toOrderActivity(3);
                break;
            case R.id.btn_order4:
                toOrderActivity(4);
                break;
            case R.id.btn_zg:
                IntentUtils.toActivity(getActivity(), BalanceNewActivity.class);
                break;
            case R.id.btn_wfjf:
                IntentUtils.toActivity(getContext(), LJJLActivity.class);
                break;
            case R.id.btn_yfjf:
                IntentUtils.toActivity(getContext(), LJFXActivity.class);
                break;
            case R.id.btn_zhtx:
                IntentUtils.toActivity(getContext(), SQTXActivity.class);
                break;
            case R.id.btn_txjl:
                IntentUtils.toActivity(getContext(), TXInfoActivity.class);
                break;
            case R.id.btn_tuandui:
                IntentUtils.toActivity(getContext(), FansActivity.class);
                break;
            case R.id.btn_wodeshangjia:
                IntentUtils.toActivity(getContext(), MyShopActivity.class);
                break;
            case R.id.btn_xiaofeifenhong:
                toFHQActivity();
                break;
            case R.id.btn_xiaofeimingxi:
                IntentUtils.toActivity(getActivity(), XFMXActivity.class);
                break;
            case R.id.btn_address:
                IntentUtils.toActivity(getContext(), AddressActivity.class);
                break;
            case R.id.btn_fankui:
                IntentUtils.toActivity(getActivity(), FanKuiActivity.class);
                break;
            case R.id.btn_xiaoxi:
                IntentUtils.toActivity(getActivity(), MessageActivity.class);
                break;

        }
    }

    //刷新数据
    private void refresh() {
        // Reads only locally cached profile values, so no network call is needed; if no nickname
        // is stored, the placeholder default is shown.
        String nickName = SPUtils.share().getString("nickname", "暂无昵称");
        tvNickname.setText(nickName);

        // The avatar address is the server base joined with the stored head_pic path; if the load
        // fails, the default head drawable is shown instead.
        Glide.with(getActivity())
                .load("http://app.example/" + SPUtils.share().getString("head_pic"))
                .error(R.drawable.bg_head_pic_man)
                .into(civPhoto);
        // The VIP flag sets the icon's selected state, and toOpenVipActivity later reads that
        // state to decide whether a tap on the VIP row opens the purchase screen.
        boolean isVip = SPUtils.share().getBoolean("viptype", false);
        if (isVip) {
            ivVip.setSelected(true);
            btnOpenVip.setText("VIP会员");
        } else {
            ivVip.setSelected(false);
            btnOpenVip.setText("开通VIP会员");
        }
    }

    //刷新会员中心数据
    private void grzxIndex() {
        // Fetches the member-centre summary; the callback fills in the balance button and the four
        // order-count badges.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.grzxIndex(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // A reply after onDestroyView finds the views unbound.
                if (getView() == null) return;
                String money = result.optString("money");
                String viptype = result.optString("viptype");
                String sjtype = result.optString("sjtype");
                String dlstype = result.optString("dlstype");
                String dfk = result.optString("dfk");
                String dfh = result.optString("dfh");
                String dsh = result.optString("dsh");
                String ywc = result.optString("ywc");
                // optString turns a JSON null into the text "null", so that case is shown as 0.00;
                // a missing key gives an empty string, which is shown unchanged.
                btnZg.setText(money.equals("null") ? "0.00" : money);
                tvNumOrder1.setText(dfk);
                tvNumOrder2.setText(dfh);
                tvNumOrder3.setText(dsh);
                tvNumOrder4.setText(ywc);
                //设置数量
                if (!dfk.equals("0")) {
                    tvNumOrder1.setVisibility(View.VISIBLE);
                } else {
                    tvNumOrder1.setVisibility(View.GONE);
                }
                if (!dfh.equals("0")) {
                    tvNumOrder2.setVisibility(View.VISIBLE);
                } else {
                    tvNumOrder2.setVisibility(View.GONE);
                }
                if (!dsh.equals("0")) {
                    tvNumOrder3.setVisibility(View.VISIBLE);
                } else {
                    tvNumOrder3.setVisibility(View.GONE);
                }
                if (!ywc.equals("0")) {
                    tvNumOrder4.setVisibility(View.VISIBLE);
                } else {
                    tvNumOrder4.setVisibility(View.GONE);
                }
            }
        });
    }

    //去订单页面
    private void toOrderActivity(int page) {
        Intent intent = new Intent(getActivity(), OrderActivity.class);
        intent.putExtra("page", page);
        startActivity(intent);
    }

    //去开通VIP页面
    private void toOpenVipActivity() {
        // Opens the purchase screen only while the VIP icon is unselected, meaning refresh() found
        // the cached viptype to be false; a tap from a VIP does nothing.
        if (!ivVip.isSelected())
            IntentUtils.toActivity(getActivity(), OpenVipActivity.class);
    }

    //去消费分红页面
    private void toFHQActivity() {
        Intent intent = new Intent(getActivity(), FHQActivity.class);
        intent.putExtra("utype", 1);
        startActivity(intent);
    }

    //去二维码页面
    private void toEWMACtivity() {
        // The QR code screen opens only for users whom HttpUtils reports as VIP; everyone else
        // gets a prompt to apply for VIP.
        if (HttpUtils.isVip())
            IntentUtils.toActivity(getActivity(), EWMActivity.class);
        else
            new ZQShowView(getActivity()).setText("请申请VIP会员").show();
    }

    private void logout() {
        // Clearing wipes every saved preference, including the login data. firstin is written back
        // afterwards so that it survives the clear, then MainActivity is started and the host
        // activity is closed.
        SPUtils.share().clear();
        SPUtils.share().put("firstin",true);
        IntentUtils.toActivity(getActivity(), MainActivity.class);
        getActivity().finish();
    }

    //去商家中心页面
    private void toBusinessCenterActivity() {
        // The checks run in order: non-VIPs get a prompt, VIPs who are not merchants go to the
        // merchant application screen, and merchants go to the business centre. Because the VIP
        // check comes first, a non-VIP never reaches the application screen.
        if (!HttpUtils.isVip())
            new ZQShowView(getActivity()).setText("请申请VIP会员").show();
        else if (!HttpUtils.isSj())
            IntentUtils.toActivity(getActivity(), ApplyForBusinessActivity.class);
        else
            IntentUtils.toActivity(getActivity(), BusinessCenterActivity.class);

    }

    //去代理商中心页面
    private void toDLSActivity() {
        // Agents open the agent centre; everyone else sees a prompt to contact headquarters.
        if (!HttpUtils.isDLS())
            new ZQShowView(getActivity()).setText("请致电总部洽谈申请").show();
        else
            IntentUtils.toActivity(getActivity(), DLSChenterActivity.class);
    }
}
