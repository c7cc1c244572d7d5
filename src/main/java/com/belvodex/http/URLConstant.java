/*
 * Holds the addresses of the mall server's endpoints and web pages as string constants, so request
 * code can use one shared name instead of spelling out a path. Most values join URL_PRE to a path,
 * and most of those go through URL_API, which adds the index.php/Api/ segment. Web page addresses
 * use an index.php/Mobile path and end in id/ or order_id/, so the record id goes on the end of
 * the string. Every operand is a constant, so each field is a compile-time constant that the Java
 * compiler copies into the classes that read it; an edit to URL_PRE reaches only the callers that
 * are recompiled.
 */
package com.belvodex.http;

/**
 * Declares only static fields, so callers read them as URLConstant.NAME; the class keeps no state
 * and has no methods that build or change an address at run time.
 */
public class URLConstant {

	/**
	 * Root of the addresses; it ends in a slash, so URL_API's suffix index.php/Api/ starts
	 * directly with the next path segment.
	 */
	public static final String URL_PRE = "https://mall.example/";

	// 自营商品下面详细信息的网页
	public static final String GOODS_INFO_WEB = URL_PRE + "/index.php/Mobile/Goods/goodsApp/id/";

	// 物流信息
	public static final String WU_LIU = URL_PRE + "/index.php/Mobile/User/express/order_id/";

	/**
	 * Base for API calls, placed before controller/action pairs; for example, JftxUser3/zye in
	 * GET_HOME_DATA gives URL_PRE followed by index.php/Api/JftxUser3/zye.
	 */
	public static final String URL_API = URL_PRE + "index.php/Api/";

	public static final String GET_HOME_DATA = URL_API + "JftxUser3/zye";

	/**
	 * Uses the JftxUser3 controller; APP_INDEX further down calls an app_index action on the Pub
	 * controller, so the two are not interchangeable.
	 */
	public static final String HOME_INDEX = URL_API + "JftxUser3/app_index";

	/**
	 * Built from URL_PRE with the full index.php/Api/ path written out, so it reaches the same Pay
	 * controller as URL_API paths; UP_SUCCESS further down is built the same way and names the
	 * up_success action.
	 */
	public static final String BUY_MEMEBER = URL_PRE + "/index.php/Api/Pay/up_member";

	public static final String USER_DETAILS = URL_API + "JftxUser3/user_details";

	public static final String USER_DETAILS_UPDATA = URL_API + "JftxUser3/user_details_upd";
    /**
     * Cart checkout on the Pay controller, followed by its _success action; WYMD, STORE_PAY, XFCZ
     * and SUBFORM_PAY follow the same pairing of a pay action with a success action.
     */
    public static final String CART_SJ_PAY = URL_API + "/Pay/cart_sj_pay";
    public static final String CART_SJ_PAY_SUCCESS = URL_API + "/Pay/cart_sj_pay_success";

	public static final String USER_SHOP_INFO = URL_API + "JftxUser3/user_shop_info";

	public static final String USER_FANS = URL_API + "JftxUser3/user_fans";

	public static final String USER_FANS_FANS = URL_API + "JftxUser3/user_fans_fens";

	public static final String USER_FANS_INFO = URL_API + "JftxUser3/user_fans_info";

	public static final String PAY_PASSWORD = URL_API + "JftxUser3/pay_password";

	/**
	 * Holds exactly the same string as FIND_PASSWORD below.
	 */
	public static final String FIND_PAY_PASSWORD = URL_API + "JftxUser3/find_password";

	public static final String AGENT_SHOP_SEARCH = URL_API + "JftxUser3/qixia_search";

	public static final String AGENT_SHOP_DETAIL = URL_API + "JftxUser3/qisjmx";

	public static final String BANK = URL_API + "JftxUser3/bank";

	public static final String WANT_PAY_SHOP = URL_API + "JftxUser3/wymd";
	
	public static final String WYMD = URL_API + "Pay/wymd";
	
	public static final String WYMD_SUCCESS = URL_API + "Pay/wymd_success";

	public static final String ADD_BANK = URL_API + "JftxUser3/add_bank";

	public static final String FORGET_PWD = URL_API + "JftxUser3/f_password";

	/**
	 * Same value as FIND_PAY_PASSWORD; they are separate constants, so editing one leaves callers
	 * of the other on the old path.
	 */
	public static final String FIND_PASSWORD = URL_API + "JftxUser3/find_password";

	public static final String PASSWORD_UPD = URL_API + "JftxUser3/password_upd";

