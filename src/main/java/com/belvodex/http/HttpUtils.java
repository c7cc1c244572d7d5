/*
 * Keeps the user's role and payment-setup flags in SPUtils.share() and gates payment actions on
 * them. Each refresh method sends one HttpRequest and writes its flags only when HttpResultImpl
 * sees status 1; refreshIndentify stores the role booleans that isVip, isSj, isSJSH and isDLS read
 * back. verifyCondition and showPayPwdWindow check stored flags, send the user to a setup screen
 * when one is missing, and otherwise open a password popup whose OK button calls verifyPayPwd.
 */
package com.belvodex.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.activity.me.MeInfoActivity;
import com.belvodex.activity.me.SetPayPwdActivity;
import com.belvodex.customeviews.BasePopupWindow;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;

import org.json.JSONObject;

public class HttpUtils {
	private static boolean isSet=false;


	/**
	 * 判断是否为VIP用户
	 * @return
	 */
	public static boolean isVip(){
        // Reads a flag that refreshIndentify stores; with nothing stored, this and the other role
        // checks return false.
        return SPUtils.share().getBoolean("viptype",false);
	}


	/**
	 * 判断是否为商家
	 * @return
	 */
	public static boolean isSj(){
        return SPUtils.share().getBoolean("sjtype",false);
	}
	/**
	 * True only when the last stored sjtype was "1"; isSj is true for both "1" and "3".
	 */
	public static boolean isSJSH(){
        return SPUtils.share().getBoolean("sjtype_2",false);
	}

	/**
	 * 判断是否为代理商
	 * @return
	 */
	public static boolean isDLS(){
        return SPUtils.share().getBoolean("dlstype",false);
	}

