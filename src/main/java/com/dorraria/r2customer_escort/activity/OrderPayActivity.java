/*
 * Shows a work order's name and price, lets the user choose Alipay, N卡 or S卡, and posts the choice
 * to the payworkorder endpoint. The reply fills the Alipay signing fields and says whether the
 * card covered the order. A covered card payment posts a DOGETORDER event and closes every
 * activity in AppManager. Alipay instead signs an order string and runs PayTask on a worker thread
 * whose result returns through mHandler. When the card balance is short, a popup can confirm the
 * rest through getData1, which then starts Alipay for surplusMoney, so a successful getData or
 * getData1 reply must come before pay.
 */
package com.dorraria.r2customer_escort.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.PayBean;
import com.dorraria.r2customer_escort.listener.NoDoubleClickListener;
import com.dorraria.r2customer_escort.payUtil.PayResult;
import com.dorraria.r2customer_escort.payUtil.SignUtils;
import com.dorraria.r2customer_escort.util.AppConfig;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtils;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_order_name;
    private TextView tv_order_price;
    private Button button;
    private ImageView iv_select;
    private TextView tv_zhifu;
    private View viewById;
    private String name;
    /**
     * Kept as a whole-number string, because initview, pay and showInterpreter parse it with
     * Integer.parseInt for the red packet arithmetic.
     */
    private String price;
    private String orderid;
    private RelativeLayout rl_redmoney;
    private TextView red_maney;
    private TextView tv_shipay;
    private ImageView iv_tishi;
    /**
     * 默认是支付宝支付
     **/
    private RelativeLayout rl_zhifubao;
    private RelativeLayout rl_nka;
    private RelativeLayout rl_ska;
    private LinearLayout ll_click;
    /**
     * 1 is Alipay, 2 is N卡 and 3 is S卡; the same number is sent to the server as payType, and the
     * default of 1 matches the Alipay row being chosen at start.
     */
    private int selectNumber = 1;

    /**
     * True while a payworkorder request is pending, and after a short-balance reply until the
     * popup closes; while true, the 下一步 handler does not call getData, so repeated taps cannot
     * send overlapping requests.
     */
    private boolean isrefresh = false;
    private DataLoadingDialog mDataLoadingDialog;
    private LinearLayout rl_number;
    private ImageView iv_zhifubao;
    private ImageView iv_n;
    private ImageView iv_s;
    private EditText ed_cardnumber;
    private EditText ed_password;

	/*
     * 这里定义PARTNER、SELLER、RSA_PRIVATE、RSA_PUBLIC的值都是从服务器端获取的。
	 */

    public String PARTNER = null;
    public String SELLER = null;
    public String RSA_PRIVATE = null;
    public String RSA_PUBLIC = null;
    /**
     * SDK 支付标志位
     */
    private final int SDK_PAY_FLAG = 1;
    /* 是否支付成功 */
    private boolean paySuccess;
    /* 支付金额 */
    private String payMoney;
    /**
     * Filled from the intent or saved state, and replaced by the server's value only when empty;
     * it becomes out_trade_no in the Alipay order and workorderid in getDatanotify.
     */
    private String payorderid = null;
    /**
     * Sent to Alipay as notify_url.
     */
    private String callbackurl = null;
    /**
     * Mirrors the agreement toggle; true means the 下一步 button is enabled.
     */
    private boolean isSelect = true;
    /**
     * Red packet discount; null, "" or "0" all mean no discount, both on screen and in pay.
     */
    private String redbackmoney = "";

    /**
     * Registering with AppManager lets finishAllActivity close this screen along with the others
     * after a payment; TCAgent.onPageStart here pairs with onPageEnd in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        AppManager.getAppManager().addActivity(this);
        TCAgent.onPageStart(this, "支付");
        initview(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "支付");
    }

    /**
     * Saves exactly the five values initview reads back, so a recreated activity restores them
     * from the Bundle instead of the intent; selectNumber and the server-filled fields start over
     * at their defaults.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
        outState.putString("price", price);
        outState.putString("orderid", orderid);
        outState.putString("payorderid", payorderid);
        outState.putString("redbackmoney", redbackmoney);
    }

    /**
     * Reads the order values, binds views and listeners, and applies the red packet and card-type
     * rules; the intent must carry extras when there is no saved state, since getExtras() is
     * dereferenced directly.
     */
    public void initview(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            name = getIntent().getExtras().getString("name");
            price = getIntent().getExtras().getString("price");
            orderid = getIntent().getExtras().getString("orderid");
            payorderid = getIntent().getExtras().getString("payorderid");
            redbackmoney = getIntent().getExtras().getString("redbackmoney");
        } else {
            name = savedInstanceState.getString("name");
            price = savedInstanceState.getString("price");
            orderid = savedInstanceState.getString("orderid");
            payorderid = savedInstanceState.getString("payorderid");
            redbackmoney = savedInstanceState.getString("redbackmoney");
        }


        // Shown by getData for the duration of its request and dismissed in both callbacks.
        mDataLoadingDialog = new DataLoadingDialog(this);
        viewById = findViewById(R.id.order_pay_title);
        viewById.findViewById(R.id.title_left_linearlayout).setOnClickListener(this);
        ((TextView) viewById.findViewById(R.id.title_center_textview)).setText("支付");

        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        button = (Button) findViewById(R.id.button_next);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
        tv_zhifu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_zhifu.getPaint().setAntiAlias(true);//抗锯齿
        tv_zhifu.setOnClickListener(this);
        iv_select.setOnClickListener(this);

        /** 使用N卡红包 **/
        rl_redmoney = (RelativeLayout) findViewById(R.id.rl_redmoney);
        red_maney = (TextView) findViewById(R.id.red_maney);
        tv_shipay = (TextView) findViewById(R.id.tv_shipay);
        iv_tishi = (ImageView) findViewById(R.id.iv_tishi);
        iv_tishi.setOnClickListener(this);
        // Example: price "300" with redbackmoney "50" shows the discount row as -￥50 and the
        // amount to pay as ￥250.
        if (redbackmoney != null && !redbackmoney.equals("") && !"0".equals(redbackmoney)) {
            rl_redmoney.setVisibility(View.VISIBLE);
            red_maney.setText("-￥" + redbackmoney);
            tv_shipay.setText("￥" + (Integer.parseInt(price) - Integer.parseInt(redbackmoney)));
        } else {
            rl_redmoney.setVisibility(View.GONE);
            tv_shipay.setText("￥" + price);
        }

        if (name != null) {
            tv_order_name.setText(name);
        }

        if (price != null) {
            tv_order_price.setText("￥" + price);
        }

        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        rl_nka = (RelativeLayout) findViewById(R.id.rl_nka);
        rl_ska = (RelativeLayout) findViewById(R.id.rl_ska);
        rl_zhifubao.setOnClickListener(this);
        rl_nka.setOnClickListener(this);
        rl_ska.setOnClickListener(this);

        rl_number = (LinearLayout) findViewById(R.id.rl_number); //N卡和S卡是否显示需要密码

        iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao1s);
        iv_n = (ImageView) findViewById(R.id.iv_Ns);
        iv_s = (ImageView) findViewById(R.id.iv_Ss);

        ed_cardnumber = (EditText) findViewById(R.id.ed_cardnumber);
        ed_password = (EditText) findViewById(R.id.ed_password);

        // Card type "1" reveals the N卡 row and "2" the S卡 row; any other value leaves both rows as
        // the layout sets them.
        if (LoginManager.getUserInfo().getCardType().equals("1")) {
            rl_nka.setVisibility(View.VISIBLE);
        }
        if (LoginManager.getUserInfo().getCardType().equals("2")) {
            rl_ska.setVisibility(View.VISIBLE);
        }
        // Prefills the card number from the logged-in user so only the password needs typing.
        if (LoginManager.getUserInfo().getCardNumber() != null && !LoginManager.getUserInfo().getCardNumber().equals("")) {
            ed_cardnumber.setText(LoginManager.getUserInfo().getCardNumber());
        }

        //下一步  需要处理三种情况 支付宝 N卡 S卡
        button.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // Every method goes through getData; the card methods also need a non-empty
                // trimmed password, and with an empty one the tap does nothing and shows no
                // message.
                switch (selectNumber) {
                    case 1: //支付宝支付
                        if (!isrefresh) {
                            getData();
                        }
                        break;
                    case 2://N卡支付
                        if (ed_password.getText().toString().trim() != null && !ed_password.getText().toString().trim().equals("")) {
                            if (!isrefresh) {
                                getData();
                            }
                        }
                        break;
                    case 3://S卡支付
                        if (ed_password.getText().toString().trim() != null && !ed_password.getText().toString().trim().equals("")) {
                            if (!isrefresh) {
                                getData();
                            }
                        }
                        break;
                    default:
                        break;
                }


            }
        });

    }

    /**
     * Resets all three radio images so that, after the caller marks one, exactly one method shows
     * as selected.
     */
    private void ClearStatus() {
        iv_zhifubao.setImageResource(R.mipmap.icon_circle_pre);
        iv_n.setImageResource(R.mipmap.icon_circle_pre);
        iv_s.setImageResource(R.mipmap.icon_circle_pre);
    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {

    }

    @Override
    public void onClick(View v) {

        // Handles the title back button, the three method rows, the agreement toggle and link, the
        // fee tip, and iv_yes, whose tap showInterpreter forwards here.
        switch (v.getId()) {
            case R.id.title_left_linearlayout: //返回
                finish();
                break;
            // Alipay needs no card credentials, so the card number and password area is hidden.
            case R.id.rl_zhifubao: //支付宝支付
                ClearStatus();
                selectNumber = 1;
                iv_zhifubao.setImageResource(R.mipmap.icon_selected);
                rl_number.setVisibility(View.GONE);
                break;
            case R.id.rl_nka: //N卡支付
                ClearStatus();
                selectNumber = 2;
                iv_n.setImageResource(R.mipmap.icon_selected);
                rl_number.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_ska: //S卡支付
                ClearStatus();
                selectNumber = 3;
                iv_s.setImageResource(R.mipmap.icon_selected);
                rl_number.setVisibility(View.VISIBLE);
                break;
            // Unchecking the agreement greys the button and disables it, so no payment can start
            // until it is checked again.
            case R.id.iv_select: //选择支付协议
                if (isSelect) {
                    iv_select.setImageResource(R.mipmap.icon_circle_pre);
                    button.setBackgroundResource(R.drawable.common_btn_shapeed);
                    button.setEnabled(false);
                    isSelect = false;
                } else {
                    iv_select.setImageResource(R.mipmap.icon_circle_selected);
                    button.setBackgroundResource(R.drawable.common_btn_shape);
                    button.setEnabled(true);
                    isSelect = true;
                }
                break;
            case R.id.tv_zhifu: //支付协议
                Utils.startActivity(this, PayAgreementActivity.class, -1);
                break;
            case R.id.iv_tishi: //费用说明
                showTipWindow();
                break;
            // Clears isrefresh, then asks the server to confirm paying the remaining surplusMoney.
            case R.id.iv_yes: //N卡 S卡再次确认
                isrefresh = false;
                getData1();
                break;
        }
    }

    /* 支付成功后通知服务器 */
    public void getDatanotify() {
        // Called only after Alipay reports 9000; the activity finishes right after the call, and a
        // later reply with status "200" posts DOGETORDER and closes every activity registered with
        // AppManager.
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        params.put("workorderid", payorderid);
        HttpUtil.get("https://api.example/R2houtai/workcompanion/phonenotify", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    String string = responseString;
                    BaseResult result = gson.fromJson(string, BaseResult.class);
                    if (result != null && "200".equals(result.status)) {
                        EventBus.getDefault().post(new CommonEvent("DOGETORDER"));
                        AppManager.getAppManager().finishAllActivity();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


            }
        });
    }

    /**
     * Locks the button and sets isrefresh before posting, so a second tap cannot start another
     * request; both callbacks unlock the button.
     */
    public void getData() {
        mDataLoadingDialog.show();
        button.setBackgroundColor(getResources().getColor(R.color.common_999999));
        button.setEnabled(false);
        isrefresh = true;

        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        params.put("payType", selectNumber);
        // Card payments add the card status, card number and the MD5 of the trimmed password;
        // Alipay sends only orderid and payType.
        if (selectNumber != 1) {
            params.put("cardStatus", LoginManager.getUserInfo().getCardStatus());
            params.put("cardNumber", LoginManager.getUserInfo().getCardNumber());
            params.put("passwd", CommonUtil.md5(ed_password.getText().toString().trim()));
        }
        HttpUtil.post("https://api.example/R2houtai/workcompanion/payworkorder", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                mDataLoadingDialog.dismiss();
                button.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                button.setEnabled(true);
                if (response != null) {
                    Gson gson = new Gson();
                    String string = response;
                    // The body is parsed twice: first as BaseResult to read status, then as
                    // PayBean to read the payment data.
                    if ("200".equals(gson.fromJson(string, BaseResult.class).status)) {

                        /*** N卡余额不足判断 ***/
                        PayBean payBean = gson.fromJson(string, PayBean.class);
                        RSA_PRIVATE = payBean.getData().getResult().getPrivateKey();
                        RSA_PUBLIC = payBean.getData().getResult().getPublicKey();
                        SELLER = payBean.getData().getResult().getSeller();
                        PARTNER = payBean.getData().getResult().getPartner();
                        callbackurl = payBean.getData().getResult().getCallbackurl();
                        // A payorderid that came with the intent is kept; the server's id is used
                        // only when none was given.
                        if (payorderid == null || payorderid.equals("")) {
                            payorderid = payBean.getData().getResult().getPayorderid();
                        }
                        payMoney = payBean.getData().getResult().getPayMoney();
                        surplusMoney = payBean.getData().getResult().getSurplusMoney();
                        paySuccess = payBean.getData().getResult().getPaySuccess();

                        // Example: paySuccess false and surplusMoney "120" skips this branch and
                        // opens the short-balance popup; paySuccess true, or surplusMoney null or
                        // "0", counts as covered.
                        if (paySuccess || (null == surplusMoney || "0".equals(surplusMoney))) {
                            if (selectNumber == 1) { //支付宝支付
                                pay(button);
                            } else { // N卡 S卡支付
                                Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new CommonEvent("DOGETORDER"));
                                AppManager.getAppManager().finishAllActivity();
                            }
                            // Clears the guard so a failed or cancelled Alipay payment can be
                            // retried from the same screen.
                            isrefresh = false;
                        } else { //N卡 余额不足
                            // isrefresh stays true here; the popup's dismiss listener clears it.
                            showInterpreter();
                        }
                    } else {
                        // On any status other than "200", shows the server's message and allows
                        // another attempt.
                        BaseResult baseResult = gson.fromJson(string, BaseResult.class);
                        ToastUtils.showToast(OrderPayActivity.this, baseResult.msg);
                        isrefresh = false;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a network or HTTP failure, the screen returns to its ready state without a
                // message.
                isrefresh = false;
                mDataLoadingDialog.dismiss();
                button.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                button.setEnabled(true);
            }
        });
    }

    /**
     * 支付宝支付业务
     */
    public void pay(View v) {

        // Starts from the full price and deducts a red packet only when AppConfig.isTrue;
        // otherwise the fixed amount "0.01" is charged.
        String payPrice = price;
        if (AppConfig.isTrue) {
            // 没有红包时不扣减
            if (redbackmoney != null && !redbackmoney.equals("") && !"0".equals(redbackmoney)) {
                // Example: price "300" and redbackmoney "50" give payPrice "250".
                payPrice = "" + (Integer.parseInt(price) - Integer.parseInt(redbackmoney));
            }
        } else {
            payPrice = "0.01";
        }

        // These three fields come from the last server reply; without them no order string can be
        // signed.
        if (!TextUtils.isEmpty(PARTNER) && !TextUtils.isEmpty(RSA_PRIVATE) && !TextUtils.isEmpty(SELLER)) {
            // 获取订单信息 ，构造的是一个字符串
            String orderInfo = null;
            // After a short-balance confirmation, surplusMoney is the amount charged, in place of
            // payPrice; the body field joins customer id, order id and company phone number with
            // "/".
            if (surplusMoney == null || surplusMoney.equals("0")) { //正常支付的金额
                orderInfo = getOrderInfo(name, LoginManager.getUserInfo().getCustomerId() + "/" + orderid + "/" + LoginManager.getUserInfo().getCompanyphonenumber(), payPrice);
            } else { // 余额不足二次确认支付
                orderInfo = getOrderInfo(name, LoginManager.getUserInfo().getCustomerId() + "/" + orderid + "/" + LoginManager.getUserInfo().getCompanyphonenumber(), surplusMoney);
            }

			/* 对订单信息签名 */
            String sign = sign(orderInfo);

            // Only the signature is URL-encoded; the order string goes into payInfo unchanged.
            try {
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

			/*
             * 仅需对sign 做URL编码
			 */
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands
            // its raw result string to mHandler in a SDK_PAY_FLAG message.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask instance = new PayTask(OrderPayActivity.this);

                    // 调用支付接口
                    String retVal = instance.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = retVal;
                    mHandler.sendMessage(msg);


                }
            };

            // 必须异步调用
            Thread paythread = new Thread(payRunnable);
            paythread.start();
        } else {
            // Confirming the warning finishes the activity, and no payment is attempted.
            new AlertDialog.Builder(OrderPayActivity.this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialoginterface, int i) {
                    finish();
                }
            }).show();
            return;
        }
    }

    /**
     * 支付宝调用
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the thread whose Looper mHandler was created with, so the Toasts, the EventBus
        // post and finish run there and not on the pay thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the SDK's raw result string into a status code and a
                    // result.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On 9000, posts DOGETORDER, notifies the server through getDatanotify and
                        // closes this screen.
                        Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new CommonEvent("DOGETORDER"));
                        getDatanotify();
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Status 8000 and any failure only show a toast, so the screen stays
                            // open and the user can pay again.
                            Toast.makeText(OrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // Shows the PayTask SDK version string in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * 原生的H5（手机网页版支付切natvie支付）
     */
    public void h5Pay(View v) {
        // Starts a new OrderPayActivity whose extras hold only the "url" key.
        Intent intent = new Intent(this, OrderPayActivity.class);
        Bundle extras = new Bundle();
		/*
		 * url是测试的网站
		 */

        String url = "http://m.taobao.com";
        extras.putString("url", url);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String subject, String body, String price) {
		/*
		 * 签约合作者身份ID
		 */
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		/*
		 * 签约卖家支付宝账号
		 */
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		/*
		 * 商户网站唯一订单号
		 */
        orderInfo += "&out_trade_no=" + "\"" + payorderid + "\"";

		/*
		 * 商品名称
		 */
        orderInfo += "&subject=" + "\"" + subject + "\"";

		/*
		 * 商品详情
		 */
        orderInfo += "&body=" + "\"" + body + "\"";

		/*
		 * 商品金额
		 */
        orderInfo += "&total_fee=" + "\"" + price + "\"";

		/*
		 * 服务器异步通知页面路径
		 */
        orderInfo += "&notify_url=" + "\"" + callbackurl + "\"";

		/*
		 * 服务接口名称， 固定值
		 */
        orderInfo += "&service=\"mobile.securitypay.pay\"";

		/*
		 * 支付类型， 固定值
		 */
        orderInfo += "&payment_type=\"1\"";

		/*
		 * 参数编码， 固定值
		 */
        orderInfo += "&_input_charset=\"utf-8\"";

		/*
		 * 设置未付款交易的超时时间：30分钟
		 */
        orderInfo += "&it_b_pay=\"30m\"";

		/*
		 * 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		 */
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Builds key="value" pairs joined by "&" in a fixed order, with values inserted unescaped;
        // PARTNER, SELLER, payorderid and callbackurl must already be set, e.g. a price of "250"
        // becomes total_fee="250".
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
     */
    private String getOutTradeNo() {
        // Produces ten timestamp digits followed by the text of a random int, which may start with
        // "-", and keeps the first 15 characters: the timestamp plus the first five characters of
        // the number.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    private String sign(String content) {
        // Signs with the RSA_PRIVATE value from the last server reply; pay URL-encodes the result
        // before placing it in payInfo.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended after the signature in payInfo, naming RSA as the signing method used by sign.
        return "sign_type=\"RSA\"";
    }

    /* 显示余额不足窗口 */
    public void showInterpreter() {
        // Builds the short-balance popup: focusable, closable by touching outside, and dimming the
        // window to half alpha until it is dismissed.
        View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_apli, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        // A background drawable is set because the outside-touch dismissal relies on it; the fully
        // transparent colour keeps the popup layout's own look.
        popupWindow.setBackgroundDrawable(dw);

        backgroundAlpha(0.5f);
        popupWindow.setOutsideTouchable(true);
        // 设置在popupwindow关闭的时候，让背景变亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
                // However the popup closes, the next tap on 下一步 asks the server again.
                isrefresh = false;
            }
        });
        ImageView iv_cancel = (ImageView) popView.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                isrefresh = false;
            }
        });
        ImageView iv_yes = (ImageView) popView.findViewById(R.id.iv_yes);
        // Closes the popup first, then hands the tapped view to the activity's onClick, whose
        // iv_yes case starts getData1; the dismiss listener has already cleared isrefresh by then.
        iv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                OrderPayActivity.this.onClick(view);
            }
        });
        TextView tv_totalmoney = (TextView) popView.findViewById(R.id.tv_totalmoney);
        TextView tv_nmoney = (TextView) popView.findViewById(R.id.tv_nmoney);
        TextView tv_nsmoney = (TextView) popView.findViewById(R.id.tv_nsmoney);
        TextView tv_apliy = (TextView) popView.findViewById(R.id.tv_apliy);

        // Example: price "300", redbackmoney "50" and surplusMoney "120" show a 300 total, an N卡
        // share of 130 and 120 still to pay; price and surplusMoney must be integer strings here.
        tv_totalmoney.setText("订单总计: " + price + "元");
        // The card pays what is due after the red packet, less what is still to pay.
        tv_nmoney.setText("N卡支付: " + (Integer.parseInt(price) - (TextUtils.isEmpty(redbackmoney) ? 0 : Integer.parseInt(redbackmoney)) - Integer.parseInt(surplusMoney)) + "元");
        tv_nsmoney.setText("N卡余额不足，您仍需支付" + surplusMoney + "元");
        tv_apliy.setText(surplusMoney);

        popupWindow.showAtLocation(new View(this), Gravity.CENTER, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window; 0.5 is used while a popup is shown and 1.0
        // restores it in the dismiss listeners.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Amount still owed after the card balance, taken from the getData reply; null or "0" means
     * the card covered it, and any other value is sent to payworkorderConfirm and charged through
     * Alipay.
     */
    public String surplusMoney;

    /* N卡余额不足时确认支付剩余金额 */
    public void getData1() {
        // Confirms paying the shortfall: posts orderid, cardNumber and surplusMoney, and on status
        // "200" refreshes the signing fields and calls pay, which charges surplusMoney because
        // that field is not changed here.
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        params.put("cardNumber", LoginManager.getUserInfo().getCardNumber());
        params.put("surplusMoney", surplusMoney);

        HttpUtil.post("https://api.example/R2houtai/workcompanion/payworkorderConfirm", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {

                if (response != null) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                    String string = response;
                    if ("200".equals(baseResult.status)) {

                        PayBean payBean = gson.fromJson(string, PayBean.class);
                        RSA_PRIVATE = payBean.getData().getResult().getPrivateKey();
                        RSA_PUBLIC = payBean.getData().getResult().getPublicKey();
                        SELLER = payBean.getData().getResult().getSeller();
                        PARTNER = payBean.getData().getResult().getPartner();
                        callbackurl = payBean.getData().getResult().getCallbackurl();
                        if (payorderid == null || payorderid.equals("")) {
                            payorderid = payBean.getData().getResult().getPayorderid();
                        }
                        payMoney = payBean.getData().getResult().getPayMoney();


                        pay(button);
                    } else {

                        // A refused confirmation shows the server's message; nothing is charged.
                        ToastUtils.showToast(OrderPayActivity.this, baseResult.msg);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network or HTTP failure on the confirmation only shows a failure toast.
                Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示费用明细弹框
     */
    private void showTipWindow() {
        //修改背景透明度
        backgroundAlpha(0.5f);

        // Shows a full-screen, non-focusable fee note and dims the window; the text views are
        // filled after the popup is already on screen.
        View mView = View.inflate(this, R.layout.layout_cost_tips, null);
        final PopupWindow costPopwindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        costPopwindow.setTouchable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        costPopwindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Any touch that reaches the popup dismisses it; returning false still passes the touch on
        // to the popup's views.
        costPopwindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                costPopwindow.dismiss();
                return false;
            }
        });


        costPopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        costPopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        costPopwindow.showAtLocation(mView, Gravity.CENTER, 0, 0);

        ImageView closeView = (ImageView) mView.findViewById(R.id.close_view);


        closeView.setOnClickListener(this);
        costPopwindow.setOutsideTouchable(true);
        // 设置在popupwindow关闭的时候，让背景变亮
        costPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Returns the window to full alpha however the note is closed.
                backgroundAlpha(1.0f);
            }
        });

        TextView tip_content_textview = (TextView) mView.findViewById(R.id.tip_content_textview);
        TextView tip_content_textviews = (TextView) mView.findViewById(R.id.tip_content_textviews);
        tip_content_textview.setText("说明");
        tip_content_textviews.setText("该价格仅包含译员口译费用，其他如译员住宿、交通等费用由客户自理。");

    }

}