	public static final String GOODS_TYPE = URL_API + "Index/goods_type";

	public static final String GOODS_TYPE_ZI = URL_API + "Index/goods_type_zi";

	public static final String STORE_LBT = URL_API + "Index/g_index_lbt";

	public static final String STORE_PAY = URL_API + "/Pay/now_sj_pay";
	
	public static final String STORE_PAY_SUCCESS = URL_API + "/Pay/now_sj_pay_success";

	public static final String STORE_CAINIXIHUAN = URL_API + "Index/page";

	public static final String STORE_RXSP = URL_API + "Index/g_index_rxsp";

	public static final String STORE_JPTJ = URL_API + "Index/g_index_jptj";

	public static final String STORE_XPSS = URL_API + "Index/g_index_xpss";

	public static final String G_INDEX_ZPRM = URL_API + "index/g_index_zptm";

	// 商圈人气商品
	public static final String G_INDEX_RQSP = URL_API + "Index/g_index_rqsp";

	// 商品详情的头部网页
	public static final String GOODS_DETAIL_HEAD_URL = URL_PRE + "/index.php/Mobile/Goods/goodsApp/id/";

	public static final String BUY_NOW = URL_API + "/Pub/now_pay";

	// 加入购物车
	public static final String ADD_TO_SHOP_CART = URL_API + "/Pub/add_car";

	public static final String ADDRESS_EDIT = URL_API + "User1/address_edit";

	/**
	 * Balance lookup on JftxUser3 (action zyene), distinct from GET_HOME_DATA's zye action despite
	 * the similar spelling.
	 */
	public static final String GET_ACCOUNT_BALANCE = URL_API + "JftxUser3/zyene";

	public static final String GET_PHONE_CODE = URL_API + "User1/get_phone_code";

	/**
	 * Identical to ADDRESS below; both resolve to User1/address.
	 */
	public static final String ADDRESS_LIST = URL_API + "User1/address";

	/**
	 * Adds to the cart through User2/add_cart, while ADD_TO_SHOP_CART above uses Pub/add_car; they
	 * reach different controllers and actions.
	 */
	public static final String ADD_TO_SHOPCAR = URL_API + "User2/add_cart";

	public static final String CART_LIST = URL_API + "User2/cart_list";

	public static final String ADDRESS = URL_API + "User1/address";

	public static final String FAVORITES_SJ = URL_API + "User1/favorites_sj";

	public static final String FAVORITES_GOODS = URL_API + "User1/favorites_goods";

	// 新增收货地址
	public static final String ADDRESS_ADD = URL_API + "User1/address_add";

	// 删除收货地址
	public static final String ADDRESS_DEL = URL_API + "User1/address_del";

	// 自营商品详情页面上面的内容
	public static final String GOODS_INFO = URL_API + "/Pub/goodsinfo";

	public static final String SHOPINFO_LBT = URL_API + "User2/shopinfo_lbt";

	public static final String DEL_CART_PRODUCT = URL_API + "User2/cart_del";

	// 搜索商品
	public static final String SEARCH_GOODS = URL_API + "User1/search_goods";

	/**
	 * SEARCH_SHOP and SEARCH_SHOP_BY_INDUSTY both use the User2 controller, with actions
	 * search_shop and search_shop1.
	 */
	public static final String SEARCH_SHOP = URL_API + "User2/search_shop";

	//	商圈服务-行业查询商圈
	public static final String SEARCH_SHOP_BY_INDUSTY = URL_API + "User2/search_shop1";

	public static final String SHENQING_SHOPS = URL_API + "JftxUser3/up_shops";

	/**
	 * UPLOAD_SHOPS ends in upload_shop, UPLOAD_SHOPS_2 in upload_shops, and UPLOAD_SHOP in
	 * upload_shop again, so choose by the path string rather than by the constant name.
	 */
	public static final String UPLOAD_SHOPS = URL_API + "User1/upload_shop";

	public static final String UPLOAD_SHOPS_UPDATE = URL_API + "User1/upload_shops_update";

	public static final String UPLOAD_SHOPS_2 = URL_API + "User1/upload_shops";

	public static final String UPLOAD_SHOP = URL_API + "/User1/upload_shop";

	public static final String CANCEL_ORDER = URL_API + "/Pub/remove_order";

	public static final String GRZX_INDEX = URL_API + "Personal/grzx_index";

	// 订单列表
	public static final String ORDER_LIST = URL_API + "/Pub/order";

	// 商品评价
	public static final String EVALUATE = URL_API + "/Pub/evaluate";

