/*
 * Builds and sends POST requests to one shop server, one public method per endpoint, all ending in
 * the private execute method. Each public method creates a RequestParams for a fixed URL and adds
 * its form fields, then passes it to execute with a request code. The code is either given by the
 * caller or fixed at 0 or 1. execute checks connectivity, shows the optional loading dialog and
 * posts through xUtils. It hands every callback, tagged with that code, to the caller's
 * HttpResult. The logged-in user id is read from SPUtils once, at construction, and most endpoints
 * reuse it, so an instance reflects the login state at the moment it was created.
 */
package com.belvodex.http;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.belvodex.customeviews.LoadingDialog;
import com.belvodex.entity.OpenShopImageData;
import com.belvodex.utils.mutils.NetworkUtils;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpRequest {
	/**
	 * Cached user id sent as "user_id" by most endpoints. It stays null when init finds no login
	 * flag, and nothing in this class refreshes it after construction.
	 */
	private String userID = null;
	/**
	 * Login flag copied from preferences by init. Its only use is to decide whether userID is
	 * loaded.
	 */
	private boolean isLogin = false;
	/**
	 * Dialog shown for each request of this instance and dismissed in onFinished. It stays null
	 * for the no-argument constructor, so requests from such an instance show no progress UI.
	 */
	private LoadingDialog loadingDialog = null;
	
	/**
	 * Builds an instance with no dialog, for requests that must run without a visible loading
	 * indicator.
	 */
	public HttpRequest(){
		init();
	}

	/**
	 * Builds an instance whose requests show a LoadingDialog built from this context.
	 */
	public HttpRequest(Context context){
		loadingDialog = new LoadingDialog(context);
		init();
	}


	/**
	 * Same as the context constructor, but the dialog is built with the caller's text.
	 */
	public HttpRequest(Context context, String text){
		loadingDialog = new LoadingDialog(context , text);
		init();
	}
	
	/**
	 * Builds the dialog from the fragment's host activity, which is taken at construction time
	 * rather than when a request is sent.
	 */
	public HttpRequest(Fragment fragment){
		loadingDialog = new LoadingDialog(fragment.getActivity());
		init();
	}
	
	/**
	 * Loads the login state once. Every constructor calls it last, so the dialog (if any) already
	 * exists when userID is set.
	 */
	private void init(){
		// Defaults to false when the key is absent, so a fresh install leaves userID null.
		isLogin = SPUtils.share().getBoolean("isLogin", false);
		if(isLogin){
			// Only read when the flag is true, so a stale "user_id" left from a logged-out session
			// is not picked up.
			userID = SPUtils.share().getString( "user_id");
		}
	}
	
	/**
	 * Sends one request and routes every outcome to httpResult, tagged with requestCode. Callers
	 * have no return value to inspect; results arrive only through the callback. One dialog
	 * instance serves all calls on this object, so with two requests in flight the first one to
	 * finish dismisses it.
	 */
	private void execute(final int requestCode , RequestParams params, final HttpResult httpResult){
		// With a null params or null callback the method returns silently: no toast, no dialog and
		// no onFinished, so the caller gets no signal at all.
		if(params == null || httpResult == null){
			return;
		}
		// When offline the request is never sent. The user sees a long toast and the caller still
		// receives onFinished, so a caller that stops a refresh spinner in onFinished works either
		// way. onSuccess and onError are not called in this case.
		if(!NetworkUtils.isConnected()){
			ToastUtils.showLongSafe("请检查网络链接！");
			// Calling onFinished here keeps the rule that every accepted request ends with exactly
			// one onFinished, whether or not it reached the network.
			httpResult.onFinished(requestCode);
			return;
		}else if(loadingDialog != null){
			// The dialog is shown only after the connectivity check passes. That matters because
			// the offline branch never reaches onFinished below and so would never dismiss it.
			loadingDialog.show();
		}
		// Logs the request URI under the tag "jftx" before posting, which helps match a later
		// result log to its endpoint.
		Log.w("jftx", params.getUri());
		// xUtils parses the response body into a JSONObject for CommonCallback<JSONObject>. A body
		// that is not a JSON object is reported through onError, not onSuccess.
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
					// Logs the whole parsed response before passing it on unchanged. The callback
					// receives the same JSONObject instance that was logged.
					Log.w("jftx", "result: "+result.toString());
					httpResult.onSuccess(requestCode, result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.w("jftx", "onError"+ex.toString());
				// isOnCallback is forwarded as given by xUtils, so the caller can tell an error
				// thrown inside its own success handling from a network or parse failure.
				httpResult.onError(requestCode, ex, isOnCallback);
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Log.w("jftx", "cancel "+" "+cex.toString());
				// Cancellation is passed through with the same request code. A cancelled request
				// still reaches onFinished afterwards.
				httpResult.onCancelled(requestCode, cex);
			}

			@Override
			public void onFinished() {
				Log.w("jftx", "finished");
				// The caller's onFinished runs before the dialog is dismissed, so any UI change it
				// makes happens while the dialog is still visible.
				httpResult.onFinished(requestCode);
				// The null check covers instances built with the no-argument constructor.
				if(loadingDialog != null){
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 顶部轮播图
	 * @param requstCode
	 * @param hr
	 */
	public void shopLBT(int requstCode ,HttpResult hr){
		// Sends no fields besides the URL. The caller's request code is passed through, so several
		// home-screen loads can share one HttpResult and be told apart in onSuccess.
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/Index/g_index_lbt");
		execute(requstCode, params, hr);
	}
	/**
	 * 精品推荐数据
	 * @param requestCode
	 * @param hr
	 */
	public void loadJPTJData(int requestCode , HttpResult hr){
		// Parameterless endpoint, handled like shopLBT. Only the requestCode distinguishes its
		// response when callbacks are shared.
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Index/g_index_jptj");
		execute(requestCode, params, hr);
	}

	/**
       * 鲜品上市数据
	 * @param requestCode
	 * @param hr
	 */
	public void loadXPSSData(int requestCode , HttpResult hr){
		// Parameterless endpoint; the response shape is whatever the server returns, handed over
		// unparsed beyond JSONObject.
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Index/g_index_xpss");
		execute(requestCode, params, hr);
	}

	/**
	 * 热销商品
	 * @param requestCode
	 * @param hr
	 */
	public void loadRXSPData(int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Index/g_index_rxsp");
		execute(requestCode, params, hr);
	}

	/**
	 * 精选商家
	 * @param page
	 * @param requestCode
	 * @param hr
	 */
	public void loadCNXHData(int page,int requestCode , HttpResult hr){
		// Page numbers are sent as given. This class keeps no paging state, so the caller must
		// track and increment the page itself.
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Index/page");
		params.addParameter("page" ,page);
		execute(requestCode, params, hr);
	}


	/**
	 * 商品列表
	 * @param page
	 * @param good_typy
	 * @param requestCode
	 * @param hr
	 */
	public void loadGoodList(int page, String good_typy,int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/search_goods");
		// The good_typy argument is sent under the key "goods_name", so the server receives it as
		// the search term for that field.
		params.addParameter("goods_name" ,good_typy);
		params.addParameter("page" , page);
		execute(requestCode, params, hr);
	}

	/**
	 * 周排热卖商品
	 * @param page
	 * @param requestCode
	 * @param hr
	 */
	public void loadZPRMLIst( int page,int requestCode , HttpResult hr){
		// Paged list. The page value passes straight through with no lower bound check, so 0 or
		// negative values reach the server as is.
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/index/g_index_zptm");
		params.addParameter("page", page);
		execute(requestCode, params, hr);
	}

	/**
	 * 热卖商品list
	 * @param page
	 * @param requestCode
	 * @param hr
	 */
	public void loadRQSPLIst( int page,int requestCode , HttpResult hr){
		// Same paging contract as loadZPRMLIst: the caller owns the page counter and the request
		// code.
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Index/g_index_rqsp");
		params.addParameter("page", page);
		execute(requestCode, params, hr);
	}

	/**
	 * 购物车数据
	 * @param hr
	 */
	public void loadCarListData(HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User2/cart_list");
		// Uses the cached userID. An instance created before login sends null here even after the
		// user logs in.
		params.addParameter("user_id" , userID);
		// The request code is fixed at 0, as in many methods below. A shared HttpResult cannot
		// tell these responses apart by code alone.
		execute(0, params, hr);
	}

	/**
	 * 购物车结算
	 * @param json
	 * @param hr
	 */
	public void jiesuan(String json, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/cart_pay");
		params.addParameter("user_id" ,userID);
		// The json string is forwarded verbatim under the key "c_josn". This method neither builds
		// nor checks it, so its content is entirely the caller's responsibility.
		params.addParameter("c_josn" ,json);
		execute(0, params, hr);
	}

	/**
	 * 删除购物车
	 * @param cart_id
	 * @param hr
	 */
	public void deleteShopCardData(String cart_id ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User2/cart_del");
		params.addParameter("user_id" , userID);
		// cart_id is sent as a single string. Whether it may hold several ids is decided by the
		// caller and server, not here.
		params.addParameter("cart_id" , cart_id);
		execute(0, params, hr);
	}

	/**
	 * 商品详情
	 * @param goods_id
	 * @param hr
	 */
	public void loadGoodsInfo(String goods_id , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/goodsinfo");
		// Sends the cached user id with the product id, so the response may vary with login state;
		// with no login it carries a null id.
		params.addParameter("user_id" , userID);
		params.addParameter("goods_id" , goods_id);
		execute(0, params, hr);
	}

	/**
	 * 客服
	 * @param hr
	 */
	public void loadKeFu(HttpResult hr){
		// Only the URL is sent; no user or paging data.
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/kefu");
		execute(0, params, hr);
	}

	/**
	 * 立即购买
	 * @param goods_id
	 * @param price
	 * @param num
	 * @param specKey
	 * @param hr
	 */
	public void buyNow( String goods_id,String price ,int num ,String specKey, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/now_pay");
		// Price is taken as a String here, while addToShopCar takes a double. The two endpoints
		// also use different keys: "price"/"num" here and "goods_price"/"goods_num" there.
		params.addParameter("user_id" ,userID);
		params.addParameter("goods_id" , goods_id);
		params.addParameter("price" , price);
		params.addParameter("num" ,num);
		params.addParameter("spec_key" , specKey);
		execute(0, params, hr);
	}

	/**
	 * 获取商品规格
	 * @param goods_id
	 * @param hr
	 */
	public void  goodsGG( String goods_id , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/spec");
		params.addParameter("user_id" , userID);
		params.addParameter("goods_id" , goods_id);
		execute(0, params, hr);
	}

	/**
	 * 添加购物车
	 * @param goods_id
	 * @param price
	 * @param num
	 * @param specKey
	 * @param hr
	 */
	public void  addToShopCar( String goods_id ,double price ,int num ,String specKey, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/add_car");
		params.addParameter("user_id" ,userID);
		params.addParameter("goods_id" , goods_id);
		// The double price is added as a number. Its textual form is left to xUtils, so a value
		// like 12.5 is sent as the library formats it.
		params.addParameter("goods_price" , price);
		params.addParameter("goods_num" ,num);
		// specKey is sent even when null. The caller decides which spec was chosen, after fetching
		// the options with goodsGG.
		params.addParameter("spec_key" , specKey);
		execute(0, params, hr);
	}

	/**
	 * 购物车的支付信息
	 * @param order_id
	 * @param pay_code
	 * @param hr
	 */
	public void  cartSjPay( String order_id ,int pay_code, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pay/cart_sj_pay");
		// pay_code is an int here but a String in wymd and smmd, so callers pass different types
		// for the same key depending on the endpoint.
		params.addParameter("user_id" , userID);
		params.addParameter("order_id" , order_id);
		params.addParameter("pay_code" , pay_code);
		execute(0, params, hr);
	}

	/**
	 * 购物车支付成功回调
	 * @param total
	 * @param order_id
	 * @param hr
	 */
	public void  cartSjPaySuccess( String total ,String order_id, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pay/cart_sj_pay_success");
		params.addParameter("user_id" , userID);
		// The caller's total is sent as "total_amount" and order_id as "out_trade_no". The same
		// mapping is used by sjbdSuccess, upVipSuccess, xfczSuccess, wymdSuccess and
		// storePaySuccess.
		params.addParameter("total_amount" , total);
		params.addParameter("out_trade_no" , order_id);
		execute(0, params, hr);
	}

	/**
	 * 商家的详情
	 * @param page
	 * @param shopID
	 * @param hr
	 */
	public void shopInfoGoods(int page ,String shopID , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Shop/shop_goods");
		// No user id is sent; the list depends only on shop id and page.
		params.addParameter("shop_id" , shopID);
		params.addParameter("page" ,page);
		execute(0, params, hr);
	}


	/**
	 * 商家评价列表
	 * @param page
	 * @param shop_id
	 * @param lblx
	 * @param hr
	 */
	public void sjpjlb(int page , String shop_id ,int lblx,  HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//User2/sjpjlb");
		params.addParameter("page" ,page);
		params.addParameter("shop_id" ,shop_id);
		// lblx is forwarded as an int with no range check, as is page.
		params.addParameter("lblx" ,lblx);

		execute(0, params, hr);
	}


	/**
	 * 商家评价
	 * @param shopid
	 * @param content
	 * @param imgDatas
	 * @param msxf
	 * @param fwtd
	 * @param hr
	 */
	public void sjpj(String shopid ,String content,List<OpenShopImageData> imgDatas,int msxf,int fwtd,  HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/shop_evaluate");
		// Reads "user_id" from preferences at call time instead of the cached field, so this
		// request carries the current stored id even when the instance was built before login.
		params.addParameter("user_id" , SPUtils.share().getString("user_id"));
		params.addParameter("shop_id" , shopid);
		// The review text is sent under the key "count", not "content".
		params.addParameter("count" , content);
		// Each image URL gets a 1-based key. For three images the keys are img1, img2 and img3; an
		// empty list adds no image keys; a null list throws NullPointerException before any
		// request is sent.
		for(int i=0;i<imgDatas.size();i++){
			String img="img"+(i+1);
			params.addParameter(img , imgDatas.get(i).getImage_url());
		}
		// The two ratings follow the images and are sent as ints without range checks.
		params.addParameter("msxf" ,msxf);
		params.addParameter("fwtd" ,fwtd);
		execute(0, params, hr);
	}

	/**
	 * 查询附近商圈
	 * @param city
	 * @param requestCode
	 * @param hr
	 */
	public void shopNearInfo(String city,int requestCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//near/near_index");
		// Only the city name is sent; this first page takes no coordinates, unlike
		// nearShopLoadMore.
		params.addParameter("city" , city);
		execute(requestCode, params, hr);
	}

	/**
	 * 当面付记录
	 * @param page
	 * @param hr
	 */
	public void xfz_sub_list(int page , HttpResult hr){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/JftxUser3/xfz_sub_list");
		params.addParameter("user_id" , userID);
		params.addParameter("page" , page);
		// The request code is fixed at 1 rather than taken from the caller.
		execute(1, params, hr);
	}

	/**
	 * 获取更多的附近商家信息
	 * @param page
	 * @param city
	 * @param latitude
	 * @param longitude
	 * @param requestCode
	 * @param hr
	 */
	public void nearShopLoadMore(int page ,String city,String latitude, String longitude,int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//near/near_more");
		params.addParameter("page" , page);
		params.addParameter("city" , city);
		// Latitude goes under "lat" and longitude under "log". Both stay strings, so no numeric
		// formatting or validation happens here.
		params.addParameter("lat", latitude);
		params.addParameter("log" , longitude);
		execute(requestCode, params, hr);
	}

	/**
	 * 按照名称搜索商户
	 * @param name
	 * @param hr
	 */
	public void searchShopByName(int page , String name ,int requestCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User2/search_shop");
		// Name search and industry search use separate endpoints but the same page-plus-code
		// pattern.
		params.addParameter("shop_name" , name);
		params.addParameter("page" , page);
		execute(requestCode, params, hr);
	}

	/**
	 * 获取行业的商户
	 * @param industry_id
	 * @param hr
	 */
	public void searchShopByIndustry(int page , String industry_id,int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example//index.php/Api/JftxUser3/search_shop1");
		// industry_id is sent as a string key and page as an int.
		params.addParameter("industry_id" , industry_id);
		params.addParameter("page", page);
		execute(requestCode, params, hr);
	}

	/**
	 * 获取附近商家的轮播图
	 * @param shop_id
	 * @param requestCode
	 * @param hr
	 */
	public void shopInfoLbt(String shop_id,int requestCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User2/shopinfo_lbt");
		// Only the shop id is sent; the response is not tied to the user.
		params.addParameter("shop_id" , shop_id);
		execute(requestCode, params, hr);
	}

	/**
	 * 附近商家的基本信息
	 * @param shop_id
	 * @param requestCode
	 * @param hr
	 */
	public void shopInfo(String shop_id,int requestCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/shopinfo");
		// Unlike shopInfoLbt, this sends the cached user id too, so the response can reflect the
		// current user.
		params.addParameter("user_id" , userID);
		params.addParameter("shop_id" , shop_id);
		execute(requestCode, params, hr);
	}

	/**
	 * 注册
	 * @param phone
	 * @param code
	 * @param idcode
	 * @param password1
	 * @param password2
	 * @param requestCode
	 * @param hr
	 */
	public void register(String phone,String code,String idcode,String password1,String password2,int requestCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/reg");
		// Long.parseLong runs before execute. A phone string with spaces, a plus sign or letters
		// throws NumberFormatException synchronously, with no toast and no callback. Leading zeros
		// are dropped: "0123" is sent as 123.
		params.addParameter("phone" , Long.parseLong(phone));
		// The verification code is parsed the same way, so a code like "0421" reaches the server
		// as 421.
		params.addParameter("code" , Long.parseLong(code));
		// The idcode argument is sent under the key "tuijian". Both passwords are forwarded
		// without being compared here.
		params.addParameter("tuijian" , idcode);
		params.addParameter("password1" , password1);
		params.addParameter("password2" , password2);
		execute(requestCode, params, hr);
	}

	/**
	 * 登陆
	 * @param phone
	 * @param pwd
	 * @param requestCode
	 * @param hr
	 */
	public void login(String phone , String pwd ,int requestCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/login");
		// The phone is sent as the raw string here, while register and getPhoneCode convert it to
		// a long first.
		params.addParameter("phone" , phone);
		params.addParameter("password" , pwd);
		execute(requestCode, params, hr);
	}

	/**
	 * 获取验证码
	 * @param phone
	 * @param requestCode
	 * @param hr
	 */
	public void getPhoneCode(String phone , int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/get_phone_code");
		// Same parsing rule as register: a non-numeric phone string throws before the request is
		// built completely.
		params.addParameter("phone" , Long.parseLong(phone));
		execute(requestCode , params ,hr);
	}

	/**
	 * 获取首页的数据
	 * @param requestCode
	 * @param hr
	 */
	public void appHome(int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/app_index");
		// Sends the cached id, so a fresh instance is needed after login for this to carry the new
		// user.
		params.addParameter("user_id" , userID);
		execute(requestCode , params ,hr);
	}

	/**
	 * 获取账户的总余额和收益详情
	 * @param hr
	 */
	public void getAccountBalance(HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/zyene");
		params.addParameter("user_id" , userID);
		// utype is fixed at 1 and the request code at 1, so callers cannot choose either.
		params.addParameter("utype" , 1);
		execute(1 , params ,hr);
	}

	/**
	 * 重置登录密码
	 * @param phone
	 * @param code
	 * @param requestCode
	 * @param hr
	 */
	public void forgetPwd(String phone, String code,String pwd1, String pwd2,int requestCode , HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/f_password");
		// phone and code stay strings here, unlike register. Matching the two passwords is left to
		// the caller or server.
		params.addParameter("phone" , phone);
		params.addParameter("code" , code);
		params.addParameter("password1" ,pwd1);
		params.addParameter("password2" , pwd2);
		execute(requestCode , params,hr);
	}

	/**
	 * 我的银行卡列表
	 * @param hr
	 */
	public void bankCardList(int requestCode,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/bank");
		// The request code comes from the caller; only the user id is sent.
		params.addParameter("user_id" , userID);
		execute(requestCode, params, hr);
	}

	/**
	 * 添加银行卡
	 * @param name
	 * @param phone
	 * @param cart_no
	 * @param bank_name
	 * @param requestCode
	 * @param hr
	 */
	public void addBankCard(String name, String phone, String cart_no, String bank_name,int requestCode, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/add_bank");
		params.addParameter("user_id" , userID);
		params.addParameter("name" , name);
		params.addParameter("phone" , phone);
		// Card number and bank name are forwarded as given under "cart_no" and "bank_name"; no
		// format check happens here.
		params.addParameter("cart_no" , cart_no);
		params.addParameter("bank_name" , bank_name);
		execute(requestCode, params, hr);
	}

	/**
	 * 系统消息列表
	 * @param requestCode
	 * @param hr
	 */
	public void xiaoxi(int requestCode , HttpResult hr){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/User1/xiao_xi");
		// Sends no user id, so every user gets the same list.
		execute(requestCode, params, hr);
	}

	/**
	 * 系统消息详情
	 * @param arrtical_id
	 * @param requestCode
	 * @param hr
	 */
	public void xiaoXiInfo(String arrtical_id , int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/xiao_info");
		// The arrtical_id argument is sent under the correctly spelled key "article_id".
		params.addParameter("article_id" , arrtical_id);
		execute(requestCode, params, hr);
	}

	/**
	 * 帮助中心列表
	 * @param requestCode
	 * @param hr
	 */
	public void helpCenter(int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/bang");
		// Parameterless list, like xiaoxi.
		execute(requestCode, params, hr);
	}

	/**
	 * 帮助中心详情
	 * @param arrtical_id
	 * @param requestCode
	 * @param hr
	 */
	public void helpCenterInfo(String arrtical_id , int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/bang_info");
		// Uses the same "article_id" key as xiaoXiInfo but a different endpoint.
		params.addParameter("article_id" , arrtical_id);
		execute(requestCode, params, hr);
	}

	/**
	 * 获取二维码图片路径
	 * @param requestCode
	 * @param hr
	 */
	public void qrcode(int requestCode , HttpResult hr){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/JftxUser3/qrcode");
		// Only the cached user id identifies whose image is returned.
		params.addParameter("user_id" , userID);
		execute(requestCode, params, hr);
	}

	/**
	 * 获取个人信息基本信息
	 * @param requestCode
	 * @param hr
	 */
	public void meInfo( int requestCode, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/user_details");
		// Reads the id from preferences at call time, so it reflects the current stored login even
		// when the cached field is stale.
		params.addParameter("user_id" , SPUtils.share().getString("user_id"));
		execute(requestCode, params, hr);
	}

	/**
	 * 用户上传头像
	 * @param imgPath
	 * @param requestCode
	 * @param hr
	 */
	public void upload_head(String imgPath , int requestCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/upload_head");
		// Multipart must be switched on before the file part is added, so the request is sent as a
		// form upload rather than plain fields.
		params.setMultipart(true);
		params.addParameter("user_id" , userID);
		params.addParameter("utype" , 1);
		// The path is wrapped in a File without an existence check; a missing file surfaces only
		// through xUtils, reported to the callback's onError.
		File file = new File(imgPath);
		// The file goes in part "attach", with a null content type passed to xUtils.
		params.addBodyParameter( "attach" , file , null);
		execute(requestCode , params,hr);
	}

	/**
	 * 更新个人信息
	 * @param real_name
	 * @param idcode
	 * @param requestCode
	 * @param hr
	 */
	public void meInfoUpdate(String real_name ,String idcode, int requestCode, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/user_details_upd");
		params.addParameter("user_id" , userID);
		// Name and id number are forwarded as given; any validation belongs to the caller.
		params.addParameter("real_name" ,real_name);
		params.addParameter("idcode" ,idcode);
		execute(requestCode, params, hr);
	}

	/**
	 * 获取我的粉丝、积分数、商户详情
	 * @param requestCode
	 * @param hr
	 */
	public void fansNum( int requestCode, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/user_fans");
		// Single call for several counters, keyed only by the cached user id.
		params.addParameter("user_id" , userID);
		execute(requestCode, params, hr);
	}

	/**
	 * 获取粉丝列表
	 * @param fen
	 * @param requestCode
	 * @param hr
	 */
	public void fansList(String fen , int requestCode, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/user_fans_fens");
		params.addParameter("user_id" , userID);
		// fen selects which list is returned. It is forwarded as a string without interpretation
		// here.
		params.addParameter("fen" , fen);
		execute(requestCode, params, hr);
	}


	/**
	 * 粉丝详情
	 * @param uid
	 * @param type
	 * @param requestCode
	 * @param hr
	 */
	public void fansInfo(String uid , String type , int requestCode, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/user_fans_info");
		params.addParameter("user_id" , userID);
		// uid identifies the other user, while user_id carries the current user.
		params.addParameter("uid" , uid);
		params.addParameter("type" , type);
		execute(requestCode, params, hr);
	}

	/**
	 * 说明
	 * @param requestCode
	 * @param hr
	 */
	public void subform( int requestCode, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/subform");
		// No fields at all; the response is static as far as this class is concerned.
		execute(requestCode, params, hr);
	}


	/**
	 * 商家买单：支付
	 * @param phone
	 * @param money
	 * @param pay_code
	 * @param hr
	 */
	public void subformPay(String phone , String money,int pay_code,String fu ,String bd_id ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pay/sjbd");
		// The request code is fixed at 0. fu and bd_id pass through untouched, so their meaning
		// lives with the caller and server.
		params.addParameter("user_id" ,userID);
		params.addParameter("phone" , phone);
		params.addParameter("money" , money);
		params.addParameter("pay_code" , pay_code);
		params.addParameter("fu" , fu);
		params.addParameter("bd_id" , bd_id);
		execute(0, params, hr);
	}

	/**
	 * 商家买单成功
	 * @param total
	 * @param order_id
	 * @param hr
	 */
	public void sjbdSuccess(String total , String order_id ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Pay/sjbd_success");
		params.addParameter("user_id" ,userID);
		// Uses the shared success-callback mapping: total under "total_amount", order id under
		// "out_trade_no".
		params.addParameter("total_amount" , total);
		params.addParameter("out_trade_no" , order_id);
		execute(0, params, hr);
	}

	/**
	 * 余额提现数据：收益提现
	 * @param requestCode
	 * @param hr
	 */
	public void yetx(int utype,  int requestCode,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/yetx");
		params.addParameter("user_id" , userID);
		// The caller picks utype here, unlike getAccountBalance, which fixes it at 1.
		params.addParameter("utype" , utype);
		execute(requestCode, params, hr);
	}

	/**
	 * 余额提现提交
	 * @param bank_id
	 * @param tx_money
	 * @param requestCode
	 * @param hr
	 */
	public void yetxSubmit(int utype,String bank_id,String tx_money , int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/tx");
		params.addParameter("user_id" , userID);
		params.addParameter("utype" , utype);
		// bank_id should come from a card returned by bankCardList. tx_money stays a string, so
		// amounts like "10.50" keep their exact digits.
		params.addParameter("bank_id" , bank_id);
		params.addParameter("tx_money" , tx_money);
		execute(requestCode, params, hr);
	}

	/**
	 * 提现明细列表
	 * @param utype
	 * @param requestCode
	 * @param hr
	 */
	public void txmx(int page , int utype , int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/txmx");
		params.addParameter("user_id" ,userID);
		params.addParameter("utype" ,utype);
		// Paged list where both utype and page come from the caller.
		params.addParameter("page",page);
		execute(requestCode, params, hr);
	}

	/**
	 * 余额明细列表数据
	 * @param hr
	 */
	public void yemx(int page ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/zhyemx");
		params.addParameter("user_id" ,userID);
		// utype is fixed at 1 and the request code at 1; only the page varies.
		params.addParameter("utype" ,1);
		params.addParameter("page" ,page);
		execute(1, params, hr);
	}

	/**
	 * 累计奖励、当前奖励列表
	 * @param utype 1:累计返佣 2：当前返佣
	 * @param hr
	 */
	public void ljjl(int page,int utype,  int requestCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/dfjf");
		params.addParameter("user_id" ,userID);
		// utype selects which list is returned, per the values in the doc comment above.
		params.addParameter("utype" ,utype);
		params.addParameter("page" ,page);
		execute(requestCode, params, hr);
	}

	/**
	 * 余额、积分转换
	 * @param utype 2:余额积分 1：积分余额
	 * @param dzjf
	 * @param zhye
	 * @param requestCode
	 * @param hr
	 */
	public void jfzye(int utype ,int dzjf ,int zhye , int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/jfzye");
		params.addParameter("user_id" ,userID);
		params.addParameter("utype" ,utype);
		// Both amounts are ints, so fractional values cannot be sent through this method.
		params.addParameter("dzjf" ,dzjf);
		params.addParameter("zhye" ,zhye);
		execute(requestCode, params, hr);
	}

	/**
	 * 积分转余额列表
	 * @param page
	 * @param utype 1:转余额  2转积分
	 * @param requestCode
	 * @param hr
	 */
	public void yfjfList(int page ,int utype , int requestCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/yfjfpage");
		params.addParameter("user_id" ,userID);
		// Paged history; utype and page come straight from the caller.
		params.addParameter("utype" ,utype);
		params.addParameter("page" ,page);
		execute(requestCode, params, hr);
	}

	/**
	 * 上传商户信息
	 * @param shop_name
	 * @param address
	 * @param province
	 * @param city
	 * @param district
	 * @param licence
	 * @param men_img
	 * @param requestCode
	 * @param hr
	 */
	public void upShop(String shop_name,String address,String province , String city
	,String district,String licence ,String men_img,int requestCode,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/up_shops");
		params.addParameter("user_id" , userID);
		params.addParameter("shop_name" ,shop_name);
		// Fields are added in a different order from the parameter list, but each key is paired
		// with its matching argument.
		params.addParameter("province" ,province);
		params.addParameter("city" ,city);
		params.addParameter("district" ,district);
		params.addParameter("address" ,address);
		params.addParameter("licence" ,licence);
		params.addParameter("men_img" ,men_img);
		execute(requestCode, params, hr);
	}

	/**
	 * 商家中心
	 * @param requestCode
	 * @param hr
	 */
	public void sjCenter(int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/to_s_index");
		// Shop and agent centres differ only in endpoint; both send just the user id.
		params.addParameter("user_id" ,userID);
		execute(requestCode, params, hr);
	}

	/**
	 * 代理中心
	 * @param requestCode
	 * @param hr
	 */
	public void agentCenter(int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/to_d_index");
		params.addParameter("user_id" ,userID);
		execute(requestCode, params, hr);
	}

	/**
	 * 获取直接下级商户
	 * @param requestCode
	 * @param hr
	 */
	public void qixia_shop(int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/qixia_shop");
		// Unpaged; qixiaShopList is the paged form.
		params.addParameter("user_id" ,userID);
		execute(requestCode, params, hr);
	}

	/**
	 * 获取所有下级商户列表
     * @param page
	 * @param requestCode
	 * @param hr
	 */
	public void qixiaShopList(int page,int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/qixia_shops");
		params.addParameter("user_id" ,userID);
		// Adds a page to the same user scope as qixia_shop.
		params.addParameter("page",page);
		execute(requestCode, params, hr);
	}

	/**
	 * 分红详情
	 * @param utype 1接口获取  2分红中心  3当前比例   4:分红转让详情
	 * @param requestCode
	 * @param hr
	 */
	public void fhq(int utype ,  int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/fhq");
		params.addParameter("user_id" ,userID);
		// utype selects the view listed in the doc comment; no range check happens here.
		params.addParameter("utype", utype);
		execute(requestCode, params, hr);
	}

	/**
	 * 分红转让列表
	 * @param utype 1分红权转让  2 退回分红权列表
	 * @param requestCode
	 * @param hr
	 */
	public void fhq_list(int utype ,  int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/fhq_list");
		// Same pattern as fhq with a different endpoint.
		params.addParameter("user_id" ,userID);
		params.addParameter("utype", utype);
		execute(requestCode, params, hr);
	}

	/**
	 * 分红转让详情、退回详情
	 * @param utype  1分红权转让  2 退回分红权列表
	 * @param id
	 * @param requestCode
	 * @param hr
	 */
	public void fhq_info(int utype ,String id ,  int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/fhq_info");
		params.addParameter("user_id" ,userID);
		params.addParameter("utype", utype);
		// id is the record chosen from fhq_list, sent as a string alongside utype.
		params.addParameter("id", id);
		execute(requestCode, params, hr);
	}

	/**
	 * 代理分红列表
	 * @param page
	 * @param requestCode
	 * @param hr
	 */
	public void agentShou(int page , int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/d_shou");
		params.addParameter("user_id" ,userID);
		// Paged list keyed by the cached user id.
		params.addParameter("page",page);
		execute(requestCode, params, hr);
	}

	/**
	 * 商户收益列表
	 * @param page
	 * @param requestCode
	 * @param hr
	 */
	public void shopShou(int page , int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/shou_yi");
		params.addParameter("user_id",userID);
		// Same shape as agentShou but a different endpoint.
		params.addParameter("page",page);
		execute(requestCode, params, hr);
	}

	/**
	 * 登录密码修改
	 * @param pwd
	 * @param password_new1 新密码
	 * @param password_new2 重复新密码
	 * @param requestCode
	 * @param hr
	 */
	public void changeLoginPwd(String pwd, String password_new1,String password_new2,int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/password_upd");
		params.addParameter("user_id",userID);
		// The current password and both new entries are all sent. Matching the new pair is left to
		// the caller or server.
		params.addParameter("password",pwd);
		params.addParameter("password_new1",password_new1);
		params.addParameter("password_new2",password_new2);
		execute(requestCode, params, hr);
	}

	/**
	 * 普通用户升级商家会员购买完成回调
	 * @param total
	 * @param order_id
	 * @param hr
	 */
	public void upVipSuccess(String total , String order_id ,HttpResult hr){
		// Same success mapping as the other payment callbacks, with the request code fixed at 0.
		RequestParams params = new RequestParams("https://shop.example//index.php/Api/Pay/up_success");
		params.addParameter("user_id" ,userID);
		params.addParameter("total_amount" , total);
		params.addParameter("out_trade_no" , order_id);
		execute(0, params, hr);
	}

	/**
	 * 个人中心数据
	 * @param hr
	 */
	public void grzxIndex(HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Personal/grzx_index");
		// Sends only the cached user id; the code is fixed at 0.
		params.addParameter("user_id" ,userID);
		execute(0, params, hr);
	}

	/**
	 * 购买服务商VIP
	 * @param uType 1：商家 2：代理
	 * @param requestCode
	 * @param hr
	 */
	public void buyVip(int uType ,int requestCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example//index.php/Api/Pay/up_member");
		params.addParameter("user_id" , userID);
		// uType is sent under "utype"; its values are as in the doc comment above.
		params.addParameter("utype" ,uType);
		execute(requestCode, params, hr);
	}

	/**
	 * 设置支付密码
	 * @param code
	 * @param pwd1
	 * @param pwd2
	 * @param requestCode
	 * @param hr
	 */
	public void setPayPwd(String code, String pwd1, String pwd2,int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/pay_password");
		params.addParameter("user_id",userID);
		// The code and both password entries are forwarded as strings.
		params.addParameter("code",code);
		params.addParameter("pay_password1",pwd1);
		params.addParameter("pay_password2",pwd2);
		execute(requestCode, params, hr);
	}

	/**
	 * 所有下级商户和分店搜索
	 * @param search
	 * @param hr
	 */
	public void searchAgentShops(String search , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/qixia_search");
		params.addParameter("user_id",userID);
		// The search text is sent under the key "name", and the code is fixed at 1.
		params.addParameter("name",search);
		execute(1, params, hr);
	}

	/**
	 * 买单首页数据
	 * @param hr
	 */
	public void subformShop(HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/subform_total");
		// Only the cached user id is sent.
		params.addParameter("user_id",userID);
		execute(1, params, hr);
	}

	/**
	 * 收藏商品
	 * @param goodId
	 * @param hr
	 */
	public void collectProduct(String goodId ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/sc_goods");
		params.addParameter("user_id",userID);
		// Collecting and cancelling use different endpoints but the same two fields, so toggling a
		// favourite means calling one of the two methods.
		params.addParameter("goods_id",goodId);
		execute(1, params, hr);
	}

	/**
	 * 取消商品收藏
	 * @param goodId
	 * @param hr
	 */
	public void collectProductCancel(String goodId ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User2/qxspsc");
		// Mirrors collectProduct with the opposite endpoint.
		params.addParameter("user_id",userID);
		params.addParameter("goods_id",goodId);
		execute(1, params, hr);
	}

	/**
	 * 获取所有商品类型
	 * @param hr
	 */
	public void getGoodsType(HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Index/goods_type");
		// Parameterless; the code is fixed at 1.
		execute(1, params, hr);
	}

	/**
	 * 代理:买单
	 * @param type 0:无 1:商户 2代理
	 * @param money
	 * @param shopId
	 * @param payCode
	 * @param hr
	 */
	public void wantPayShop(String type  , String money,String shopId ,String payCode ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/wymd");
		params.addParameter("user_id",userID);
		// utype is always 1 here, regardless of the type argument, which goes separately under
		// "type".
		params.addParameter("utype",1);//代理
		params.addParameter("money",money);
		params.addParameter("shop_id",shopId);
		params.addParameter("pay_code",payCode);//支付方式  0:微信 1:支付宝
		params.addParameter("type",type);
		execute(1, params, hr);
	}

	/**
	 * 代理分红列表：当日收益
	 * @param page
	 * @param hr
	 */
	public void getTodayRebate(int page , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/day_shou");
		// Same paging pattern as getMonthRebate, on a different endpoint.
		params.addParameter("user_id",userID);
		params.addParameter("page",page);
		execute(1, params, hr);
	}

	/**
	 * 获取直接下级商户详情
	 * @param hr
	 */
	public void getAgentShopList(int page ,String user_id, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/qxsjlb");
		// Sends the caller's user_id argument instead of the cached field, so one user can look up
		// another account's list.
		params.addParameter("user_id",user_id);
		params.addParameter("page",page);
		execute(1, params, hr);
	}

	/**
	 * 获取商户详情
	 * @param user_id
	 * @param hr
	 */
	public void getAgentShopDetail(String user_id, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/qisjmx");
		// Also uses the argument rather than the cached id.
		params.addParameter("user_id",user_id);
		execute(1, params, hr);
	}

	/**
	 * 是否设置支付密码
	 * @param hr
	 */
	public void isSetPayPwd( HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/pdzfmm");
		// The answer comes back only through onSuccess; this class keeps no flag from it.
		params.addParameter("user_id",userID);
		execute(1, params, hr);
	}

	/**
	 * 验证支付密码
	 * @param payPassword
	 * @param hr
	 */
	public void verifyPayPwd(String payPassword , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/yz_pwd");
		// The password is forwarded as given; no hashing happens here.
		params.addParameter("user_id",userID);
		params.addParameter("pay_password" , payPassword);
		execute(1, params, hr);
	}

	/**
	 * 忘记支付密码
	 * @param phone
	 * @param code
	 * @param pay_password1
	 * @param pay_password2
	 * @param hr
	 */
	public void findPayPwd(String phone ,String  code,String  pay_password1, String pay_password2, int requestCode, HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/find_password");
		// Sends no user id, so the account is identified only by phone and code.
		params.addParameter("pay_password1" , pay_password1);
		params.addParameter("pay_password2" , pay_password2);
		params.addParameter("code" , code);
		params.addParameter("phone" , phone);
		execute( requestCode ,params ,hr );
	}

	/**
	 * 是否身份认证
	 * @param hr
	 */
	public void isIdentityVerify(HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/pdsmrz");
		// Returns status through the callback only; nothing is cached here.
		params.addParameter("user_id" , userID);
		execute( 1 ,params ,hr );
	}

	/**
	 * 获取所有商家:用于买单中,点击展示商家列表时
	 * @param hr
	 */
	public void getShopList(HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/user_fans_shop");
		params.addParameter("user_id" , userID);
		// utype is fixed at 1, as in getAccountBalance.
		params.addParameter("utype" ,1);
		execute( 1 ,params ,hr );
	}

	/**
	 * 代理分红列表:当月收益
	 * @param page
	 * @param hr
	 */
	public void getMonthRebate(int page , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/bysy");
		params.addParameter("user_id" , userID);
		// Paged, with the code fixed at 1.
		params.addParameter("page" ,page);
		execute( 1 ,params ,hr );
	}

	/**
	 * 会员消费初始化数据
	 * @param chongzmoney 充值金额
	 * @param cztype 充值方式 0:微信 1:支付宝
	 * @param hr
	 */
	public void xfcz(String chongzmoney ,String cztype  , HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pay/pay");
		params.addParameter("user_id" , userID);
		// The amount and the method code are both strings, forwarded unchanged.
		params.addParameter("chongzmoney" ,chongzmoney);
		params.addParameter( "cztype" ,cztype);
		execute( 1 ,params ,hr );
	}

	/**
	 * 会员消费支付成功回调
	 * @param total
	 * @param order_id
	 * @param hr
	 */
	public void xfczSuccess(String total , String order_id ,HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Pay/pay_success");
		// Same success mapping as the other payment callbacks.
		params.addParameter("user_id" , userID);
		params.addParameter("total_amount" ,total);
		params.addParameter("out_trade_no" , order_id );
		execute( 1 ,params ,hr );
	}

	/**
	 * 买单
	 * @param shop_id
	 * @param money
	 * @param pay_code
	 * @param bd_id
	 * @param hr
	 */
	public void wymd(String shop_id , String money,String pay_code,String bd_id ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Pay/wymd");
		// Sends no "type" field, which is the only difference from smmd, which posts to the same
		// URL.
		params.addParameter("user_id" , userID);
		params.addParameter("shop_id" ,shop_id);
		params.addParameter( "money" ,money);
		params.addParameter( "pay_code" ,pay_code);
		params.addParameter( "bd_id" ,bd_id);
		execute( 1 ,params ,hr );
	}

	/**
	 * 买单
	 * @param shop_id
	 * @param money
	 * @param pay_code
	 * @param bd_id
	 * @param hr
	 */
	public void smmd(String shop_id , String money,String pay_code,String bd_id ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Pay/wymd");
		params.addParameter("user_id" , userID);
		params.addParameter("shop_id" ,shop_id);
		params.addParameter( "money" ,money);
		// Adds type=1 to the same endpoint that wymd uses, so the server can tell the two flows
		// apart.
		params.addParameter( "type" ,1);
		params.addParameter( "pay_code" ,pay_code);
		params.addParameter( "bd_id" ,bd_id);
		execute( 1 ,params ,hr );
	}

	/**
	 * 获取商户详情
	 * @param uid
	 * @param requestCode
	 * @param hr
	 */
	public void user_shop_info(String uid , int requestCode , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/JftxUser3/user_shop_info");
		// Sends the current user and the target uid together.
		params.addParameter("user_id" , userID);
		params.addParameter( "uid" ,uid);
		execute( requestCode ,params ,hr );
	}

	/**
	 * 买单:回调
	 * @param total
	 * @param order_id
	 * @param hr
	 */
	public void wymdSuccess(String total , String order_id ,HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Pay/wymd_success");
		// Success callback for the wymd and smmd flows, with the shared field mapping.
		params.addParameter("user_id" , userID);
		params.addParameter("total_amount" ,total);
		params.addParameter("out_trade_no" , order_id );
		execute( 1 ,params ,hr );
	}

	/**
	 * 查询所有地址
	 */
	public void addressList(HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/address");
		// Returns every saved address for the cached user.
		params.addParameter("user_id" , userID);
		execute( 1 ,params ,hr );
	}

	/**
	 * 添加地址
	 * @param mobile     联系方式
	 * @param province   省份
	 * @param city   城市
	 * @param district   县
	 * @param address   详细地址
	 * @param label 地址标签  家 公司 学校
	 * @param is_default 是否设为默认  0：否 1：是
	 * @param consignee 收货人
	 * @param hr
	 */
	public void addressAdd(String mobile,String province,String city,String district,String address,String label,String is_default,String consignee ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/address_add");
		params.addParameter("user_id" , userID);
		// Every field is forwarded as given. is_default stays a string, so the caller must pass
		// the server's expected "0" or "1".
		params.addParameter("consignee" ,consignee);
		params.addParameter("mobile" , mobile);
		params.addParameter("province" , province);
		params.addParameter("city" , city);
		params.addParameter("district" , district);
		params.addParameter("address" , address);
		params.addParameter("label" , label);
		params.addParameter("is_default" , is_default);
		execute( 0 ,params ,hr );
	}

	/**
	 * 删除地址
	 * @param addressID
	 * @param hr
	 */
	public void addressDel(String addressID , HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/address_del");
		// Only the address id is sent, with no user id.
		params.addParameter("address_id" , addressID);
		execute( 0 ,params ,hr );
	}

	/**
	 * 编辑地址-获取地址详情
	 * @param addressID
	 * @param hr
	 */
	public void addressEditInfo(String addressID , HttpResult hr){
		// Uses the same URL as addressUpdate but sends only the id. The server tells a fetch from
		// a save by the fields that are present.
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/address_edit" );
		params.addParameter("address_id" , addressID);
		execute( 0 ,params ,hr );
	}

	/**
	 * 编辑地址
	 * @param address_id
 	 * @param mobile
	 * @param province
	 * @param city
	 * @param district
	 * @param address
	 * @param label
	 * @param is_default
	 * @param consignee
	 * @param hr
	 */
	public void addressUpdate(String address_id,String mobile,String province,String city,String district,String address,String label,String is_default,String consignee,HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/User1/address_edit" );
		params.addParameter("user_id" , userID);
        // Sending the full field set with the id turns the same endpoint into a save.
        params.addParameter("address_id" , address_id);
		params.addParameter("mobile" , mobile);
		params.addParameter("province" , province);
		params.addParameter("city" , city);
		params.addParameter("district" , district);
		params.addParameter("address" , address);
		params.addParameter("label" , label);
		params.addParameter("is_default" , is_default);
		params.addParameter("consignee" , consignee);
		execute( 0 ,params ,hr );
	}

	/**
	 * 立即购买生产确定订单
	 * @param user_note
	 * @param address_id
	 * @param kyye 可用余额
	 * @param zj 总计
	 * @param sjj 实计
	 * @param num
	 * @param price
	 * @param goods_id
	 * @param spec_key
	 * @param spec_key_name
	 * @param hr
	 */
	public void confirmOrder(String user_note,String address_id,float kyye ,float zj,float sjj, String num ,String price ,String goods_id,String spec_key,String spec_key_name,HttpResult hr ){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api//Pub/now_buy" );
		params.addParameter("user_id" , userID);
		params.addParameter("user_note" , user_note);
		params.addParameter("address_id" , address_id);
		// The three amounts are floats, so values such as 0.1 are sent with the precision of
		// float, not of a decimal string.
		params.addParameter("kyye" , kyye);
		params.addParameter("zj" , zj);
		params.addParameter("sjj" , sjj);
		// num and price are strings here, unlike the int and String pair in buyNow.
		params.addParameter("num" , num);
		params.addParameter("price" , price);
		params.addParameter("goods_id" , goods_id);
		params.addParameter("spec_key" , spec_key);
		params.addParameter("spec_key_name" , spec_key_name);
		execute( 1 ,params ,hr );
	}


	/**
	 * 立即购买支付
	 * @param order_id
	 * @param pay_code
	 * @param hr
	 */
	public void businessPay(String order_id,int pay_code ,HttpResult hr ){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api//Pay/now_sj_pay" );
		params.addParameter("user_id" , userID);
		// pay_code is an int, as in cartSjPay.
		params.addParameter("order_id" , order_id);
		params.addParameter("pay_code" ,pay_code );
		execute( 1 ,params ,hr );
	}

	/**
	 * 店铺支付成功回调
	 * @param total
	 * @param order_id
	 * @param hr
	 */
	public void storePaySuccess(String total , String order_id ,HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pay/now_sj_pay_success");
		// Same success mapping as the other payment callbacks.
		params.addParameter("user_id" , userID);
		params.addParameter("total_amount" ,total);
		params.addParameter("out_trade_no" , order_id );
		execute( 1 ,params ,hr );
	}

	/**
	 * 获取收藏的商品
	 * @param hr
	 */
	public void favoriteGoods(HttpResult hr){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/User1/favorites_goods" );
		// Only the cached user id is sent.
		params.addParameter("user_id" , userID);

		execute( 0 ,params ,hr );
	}

	/**
	 * 获取收藏的商家
	 * @param hr
	 */
	public void favorateStore(HttpResult hr){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/User1/favorites_sj" );
		// Same as favoriteGoods on a different endpoint.
		params.addParameter("user_id" , userID);
		execute( 0 ,params ,hr );
	}

	/**
	 * 店铺首页上传图片
	 * @param mtype
	 * @param imgPath
	 * @param hr
	 */
	public void shopUploadImg(String mtype,String imgPath ,HttpResult hr ){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/User1/upload_shop" );
		params.setMultipart(true);
		// mtype is used twice, as the "case" value and as the name of the file part, so the server
		// finds the file under the name that "case" gives.
		params.addParameter("case" , mtype);
		params.addBodyParameter(mtype,new File(imgPath) , null);
		execute( 0 ,params ,hr );
	}

	/**
	 * 上传商户信息，开通商户
	 * @param shop_name
	 * @param phone
	 * @param people
	 * @param address
	 * @param business
	 * @param industry
	 * @param j_w_du
	 * @param hr
	 */
	public void upShops(String shop_name,String phone,String people, String address,String business,String industry, String j_w_du ,HttpResult hr ){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/JftxUser3/up_s_shops" );
		// Reads the id from preferences at call time, like sjpj and meInfo.
		params.addParameter("user_id" , SPUtils.share().getString("user_id"));
		params.addParameter("shop_name" , shop_name);
		params.addParameter("phone" , phone);
		params.addParameter("people" , people);
		params.addParameter("address" , address);
		params.addParameter("business" , business);
		params.addParameter("industry" , industry);
		// j_w_du is forwarded as a single string.
		params.addParameter("j_w_du" , j_w_du);
		execute( 0 ,params ,hr );
	}

	/**
	 * 上传营业证件
	 * @param imgPath
	 * @param hr
	 */
	public void uploadShops2(String imgPath ,HttpResult hr){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/User1/upload_shops");
		params.setMultipart(true);
		// In this multipart request the user id goes in as a body part next to the "images" file.
		params.addBodyParameter("user_id", userID);
		params.addBodyParameter("images",new File(imgPath) , null);
		execute( 0 ,params ,hr );
	}

	/**
	 * 编辑商户,上传证件接口
	 * @param imgPath
	 * @param id  身份证1 营业执照2 门店3
	 * @param hr
	 */
	public void uploadShopsUpdate(String imgPath  ,String id ,HttpResult hr){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/User1/upload_shops_update");
		params.setMultipart(true);
		params.addBodyParameter("user_id", userID);
		// id picks which document slot is replaced, per the doc comment; it is sent as a body
		// part.
		params.addBodyParameter("id", id);
		params.addBodyParameter("images",new File(imgPath) , null);
		execute( 0 ,params ,hr );
	}

	/**
	 * 上传商户信息，开通商户 第二步：新增或者直接上传
	 * @param hr
	 */
	public void myShopInfo(HttpResult hr){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/User1/up_up_shops" );
		// The user id is added as a body parameter even though multipart is not enabled.
		params.addBodyParameter("user_id" , userID);
		execute( 0 ,params ,hr );
	}

	/**
	 * 队保比列
	 * @param hr
	 */
	public void bdbl(HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Pay/bdbl");
		// Sends only the URL.
		execute( 0 ,params ,hr );
	}

	/**
	 * 首页数据
	 * @param hr
	 */
	public void syIndex(HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api/Shouye/sy_index");
		// Sends the cached user id, so the home data may differ by login state.
		params.addParameter("user_id" , userID);
		execute( 0 ,params ,hr );
	}

	/**
	 * 所有的市
	 * @param hr
	 */
	public void cityOFCountry(HttpResult hr){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/Pub/shi");
		// Sends only the URL; the code is fixed at 0.
		execute( 0 ,params ,hr );
	}

	/**
	 * 意见反馈
	 * @param phone
	 * @param note
	 * @param hr
	 */
	public void feedback(String phone,String note  ,HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Personal/grzx_lyfk");
		params.addParameter("user_id" , userID);
		params.addParameter("phone" , phone);
		// Phone and note are forwarded with the cached user id.
		params.addParameter("note" , note);
		execute( 0 ,params ,hr );
	}

	/**
	 * 商品订单列表
	 * @param type  全部=0，待付款=1，待发货=2，已发货=3，待评价=6
	 * @param hr
	 */
	public void orderList(int type  ,HttpResult hr ){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api//Pub/order");
		params.addParameter("user_id" , userID);
		// type filters the list using the values in the doc comment; other ints are sent as they
		// are.
		params.addParameter("type" , type);
		execute( 0 ,params ,hr );
	}

	/**
	 * 取消未支付订单
	 * @param order_id
	 * @param hr
	 */
	public void cancelOrder(String order_id   ,HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/remove_order");
		// The order id comes first here, but field order does not change how each key maps to its
		// value.
		params.addParameter("order_id" , order_id);
		params.addParameter("user_id" , userID);
		execute( 0 ,params ,hr );
	}

	/**
	 * 确认收货
	 * @param order_id
	 * @param hr
	 */
	public void confirmShouHuo(String order_id   ,HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/confirm_order");
		// Same fields as cancelOrder, on a different endpoint.
		params.addParameter("order_id" , order_id);
		params.addParameter("user_id" , userID);
		execute( 0 ,params ,hr );
	}

	/**
	 * 退货申请--提交申请
	 * @param order_id
	 * @param reason
	 * @param imgs
	 * @param hr
	 */
	public void tuiHuoSubmit(String order_id ,String reason,String imgs   ,HttpResult hr ){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/return_order_sub");
		params.addParameter("order_id" , order_id);
		params.addParameter("user_id" , userID);
		params.addParameter("reason" , reason);
		// imgs is a single string, so any joining of several image URLs happens before this call,
		// for example with URLs returned by uploadImgs.
		params.addParameter("imgs" , imgs);
		execute( 0 ,params ,hr );
	}

	/**
	 * 退货申请居上传图片
	 * @param mCase
	 * @param imgPath
	 * @param hr
	 */
	public void uploadImgs(String mCase ,String imgPath ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//User1/upload_shop");
		params.setMultipart(true);
		// Same pattern as shopUploadImg: mCase names the file part and is also sent as "case".
		// Here the file is added first.
		params.addBodyParameter(mCase , new File(imgPath) , null);
		params.addBodyParameter("case" , mCase);
		execute( 0 ,params ,hr );
	}

	/**
	 * 用户评价
	 * @param order_id
	 * @param imageDatas
	 * @param service_rank
	 * @param deliver_rank
	 * @param goods_rank
	 * @param content
	 * @param hr
	 */
	public void evaluate(String order_id, List<OpenShopImageData> imageDatas ,int service_rank, int deliver_rank ,int  goods_rank  ,String content ,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/evaluate");
		// The ids are added as body parameters and the rest with addParameter, all in one request.
		params.addBodyParameter("user_id" , userID);
		params.addBodyParameter("order_id" , order_id);
		// Image keys are 1-based as in sjpj. Two images give img1 and img2; a null list throws
		// before the request is sent.
		for(int i=0;i<imageDatas.size();i++){
			String img="img"+(i+1);
			params.addParameter(img , imageDatas.get(i).getImage_url());
		}
		params.addParameter("service_rank" , service_rank);
		params.addParameter("deliver_rank" , deliver_rank);
		params.addParameter("goods_rank" , goods_rank);
		params.addParameter("content" , content);
		execute( 0 ,params ,hr );
	}

	/**
	 * 商品评价列表
	 * @param page
	 * @param hr
	 */
	public void sppjlb(int page , String goods_id ,int lblx, HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/evaluate_list");
		// lblx and page are forwarded with the goods id; paging state stays with the caller.
		params.addParameter("user_id" , userID);
		params.addParameter("page" , page);
		params.addParameter("goods_id" ,goods_id);
		params.addParameter("lblx" , lblx);
		execute( 0 ,params ,hr );
	}

	/**
	 * 主页
	 * @param hr
	 */
	public void appIndex(HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/app_index" );
		// Sends only the URL; no user data.
		execute( 0 ,params ,hr );
	}

	/**
	 * 购物车支付
	 * @param address_id
	 * @param user_note
	 * @param kyye
	 * @param zj
	 * @param ssj
	 * @param hr
	 */
	public void cartBuy(String address_id,String user_note,float kyye ,float zj,float ssj,HttpResult hr){
		RequestParams params = new RequestParams("https://shop.example/index.php/Api//Pub/cart_buy");
		params.addParameter("user_id" , userID);
		params.addParameter("address_id" , address_id);
		params.addParameter("user_note" , user_note);
		params.addParameter("kyye" , kyye);
		params.addParameter("zj" , zj);
		// The ssj argument is sent under the key "sjj", the same key that confirmOrder uses for
		// its sjj value.
		params.addParameter("sjj" , ssj);
		execute( 0 ,params ,hr );
	}

	/**
	 * SJ的积分列表
	 * @param page
	 * @param hr
	 */
	public void sj_sub_list(int page ,HttpResult hr){
		RequestParams params = new RequestParams( "https://shop.example/index.php/Api/JftxUser3/sj_sub_list");
		params.addParameter("user_id" , userID);
		// Paged list with the code fixed at 1, like xfz_sub_list.
		params.addParameter("page" , page);
		execute( 1 ,params ,hr );
	}

}