    /**
     * Caches the reply's result field as text under openvipmane; a reply without status 1 leaves
     * the old value in place.
     */
    public static void appIndex(){
        HttpRequest httpRequest=new HttpRequest();
        httpRequest.appIndex(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                SPUtils.share().put("openvipmane",result.optString("result"));
            }
        });
    }

	/**
	 * 刷新用户的身份信息
	 */
	public static void refreshIndentify(){
        HttpRequest httpRequest=new HttpRequest();
        httpRequest.grzxIndex(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // optString returns "" for a missing key, so a missing field counts as not "1"
                // rather than making equals throw.
                String viptype=result.optString("viptype");//是否是vip
                String sjtype=result.optString("sjtype");//是否是商家
                String dlstype=result.optString("dlstype");//是否是代理商
                String smrz=result.optString("smrz");//是否实名认证
                SPUtils.share().put("viptype",viptype.equals("1"));
                SPUtils.share().put("dlstype",dlstype.equals("1"));
                //3为已认证的商家
                if (sjtype.equals("3")){
                    SPUtils.share().put("sjtype_2",false);
                    SPUtils.share().put("sjtype",true);
                }else if(sjtype.equals("1")){//sjtype 为1 待审核商家，其他都为普通用户
                    SPUtils.share().put("sjtype_2",true);
                    SPUtils.share().put("sjtype",true);
                }else {
                    SPUtils.share().put("sjtype_2",false);
                    SPUtils.share().put("sjtype",false);
                }
                // This is stored under is_smrz; isIdentityVerify writes a different key,
                // isIdentityVerify, from its own request.
                if(smrz.equals("1")) {
                    SPUtils.share().put("is_smrz", true);
                }else {
                    SPUtils.share().put("is_smrz", false);
                }
            }
        });

	}

	/**
	 * 是否设置支付密码
	 */
	public static void isSetPayPwd(){
        HttpRequest httpRequest=new HttpRequest();
        httpRequest.isSetPayPwd(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // optInt yields 0 for a missing or non-numeric result, so such a reply stores
                // false; any non-zero number stores true.
                if (result.optInt("result") == 0) {
                    SPUtils.share().put("isSetPayPwd",false);
                    Log.w("jftx", "Set IsSetPayPwd: false");
                } else {
                    SPUtils.share().put("isSetPayPwd",true);
                    Log.w("jftx", "Set IsSetPayPwd: true");
                }
            }
        });
	}

	/**
	 * 是否实名认证
	 */
	public static void isIdentityVerify(){
        HttpRequest httpRequest=new HttpRequest();
        httpRequest.isIdentityVerify(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // The same rule as isSetPayPwd applies: a result of 0, missing or non-numeric
                // stores false, and anything else stores true.
                if (result.optInt("result") == 0) {
                    SPUtils.share().put("isIdentityVerify",false);
                    Log.w("jftx", "Set IsIdentityVerify: false");
                } else {
                    SPUtils.share().put("isIdentityVerify",true);
                    Log.w("jftx", "Set IsIdentityVerify: true");
                }
            }
        });
	}

    /**
     * 验证支付密码是否正确
     */
    public static void verifyPayPwd(final OnVerifyPayPwd mOnVerifyPayPwd,String payPwd){
        HttpRequest httpRequest=new HttpRequest();
        // mOnVerifyPayPwd is called only when the reply's status is 1; otherwise HttpResultImpl
        // shows the msg toast and the listener hears nothing, so callers get no failure callback.
        httpRequest.verifyPayPwd(payPwd, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
               mOnVerifyPayPwd.verifyPayPwdSuccess();
            }
        });
    }

    /**
     * 显示支付窗口
     */
    public static void showPayPwdWindow(final Context context, final View parent, final OnVerifyPayPwd mOnVerifyPayPwd){
        // Checks the flag itself, so direct calls also redirect to SetPayPwdActivity when no
        // password is set.
        if (!SPUtils.getIsSetPwd()){
            ToastUtils.showShort("请先设置支付密码");
            Intent intent=new Intent(context, SetPayPwdActivity.class);
            context.startActivity(intent);
        }else{
            // Reuses the view_saoma_set_money layout: hint_tv is blanked and et_money gets a
            // password hint.
            final BasePopupWindow setMoneyPopWindow=new BasePopupWindow(context);
            View setMoneyView=LayoutInflater.from(context).inflate(R.layout.view_saoma_set_money,null);
            setMoneyPopWindow.setContentView(setMoneyView);
            setMoneyPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setMoneyPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            Button  btnCancel=setMoneyView.findViewById(R.id.btn_cancel);
            Button btnOk=setMoneyView.findViewById(R.id.btn_ok);
            TextView hintTV = setMoneyView.findViewById(R.id.hint_tv);
            hintTV.setText("");
            final EditText etMoney=setMoneyView.findViewById(R.id.et_money);
            etMoney.setHint("请输入支付密码");
            etMoney.requestFocus();
            // toggleSoftInput flips the keyboard's visibility rather than forcing it on; focus is
            // requested first so the typed password goes to et_money.
            InputMethodManager im= (InputMethodManager) etMoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMoneyPopWindow.dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entered text is sent as is, even when empty, and the popup closes before
                    // any reply arrives, so after a wrong password the user must reopen it.
                    verifyPayPwd(mOnVerifyPayPwd,etMoney.getText().toString());
                    setMoneyPopWindow.dismiss();
                }
            });
            setMoneyPopWindow.showAtLocation(parent, Gravity.CENTER,0,0);
        }

    }
    /**
     * 验证必要条件
     *
     * 1.是否设置支付密码
     *
     * 2.是否已实名认证
     */
    public static void verifyCondition(final Context context, final View parent, OnVerifyPayPwd mOnVerifyPayPwd){
        // The checks run in order: a missing pay password is reported before a missing identity
        // check, and the popup opens only when both flags are set.
        if (SPUtils.getIsSetPwd()){
            if (SPUtils.getIsIdentityVerify()){
                showPayPwdWindow(context,parent,mOnVerifyPayPwd);
            }else {
                ToastUtils.showShort("请先进行实名认证");
                Intent intent=new Intent(context, MeInfoActivity.class);
                context.startActivity(intent);
            }
        }else {
            ToastUtils.showShort("请先设置支付密码");
            Intent intent=new Intent(context, SetPayPwdActivity.class);
            context.startActivity(intent);
        }
    }

}