	/**
	 * Written from URL_PRE with the Api prefix spelled out, it calls search_shop1 on JftxUser3,
	 * whereas SEARCH_SHOP_BY_INDUSTY calls search_shop1 on User2.
	 */
	public static final String SEARCH_SHOP_1 = URL_PRE+"/index.php/Api/JftxUser3/search_shop1";

	// # 服务中心
	public static final String AGENT_CENTER = URL_API + "JftxUser3/to_d_index";

	// # 服务中心--我的站长
	public static final String AGENT_SHOU = URL_API + "JftxUser3/d_shou";

	/**
	 * Serves consumer sub-records through JftxUser3; SJ_SUB_LIST further down is the matching
	 * merchant action on the same controller.
	 */
	public static final String XFZ_SUB_LIST = URL_API + "JftxUser3/xfz_sub_list";

	// # 服务中心-提交订单
	public static final String SUBFORM = URL_API + "JftxUser3/subform";

	// # 服务中心-提交订单列表
	public static final String SUBFORM_SHOPS = URL_API + "JftxUser3/subform_shops";

	// # 服务中心-提交订单商家
	public static final String SUBFORM_SHOP = URL_API + "JftxUser3/subform_total";

	// # 店铺商品
	public static final String SHOPINFO_GOODS = URL_API + "/Shop/shop_goods";

	// **当日收益
	public static final String TODAY_REBATE = URL_API + "JftxUser3/day_shou";

	/** 我的积分 */
	public static final String JFZYE = URL_API + "JftxUser3/jfzye";

	public static final String SHOP_SHOU = URL_API + "JftxUser3/shou_yi";

	public static final String SHOP_SY_DETAIL = "";

	/** 往期返利 */
	public static final String MONTH_REBATE = URL_API + "JftxUser3/bysy";

	public static final String QCODE = URL_API + "JftxUser3/qrcode";

	/** 消费充值 */
	public static final String CONSUME_RECHAGE = URL_API + "JftxUser3/jfsdcz";

	/**
	 * Pay/pay and Pay/pay_success form the recharge payment pair on the Pay controller.
	 */
	public static final String XFCZ = URL_API + "/Pay/pay";

	public static final String XFCZ_SUCCESS = URL_API + "Pay/pay_success";

	/** 返利券列表 */
	public static final String FHQ_LIST = URL_API + "JftxUser3/fhq_list";

	/** 返利券中返利券详情 */
	public static final String FHQ_INFO = URL_API + "JftxUser3/fhq_info";

	public static final String FHQ = URL_API + "JftxUser3/fhq";

	// 商家中心
	public static final String SJ_CENTER = URL_API + "JftxUser3/to_s_index";

	// 商家提成记录/服务中心收益记录
	public static final String SJ_SUB_LIST = URL_API + "JftxUser3/sj_sub_list";

	// 商家商家入住/商家升级记录
	public static final String UP_SHOPS = URL_API + "JftxUser3/up_s_shops";

		/**
		 * YFJF is on User1, while YFJF_PAGE below is on JftxUser3, so the two lead to different
		 * controllers.
		 */
		public static final String YFJF = URL_API + "User1/yfjf";

	public static final String YFJF_PAGE = URL_API + "JftxUser3/yfjfpage";

	//代理查询店铺/升级店铺
	public static final String QIXIA_SHOP = URL_API + "JftxUser3/qixia_shop";
	
	//代理查询店铺列表
	public static final String QIXIA_SHOP_LIST = URL_API + "JftxUser3/qixia_shops";

	public static final String CART_BUY = URL_API + "/Pub/cart_buy";
	
	public static final String NEAR_SHOP = URL_API + "/near/near_index";
	
	public static final String NEAR_SHOP_GET_MORE = URL_API + "/near/near_more";
	
	//登录
	public static final String USER_LOGIN = URL_API + "JftxUser3/login";
	
	//注册
	public static final String USER_REG = URL_API + "JftxUser3/reg";

	//APP加载效果
	public static final String APP_LOAD = URL_API + "index/app_load1";
	

	public static final String APP_INDEX = URL_API + "/Pub/app_index";

	/**
	 * The action is sjbd, and its success action is named SJBD_SUCCESS rather than
	 * SUBFORM_PAY_SUCCESS, so search by the path to find the pair.
	 */
	public static final String SUBFORM_PAY = URL_API + "/Pay/sjbd";

	public static final String SJBD_SUCCESS = URL_API + "Pay/sjbd_success";

