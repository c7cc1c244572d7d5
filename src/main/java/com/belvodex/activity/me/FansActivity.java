/*
 * Profile page with a header (fans count, nickname, avatar, VIP label) above three tabbed lists.
 * Each tab is a FansListFragment created lazily with tag and argument "1", "2" or "3". On
 * creation, fragments restored by the system are found again by tag, and the first radio button is
 * clicked to show a list. The header is reloaded each time the window gains focus.
 */
package com.belvodex.activity.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.customeviews.DHTextView;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.mutils.SPUtils;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

public class FansActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.ly_1)
    LinearLayout ly1;
    @BindView(R.id.civ_photo)
    CircleImageView civPhoto;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_fans_num)
    DHTextView tvFansNum;
    @BindView(R.id.fy_content)
    FrameLayout fyContent;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * Each stays null until its tab is first checked or a restored fragment with its tag is found.
     */
    private FansListFragment fansListFragment1 = null;
    private FansListFragment fansListFragment2 = null;
    private FansListFragment fansListFragment3 = null;
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ButterKnife.bind(this);
        init();
    }


    private void init() {

        httpRequest = new HttpRequest();
        // Lists restored with the saved state are found again by their tags, so they are shown
        // and hidden instead of added twice.
        fansListFragment1 = (FansListFragment) getSupportFragmentManager().findFragmentByTag("1");
        fansListFragment2 = (FansListFragment) getSupportFragmentManager().findFragmentByTag("2");
        fansListFragment3 = (FansListFragment) getSupportFragmentManager().findFragmentByTag("3");

        // Clicking the button checks it, which fires the showFams1 binding.
        findViewById(R.id.rbtn_1).performClick();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refresh();
        }
    }

    private void refresh() {

        httpRequest.fansNum(1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {

                String fansnum = result.optString("count");
                tvFansNum.setText("我的粉丝：" + fansnum + "（人）");

            }
        });


        // A missing nickname shows the default text instead of an empty label.
        String nickName = SPUtils.share().getString("nickname", "暂无昵称");
        tvNickname.setText(nickName);

        Glide.with(this)
                .load("http://shop.example/" + SPUtils.share().getString("head_pic"))
                .error(R.drawable.bg_head_pic_man).into(civPhoto);


        String userType1 = SPUtils.share().getString("user_type1", "0");
        String userType2 = SPUtils.share().getString("user_type2", "0");
        String userType3 = SPUtils.share().getString("user_type3", "0");
        // VIP when any of the three flags is "1"; missing flags default to "0".
        if (userType1.equals("1") || userType2.equals("1") || userType3.equals("1")) {
            ivVip.setSelected(true);
            tvVip.setText("VIP会员");
        }else {
            ivVip.setSelected(false);
            tvVip.setText("非会员");
        }

    }



    /**
     * Radio groups also report the button being unchecked; only the checked call builds a
     * transaction. Adding with a tag lets init find the fragment again after the activity is
     * recreated.
     */
    @OnCheckedChanged(R.id.rbtn_1)
    public void showFams1(boolean isCheck) {

        if (isCheck) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hideAllFragment(ft);
            if (fansListFragment1 == null) {
                fansListFragment1 = FansListFragment.newInstance("1");
                ft.add(R.id.fy_content, fansListFragment1, "1");
            } else {
                ft.show(fansListFragment1);
            }
            ft.commit();
        }
    }


    @OnCheckedChanged(R.id.rbtn_2)
    public void showFams2(boolean isCheck) {

        if (isCheck) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hideAllFragment(ft);
            if (fansListFragment2 == null) {
                fansListFragment2 = FansListFragment.newInstance("2");
                ft.add(R.id.fy_content, fansListFragment2, "2");
            } else {
                ft.show(fansListFragment2);
            }
            ft.commit();
        }
    }


    @OnCheckedChanged(R.id.rbtn_3)
    public void showFams3(boolean isCheck) {

        if (isCheck) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hideAllFragment(ft);
            if (fansListFragment3 == null) {
                fansListFragment3 = FansListFragment.newInstance("3");
                ft.add(R.id.fy_content, fansListFragment3, "3");
            } else {
                ft.show(fansListFragment3);
            }
            ft.commit();
        }
    }

    /**
     * Hides every list created so far, including the one about to be shown. Transaction steps run
     * in order, so the later show or add leaves exactly one list visible.
     */
    private void hideAllFragment(FragmentTransaction ft) {



        if (fansListFragment1 != null) {
            ft.hide(fansListFragment1);
        }

        if (fansListFragment2 != null) {
            ft.hide(fansListFragment2);
        }

        if (fansListFragment3 != null) {
            ft.hide(fansListFragment3);
        }
    }

}
