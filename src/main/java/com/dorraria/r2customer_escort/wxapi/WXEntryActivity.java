/*
 * WeChat SDK callback screen that turns a WeChat authorization into a login on the app's own
 * server. The SDK intent is passed to handleIntent, which calls onReq or onResp. On success the
 * auth code goes into the static WX_CODE, and three chained HTTP calls follow: code to access
 * token and openid, token to profile, then profile to the server's third-party login. A successful
 * login stores the token in shared preferences and the user record through LoginManager, sets
 * BaseApplication.WXSUCCESS to "1" and posts an "Update" CommonEvent. Denied, cancelled and other
 * results set WXSUCCESS to "0".
 */
package com.dorraria.r2customer_escort.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.MainTabActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.LoginInfo;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.bean.WechatUserInfo;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.LogUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信接口回调Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	// 微信Api
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Starts as the scope string and is overwritten with the auth code of each successful
	 * response.
	 */
	public static String WX_CODE = "snsapi_userinfo";

	private IWXAPI api;
	private String result = "";

	// 第三方登录
	private String name = "";
	private String unionid = "";
	private String sex = "";
	private String headImageurl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The third argument asks the SDK to check the app signature.
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		api.handleIntent(getIntent(), this);

		LogUtil.v("回调成功");
		LogUtil.v("-----", "回调成功");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
		// A new intent for this existing instance is handled, then the screen closes.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.v("-----ss", resp + "调用了-----");
		LogUtil.v("-----ss", resp.errCode + "调用了errCode-----");

		// Only ERR_OK continues to the network calls; every other code shows a toast and sets
		// WXSUCCESS to "0".
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "授权拒绝";
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				BaseApplication.WXSUCCESS = "0";
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "授权取消";
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				BaseApplication.WXSUCCESS = "0";
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				// WXFlag affects only two things: the toast text here and, after the login,
				// whether MainTabActivity opens.
				if (BaseApplication.WXFlag.equals("0")) {
					result = "授权成功";
				} else {
					result = "绑定成功";
				}

				Toast.makeText(this, result, Toast.LENGTH_LONG).show();

				// 授权成功，拿到code，访问服务器获取用户信息
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				WX_CODE = sendResp.code;
				loadWXUserInfo();
				break;
			default:
				result = "授权返回";
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				BaseApplication.WXSUCCESS = "0";
				finish();
				break;
		}

		// Nothing cancels the requests started for ERR_OK, so their callbacks may run after the
		// activity has begun finishing.
		finish();
	}

	/**
	 * Opens the app's launcher activity when a message is present.
	 */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {

		if (msg != null) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			@SuppressWarnings("unused")
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
		}
	}

	/**
	 * 微信授权，获取用户信息
	 */
	public void loadWXUserInfo() {
		// The code and credentials go in the query string, and the POST body is empty.
		String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ WX_APP_ID
				+ "&secret="
				+ "YOUR_WX_APP_SECRET"
				+ "&"
				+ "code="
				+ WX_CODE
				+ "&"
				+ "grant_type=authorization_code";

		RequestParams params = new RequestParams();
		HttpUtil.post(accessTokenUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				ToastUtil.showShort("获取微信授权信息失败...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Only a 200 with a body goes on. If either key is missing, getString throws, and
				// the catch shows the failure toast; other statuses end silently.
				if (statusCode == 200) {
					if (responseString != null) {
						try {
							JSONObject rs = new JSONObject(responseString);
							String accessToken = rs.getString("access_token");
							String openId = rs.getString("openid");
							String userUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
									+ accessToken + "&openid=" + openId;

							doGetWeChatInfo(userUrl);

						} catch (JSONException e1) {
							e1.printStackTrace();
							ToastUtil.showShort("获取微信授权信息失败...");
						}
					}
				}
			}
		});
	}

	private void doGetWeChatInfo(String userUrl) {

		RequestParams params = new RequestParams();

		HttpUtil.post(userUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				ToastUtil.showShort("获取微信用户信息失败...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				if (statusCode == 200) {
					LogUtil.v("用户信息----", responseString);

					// A profile without "unionid" ends the chain with no message.
					if (responseString != null && responseString.contains("unionid")) {
						Gson gson = new Gson();
						WechatUserInfo userInfo = gson.fromJson(responseString, WechatUserInfo.class);

						name = userInfo.getNickname();
						sex = userInfo.getSex();
						headImageurl = userInfo.getHeadimgurl();
						unionid = userInfo.getUnionid();

						// "1" is the type sent to the login call for this WeChat path.
						otherLogin("1");
					}
				}
			}
		});
	}

	/**
	 * 微信登录
	 */
	private void otherLogin(String type) {
		// Without a network the chain stops here with a toast, and WXSUCCESS is left unchanged.
		if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtil.showShort(R.string.no_network_title);
			return;
		}


		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("type", type);
		// "男" maps to "0"; any other value, null included, maps to "1".
		if ("男".equals(sex)) {
			params.put("sex", "0");
		} else {
			params.put("sex", "1");
		}
		params.put("headImageurl", headImageurl);
		params.put("fromWhere", "1");
		params.put("unionid", unionid);

		HttpUtil.post("https://www.service.example/R2Customer/customer/userThirdLogin", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShort("登录失败...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (statusCode == 200) {
					Gson gson = new Gson();

					// The body is parsed once here and again below, so the status check at the
					// next step always passes when it is reached.
					if (isLoginSuccess(gson, responseString)) {

						LoginInfo loginUserInfo = gson.fromJson(responseString, LoginInfo.class);

						if ("200".equals(loginUserInfo.getStatus())) {
							String token = loginUserInfo.getData().getResult().getToken();
							// Each commit writes the preferences synchronously before the next
							// line.
							BaseApplication.getInstance().getSp().edit().putString("token", token).commit();
							BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();

							MyUserInfo loginDBInfo = LoginManager.getUserInfo();
							loginDBInfo.setToken(token);
							loginDBInfo.setPhonenumber(loginUserInfo.getData().getResult()
									.getPhonenumber());
							loginDBInfo.setCertification(loginUserInfo.getData().getResult()
									.getCertification());
							loginDBInfo.setLogoimage(loginUserInfo.getData().getResult()
									.getLogoimage());
							loginDBInfo.setCustomerId(loginUserInfo.getData().getResult()
									.getCustomerId());
							loginDBInfo
									.setLogo(loginUserInfo.getData().getResult().getLogo());
							loginDBInfo.setCompanyname(loginUserInfo.getData().getResult()
									.getCompanyname());
							loginDBInfo.setCompanyphonenumber(loginUserInfo.getData()
									.getResult().getCompanyphonenumber());
							loginDBInfo.setCompanynameslim(loginUserInfo.getData().getResult()
									.getCompanynameslim());
							loginDBInfo.setCardNumber(loginUserInfo.getData().getResult()
									.getCardNumber());
							loginDBInfo.setCardType(loginUserInfo.getData().getResult()
									.getCardType());
							loginDBInfo.setCardStatus(loginUserInfo.getData().getResult()
									.getCardStatus());
							loginDBInfo.setBind(loginUserInfo.getData().getResult().getBind());

							loginDBInfo.setInvitationCode(loginUserInfo.getData().getResult().getInvitationCode());
							loginDBInfo.setHaveQq(loginUserInfo.getData().getResult().getHaveQq());
							loginDBInfo.setHavePasswd(loginUserInfo.getData().getResult().getHavePasswd());
							loginDBInfo.setHaveWx(loginUserInfo.getData().getResult().getHaveWx());

							// The flag and the event are set before the red packets are added and
							// before the record is saved.
							BaseApplication.WXSUCCESS = "1";

							EventBus.getDefault().post(new CommonEvent("Update"));

							// A non-empty red packet list is stored as a JSON string; a null or
							// empty list stores an empty string.
							if (loginUserInfo.getData().getResult().getRedpackList() != null
									&& loginUserInfo.getData().getResult()
									.getRedpackList().size() > 0) {
								loginDBInfo
										.setRedPacket((new Gson()).toJson(loginUserInfo
												.getData().getResult().getRedpackList()));
							} else {
								loginDBInfo.setRedPacket("");
							}

							// Updates the stored record if one exists, otherwise saves a new one.
							if (LoginManager.isExists()) {
								LoginManager.modifyUserInfo(loginDBInfo);
							} else {
								LoginManager.saveOrUpdate(loginDBInfo);
							}

							if (BaseApplication.WXFlag.equals("0")) {
								// 跳转到主界面
								MainTabActivity.open(WXEntryActivity.this);
							}


							finish();
						}
					} else {
						// 登录失败，提示错误信息
						BaseResult resultInfo = responseString == null ? null : gson.fromJson(responseString, BaseResult.class);
						Toast.makeText(WXEntryActivity.this, resultInfo != null ? resultInfo.msg : "登录失败",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}

	/**
	 * A null body returns false; a body Gson can't parse throws instead of returning false.
	 */
	private boolean isLoginSuccess(Gson gson, String responseString) {
		if (responseString == null) {
			return false;
		}
		LoginInfo info = gson.fromJson(responseString, LoginInfo.class);
		return info != null && "200".equals(info.getStatus());
	}
}