	/**
	 * Constant name LJJL maps to the dfjf action; the name and the path do not share letters.
	 */
	public static final String LJJL = URL_API + "JftxUser3/dfjf";
	//余额提现
	public static final String YETX = URL_API + "JftxUser3/yetx";
	//余额明细
	public static final String YEMX = URL_API + "JftxUser3/zhyemx";

	/**
	 * Withdrawal submission (tx) sits on JftxUser3, while the withdrawal detail list TXMX on the
	 * next constant sits on User1.
	 */
	public static final String TXTJ = URL_API + "JftxUser3/tx";
	
	public static final String TXMX = URL_API + "User1/txmx";

	/**
	 * Calls the Shouye controller, which is a different controller from the Index and Pub home
	 * endpoints above.
	 */
	public static final String SY_INDEX = URL_API + "Shouye/sy_index";

	public static final String UP_AGENT = URL_API + "JftxUser3/up_agent";

	//客服电话
	public static final String KEFU = URL_API + "User1/kefu";

	/**
	 * Shop details on JftxUser3; SHOPINFO_LBT uses User2 and SHOPINFO_GOODS uses Shop, so the
	 * three shop-info addresses span three controllers.
	 */
	public static final String SHOP_INFO = URL_API + "JftxUser3/shopinfo";

	public static final String ME_FEEDBACK = URL_API + "/Personal/grzx_lyfk";
	
	//付款成功
	public static final String UP_SUCCESS = URL_PRE+"/index.php/Api/Pay/up_success";

	/**
	 * Pay action bdbl; no _success constant is paired with it here, unlike the other Pay actions.
	 */
	public static final String BDBL = URL_API + "Pay/bdbl";
	
	 //售后 
	public static final String TUI_HUO = URL_API + "/Pub/return_order_sub";
	
	//消息列表
	public static final String XIAO_XI = URL_API + "User1/xiao_xi";
	

	//消息详情
	public static final String XIAO_INFO = URL_API + "User1/xiao_info";
	
	//商品评价列表
	public static final String SPPJLB = URL_API + "/Pub/evaluate_list";
	
	//店铺评价列表
	public static final String SJPJLB = URL_API + "/User2/sjpjlb";
	
	//店铺评价
	public static final String SJPJ = URL_API + "/Pub/shop_evaluate";

	//确认收货
	public static final String CONFIRM_SHOUHUO = URL_API + "/Pub/confirm_order";

	//修改收货地址
	public static final String MODIFY_CUSTOMER_ADDRESS = URL_API + "User1/address_update";
	
	//待付款支付
	public static final String JIE_SUAN = URL_API + "/Pub/cart_pay";

	//立即购买支付
	public static final String ORDER_2 = URL_API + "/Pub/now_buy";

	/**
	 * Head-image upload on JftxUser3, separate from the User1 shop upload constants.
	 */
	public static final String UPLOAD_HEAD = URL_API + "JftxUser3/upload_head";
	
	//是否身份验证
	public static final String IS_IDENTITY_VERIFY = URL_API + "JftxUser3/pdsmrz";
	
	//验证支付密码
	public static final String VERIFY_PAY_PWD = URL_API + "JftxUser3/yz_pwd";
	
	//是否设置支付密码
	public static final String IS_SET_PAY_PWD = URL_API + "JftxUser3/pdzfmm";
	
	//收藏商品
	public static final String COLLECT_PRODUCT = URL_API + "User1/sc_goods";
	
	//取消收藏商品
	public static final String COLLECT_PRODUCT_CANCEL = URL_API + "User2/qxspsc";
	
	//下载apk检测更新
	public static final String APP_UPDATE = URL_PRE+"/index.php/Api/User3/up_app";

	/**
	 * Goods specification lookup through the Pub controller's spec action, joined to URL_API like
	 * the other Pub paths.
	 */
	public static final String GOODS_GG = URL_API+"/Pub/spec";
	
	//帮助中心
	public static final String HELP_CENTER = URL_API + "JftxUser3/bang";
	
	//帮助中心详情
	public static final String HELP_CENTER_INFO = URL_API + "JftxUser3/bang_info";
	
	//联盟商管理
	public static final String AGENT_SHOPS_LIST = URL_API + "JftxUser3/qxsjlb";
	
	//商家服务点我的服务点
	public static final String MY_SHOP_INFO = URL_API + "User1/up_up_shops";
	
	//商家服务点我的服务点列表
	public static final String MY_SHOP_LIST = URL_API + "JftxUser3/user_fans_shop";

	//网络城市接口
	public static final String CITY_OF_COUNTRY = URL_API + "Pub/shi";
}
