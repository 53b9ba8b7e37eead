/*
 * Holds the server endpoint strings used by the HTTP layer. Apart from the absolute image base,
 * each value is a path; login and register append theirs to HttpClientUtil.SERVER_NAME, and
 * register posts to PHONE_USER_REGISTER. login picks among the four login paths: flag 1 selects
 * the STATIC_ pair and flag 2 the USER_ pair, and within each pair the AUTO path serves the silent
 * re-login done by checkLogin, postMsg and getMsg, the other an explicit login call.
 */
package com.zx.ptpa.phone.http;

/**
 * Only static final Strings live here, so each value is a compile-time constant inlined into the
 * classes that use it; changing one means recompiling those callers.
 */
public class HttpClientConstant {

	/**
	 * 请求服务器图片URL地址
	 */
	public static final String BASE_IMAGE_URL = "http://www.server.example:2080/upload/";

	/**
	 * 请求服务器动态交易密码键盘验证码URL地址
	 */
	public static final String LOGIN_VALIDE_CODE = "/captcha-imageLogin.dos";

	/**
	 * 用户登录服务器动态密码验证码URL
	 */
	public static final String USER_LOGIN_IN_DYNAMIC_CODE = "/sendLoginValidCodeForApp.dos";

	/**
	 * 安全平台注册发送验证码地址
	 */
	public static final String USER_REGISTER_DYNAMIC_CODE = "/sendValidCodeForApp.dos";

	/**
	 * 安全键盘用户登录服务器URL
	 */
	public static final String STATIC_LOGIN_URL = "/staticHandleLoginForApp.dos";
	
	/**
	 * 安全键盘用户自动登录服务器URL
	 */
	public static final String STATIC_LOGIN_URL_AUTO = "/staticAutoLoginForApp.dos";

	/**
	 * 动态键盘用户登录服务器URL
	 */
	public static final String USER_LOGIN_URL = "/handleLoginForApp.dos";

	/**
	 * 动态登录用户自动登录
	 */
	public static final String USER_LOGIN_URL_AUTO = "/autoLoginForApp.dos";

	/**
	 * 安全键盘用户登录后用户注册URL
	 */
	public static final String PHONE_USER_REGISTER = "/registerUserForApp.dos";

	/**
	 * 修改用户信息接口
	 */
	public static final String MODIFY_USER_INTRODUCER = "/recommendUserForApp.dos";
	
	/**
	 * 获取我的资金信息接口
	 */
	public static final String MY_INFO_FIRST_PAGE = "/info/getappuserInfo.app";
	
	/**
	 * 退出登录数据接口
	 */
	public static final String APP_LOGIN_OUT = "/logoutForApp.app";
	
	/**
	 * 发送理财课程签到接口
	 */
	public static final String APP_SIGN_IN= "/app/signIn.app";

	/**
	 * 首页广告列表
	 */
	public static final String FIRST_PAGE_BANNER_IMAGES = "/sysmanage/getBannerList.dos";

	/**
	 * 首页加息项目列表
	 */
	public static final String FIRST_PAGE_APP_PRODUCT = "/app/getAppProduct.dos";
	
	/**
	 * 理财项目产品列表 单利
	 */
	public static final String INVE_PRODUCT_LIST = "/app/getAppProductList.dos";
	
	/**
	 * 理财项目产品详情
	 */
	public static final String INVE_PRODUCT_DETAIL = "";
	
	/**
	 * 理财项目产品图片列表
	 */
	public static final String INVE_PRODUCT_DETAIL_IMAGES = "/app/getProductImgList.dos";
	/**
	 * 理财项目产品账户
	 */
	public static final String INVE_PRODUCT_DETAIL_ACCOUNT = "";
	/**
	 * 新人专享和加息项目立即购买URL
	 */
	public static final String INVE_PRODUCT_BUY = "/app/buy.app";
	/**
	 * 根据产品ID查找该项目信息 --等待发布
	 */
	public static final String INVE_PRODUCT_LIST_WAITING = "/info/getAppWaitingProList.app";

	/**
	 * 购买理财列表根据产品ID查找该项目信息 --已经发布
	 */
	public static final String INVE_PRODUCT_LIST_OREADY = "/info/getAppProList_new.app";

	/**
	 * 购买理财列表根据产品ID查找该项目信息 -- 可购买
	 */
	public static final String INVE_PRODUCT_LIST_COMPRO = "/info/getAppComProList.app";

	/**
	 * 查找用户拥有的红包金额
	 */
	public static final String RED_ENVELOPE_AMOUNT = "/nfc/getUserRedEnvelopeAmount.do";

	/**
	 * 修改安全密码 URL
	 */
	public static final String MODIFY_TRANS_PASSWD = "/info/modifyTransPasswd.app";

	/**
	 * 修改安全密码校验码 URL
	 */
	public static final String MODIFY_TRANS_PASSWD_CODE = "/info/sendModifyTransPasswdSecCode.app";

	/**
	 * 最新项目的相关信息
	 */
	public static final String NEW_PRODUCT_MESSAGE = "/getAppNewPro.dos";
	
	/**
	 * 购买新手专享的接口
	 */
	public static final String NEW_PRODUCT_BUY = "/inve/buyNewProApp.app";
}
