/*
 * Shows the signed-in user's profile page from values cached in SPUtils preferences and routes
 * taps to other screens. onCreateView binds the views, onActivityCreated sets the nickname once,
 * and onResume and onHiddenChanged re-read the VIP flag so changes made elsewhere show on return;
 * onResume also reloads the avatar. Some entries depend on preference strings: "user_type1" equal
 * to "1" marks a VIP, and "user_type2" or "user_type3" equal to "1" opens the business or DLS
 * center. When a check fails, a centered popup names what is missing. Logout clears the
 * preferences and returns to MainActivity.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.activity.dailishang.DLSChenterActivity;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.me.address.AddressActivity;
import com.belvodex.activity.me.order.OrderActivity;
import com.belvodex.activity.shangjia.ApplyForBusinessActivity;
import com.belvodex.activity.shangjia.BusinessCenterActivity;
import com.belvodex.customeviews.BasePopupWindow;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.utils.IntentUtils;
import com.belvodex.utils.SharedUtils;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;
import com.umeng.socialize.media.UMImage;

public class MeFragment extends Fragment {
    @BindView(R.id.civ_photo)
    CircleImageView civPhoto;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.ly_open_vip)
    LinearLayout lyOpenVip;
    @BindView(R.id.rl_me_info)
    RelativeLayout rlMeInfo;
    @BindView(R.id.ly_me_info)
    LinearLayout lyMeInfo;
    @BindView(R.id.btn_open_vip)
    Button btnOpenVip;
    Unbinder unbinder;
    /**
     * Request code checked in onRequestPermissionsResult; only results carrying this code lead to
     * the text share.
     */
    public static final int SHARE_PERMISSION_REQUEST_CODE = 0x104;

    /**
     * Both popups are created on first use and then reused; each show sets a freshly inflated
     * content view on them.
     */
    private BasePopupWindow shareView = null;
    private BasePopupWindow alertView = null;

    private String nickName = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_me, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings; the bound view fields
        // must not be touched after that.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs only when the host activity is created, so a nickname changed later stays
        // stale until the fragment is rebuilt; refresh handles only the avatar and VIP state.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        refresh();
    }

    private void init() {
        // The fallback text is shown when no nickname has been stored, for example right after
        // logout cleared the preferences.
        nickName = SPUtils.share().getString("nickname", "暂无昵称");
        tvNickname.setText(nickName);
    }

    public void refresh() {
        String headPicUrl = SPUtils.share().getString("head_pic", "");
        // The stored value may be the literal text "null", which is treated like an empty value.
        // Example: head_pic "" or "null" shows the default drawable without loading anything.
        if (!TextUtils.isEmpty(headPicUrl) && !headPicUrl.equals("null")) {
            // The stored relative path is appended to the server base; if the load fails, Glide
            // shows the default drawable instead.
            Glide.with(getActivity())
                    .load("http://shop.example/" + SPUtils.share().getString("head_pic"))
                    .error(R.drawable.bg_head_pic_man)
                    .into(civPhoto);
        } else {
            civPhoto.setImageResource(R.drawable.bg_head_pic_man);
        }
        // With the default "0", a user with no stored type counts as non-VIP. The selected state
        // set here is what toOpenVipActivity checks later.
        if (SPUtils.share().getString("user_type1", "0").equals("1")) {
            ivVip.setSelected(true);
            btnOpenVip.setText("VIP会员");
        } else {
            ivVip.setSelected(false);
            btnOpenVip.setText("开通VIP会员");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown or hidden by a transaction gets no onResume, so the VIP badge is
        // refreshed here when it becomes visible. The avatar is not reloaded on this path.
        if (!hidden){
            if (SPUtils.share().getString("user_type1", "0").equals("1")) {
                ivVip.setSelected(true);
                btnOpenVip.setText("VIP会员");
            } else {
                ivVip.setSelected(false);
                btnOpenVip.setText("开通VIP会员");
            }
        }
    }

    /**
     * One handler serves every listed id; a view whose id is missing from this list never reaches
     * the switch.
     */
    @OnClick({R.id.civ_photo, R.id.rl_me_info, R.id.btn_bank_card, R.id.btn_setting, R.id.btn_open_vip, R.id.btn_fenhongquan, R.id.btn_sj_center, R.id.btn_dls_center, R.id.btn_wodefensi, R.id.btn_wodeshoucang, R.id.btn_erweima, R.id.btn_wodefenxiang, R.id.btn_wodedingdan, R.id.btn_wodedizhi, R.id.btn_yonghubangzhu, R.id.btn_xiaoxizhongxin, R.id.btn_logout, R.id.ly_open_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The avatar and the info row both open the same profile screen.
            case R.id.civ_photo:
            case R.id.rl_me_info:
                IntentUtils.toActivity(getActivity(), MeInfoActivity.class);
                break;
            case R.id.btn_bank_card:
                IntentUtils.toActivity(getActivity(), BankcardsActivity.class);
                break;
            case R.id.btn_setting:
                IntentUtils.toActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.ly_open_vip:
            case R.id.btn_open_vip:
                toOpenVipActivity();
                break;
            case R.id.btn_fenhongquan:
                toFHQActivity();
                break;
            case R.id.btn_sj_center:
                toBusinessCenterActivity();
                break;
            case R.id.btn_dls_center:
                toDLSActivity();
                break;
            case R.id.btn_wodefensi:
                toFansActivity();
                break;
            case R.id.btn_wodeshoucang:
                IntentUtils.toActivity(getActivity(), MyShopActivity.class);
                break;
            case R.id.btn_erweima:
                toEWMACtivity();
                break;
            case R.id.btn_wodefenxiang:
                showShare();
                break;
            case R.id.btn_wodedingdan:
                IntentUtils.toActivity(getActivity(), OrderActivity.class);
                break;
            case R.id.btn_wodedizhi:
                IntentUtils.toActivity(getActivity(), AddressActivity.class);
                break;
            case R.id.btn_yonghubangzhu:
                IntentUtils.toActivity(getActivity(), HelpCenterActivity.class);
                break;
            case R.id.btn_xiaoxizhongxin:
                IntentUtils.toActivity(getActivity(), MessageActivity.class);
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    /**
     * Shares the download link with the launcher icon as its image, using the shared listener from
     * SharedUtils.
     */
    private void showShare() {
        SharedUtils.sharedLink(getActivity(), SharedUtils.commonShareListener,
                "http://shop.example/index.php/Api/index/app_load1", "众惠宝", "众惠宝下载链接",
                new UMImage(getActivity(), R.mipmap.ic_launcher));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case SHARE_PERMISSION_REQUEST_CODE:
                // If grantResults is empty, the loop never runs and the flag stays true, so the
                // share still goes ahead.
                boolean isAllGranted = true;

                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }

                if (isAllGranted) {
                    SharedUtils.sharedText(getActivity(), SharedUtils.commonShareListener, "分享内容");
                } else {
                    ToastUtils.showShortSafe("无法获取分享相关权限");
                }

                break;
            default:
                break;
        }
    }

    //分红券
    private void toFHQActivity() {
        Intent intent = new Intent(getActivity(), FHQActivity.class);
        // FHQActivity receives the integer extra "utype" set to 1.
        intent.putExtra("utype", 1);
        startActivity(intent);
    }

    private void toDLSActivity() {
        String type1 = SPUtils.share().getString("user_type1", "0");
        String type2 = SPUtils.share().getString("user_type2", "0");
        String type3 = SPUtils.share().getString("user_type3", "0");

        // The VIP check comes first, so a non-VIP gets the upgrade prompt whatever type3 holds.
        // Example: type1 "1" with type3 "0" gets the call-headquarters message, and type1 "1" with
        // type3 "1" opens the DLS center.
        if (type1.equals("0")) {
            alertView("请升级VIP会员");
        } else if (type3.equals("1")) {
            IntentUtils.toActivity(getActivity(), DLSChenterActivity.class);
        } else {
            alertView("请致电总部洽谈申请");
        }
    }

    private void toOpenVipActivity() {
        // This relies on the badge state set by refresh or onHiddenChanged, so a tap by a VIP does
        // nothing.
        if (!ivVip.isSelected()){
            IntentUtils.toActivity(getActivity(), OpenVipActivity.class);
        }
    }

    private void toBusinessCenterActivity() {
        // Non-VIPs get the upgrade prompt. VIPs with "user_type2" equal to "1" open the business
        // center, and all other VIPs go to the application screen.
        if (SPUtils.share().getString("user_type1", "0").equals("0")) {
            alertView("请升级VIP会员");
        } else {
            if (SPUtils.share().getString("user_type2", "0").equals("1")) {
                IntentUtils.toActivity(getActivity(), BusinessCenterActivity.class);
            } else {
                IntentUtils.toActivity(getActivity(), ApplyForBusinessActivity.class);
            }
        }
    }

    private void toFansActivity() {
        if (SPUtils.share().getString("user_type1", "0").equals("1")) {
            IntentUtils.toActivity(getActivity(), FansActivity.class);
        } else {
            alertView("请升级VIP会员");
        }
    }

    private void toEWMACtivity() {
        if (SPUtils.share().getString("user_type1", "0").equals("1")) {
            IntentUtils.toActivity(getActivity(), EWMActivity.class);
        } else {
            alertView("请升级VIP会员");
        }
    }

    private void logout() {
        // clear removes every stored key, including the login data and profile cache; "firstin" is
        // the only key written back.
        SPUtils.share().clear();
        SPUtils.share().put("firstin", true);
        IntentUtils.toActivity(getActivity(), MainActivity.class);
        // Finishing the host activity keeps the back button from returning to the logged-out
        // profile page.
        getActivity().finish();
    }

    private void popFenxiangView() {
        if (shareView == null) {
            shareView = new BasePopupWindow(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_share, null);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareView.dismiss();
            }
        });

        shareView.setContentView(view);
        shareView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        shareView.showAtLocation(civPhoto, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The layout is inflated again on each call, so the OK listener and the text always belong to
     * the current content. civPhoto only supplies the window for showAtLocation; the popup itself
     * is centered.
     */
    private void alertView(String contentText) {
        if (alertView == null) {
            alertView = new BasePopupWindow(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_about_us, null);
        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertView.dismiss();
            }
        });

        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(contentText);

        alertView.setContentView(view);
        alertView.showAtLocation(civPhoto, Gravity.CENTER, 0, 0);
    }



}
