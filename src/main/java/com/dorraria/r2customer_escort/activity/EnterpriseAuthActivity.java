/*
 * Collects a company's certification details plus two images, a business licence and a logo,
 * uploads the images to Qiniu storage and posts the form to the server. On creation it loads the
 * locally stored CompanyInfo, fills the fields, and locks or unlocks them according to the
 * record's flag. It then requests an upload token; when the token arrives and the record was never
 * submitted, a first-time tip is shown. Choosing or shooting an image writes a provisional URL
 * into the shared companyInfo and persists it through CompanyAuthManager, and the upload callback
 * later replaces that URL or clears it on failure. Submission validates the fields in a fixed
 * order, requires both image URLs, and on a good response copies the server record back into
 * companyInfo and the local store.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.CompanyAuthManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.CompanyInfo;
import com.dorraria.r2customer_escort.bean.CompanyResult;
import com.dorraria.r2customer_escort.bean.QiniuInfo;
import com.dorraria.r2customer_escort.listener.InputtextWatcher;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.CircleImageView;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 企业认证
 */
public class EnterpriseAuthActivity extends BaseActivity implements OnClickListener {

    /**
     * 企业名称
     */
    private EditText enterpriseNameText;
    /**
     * 企业名称
     */
    private String enterpriseNameString;
    /**
     * 企业简称
     */
    private EditText enterpriseCalledText;
    /**
     * 企业简称
     */
    private String enterpriseCalledString;
    /**
     * 联系人姓名
     */
    private EditText enterpriseContextName;
    /**
     * 联系人姓名
     */
    private String contextNameString;
    /**
     * 联系人手机
     */
    private EditText enterpriseContextPhone;
    /**
     * 联系人手机
     */
    private String contextPhone;
    /**
     * 企业电话
     */
    private EditText enterprisePhone;
    /**
     * 企业电话
     */
    private String enterpriseMobile;
    /**
     * 企业邮箱
     */
    private EditText enterpriseMail;
    /**
     * 企业邮箱
     */
    private String mailString;
    /**
     * 上传企业营业执照
     */
    private RelativeLayout enterprisePicLayout;
    /**
     * State panels driven by the stored flag: initView makes at most one of the success, fail and
     * in-progress panels visible and hides noAuthLayout when it does. Tapping authFailLayout
     * resubmits the form.
     */
    private LinearLayout authFailLayout;
    private LinearLayout authSuccLayout;
    private LinearLayout authingLayout;
    private LinearLayout noAuthLayout;

    /**
     * 上传企业营业执照图片显示view
     */
    private ImageView enterprisePicImage;
    /**
     * 上传企业logo
     */
    private RelativeLayout enterpriseLogoLayout;
    /**
     * 上传企业logo图片显示view
     */
    private CircleImageView enterpriseLogoImage;
    /**
     * 企业认证下一步
     */
    private TextView enterpriseNextText;
    /**
     * 企业认证提交
     */
    private TextView enterpriseSubmitText;
    /**
     * Holds the content of whichever tip dialog was inflated last; showTipWindow and the submit
     * success handler both overwrite it.
     */
    private View mView;
    private LinearLayout popLayout;
    /**
     * Shown while the submit request is in flight; both response callbacks dismiss it.
     */
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * Reassigned each time a bottom sheet is built, so these point at the buttons of the licence
     * sheet or the logo sheet, whichever was shown last.
     */
    private Button chooseBtn, cancelBtn, takePhoneBtn;
    private AlertDialog promptDlg;

    /**
     * Request codes for reopening an already chosen image in EnterprisePicActivity; only the
     * closing switch of onActivityResult handles them. Camera shots use the literal codes 4 and 5,
     * and gallery picks use 8 and 9, so none of these codes collide.
     */
    private static final int PIC_REQUEST_CODE = 1;
    private static final int LOGO_REQUEST_CODE = 2;
    public static final int GALLEY_SELECT_IMAGE = 8;// 选择图片
    public static final int GALLEY_SELECT_LOGO_IMAGE = 9;// 选择图片
    /**
     * Shared-preference keys that record upload state for the licence and the logo: "false" as
     * soon as an image is chosen, "true" after its upload succeeds, and "" once onDestroy runs.
     */
    public static final String ISPICSUCCESS = "pic";
    public static final String ISLOGOSUCCESS = "logo";
    /**
     * Local file path of the most recently chosen licence image, from either the camera or the
     * gallery.
     */
    private String imagePath;
    /**
     * URL recorded for the licence: first the fixed prefix plus the local path, then the prefix
     * plus the storage key once the upload succeeds. logo_qiniukey follows the same pattern for
     * the logo.
     */
    private String enter_qiniukey;
    private String logo_qiniukey;
    private String logoImgPath;
    private CompanyInfo companyInfo;
    /**
     * Set to true once a licence preview has been shown; after that, tapping the licence area
     * opens EnterprisePicActivity instead of the picker sheet. logoBoolean plays the same role for
     * the logo.
     */
    private Boolean picBoolean = false;
    /**
     * The "tabId" extra, defaulting to 0. A value of 1 makes the next button, the back key,
     * finish(View) and the success dialog open MainTabActivity instead of finishing.
     */
    private int getIndex;
    private Boolean logoBoolean = false;

    /**
     * The bottom sheet shown last, which dismissMyPopupWindow closes. The local variables of the
     * same name in showTipWindow and in the submit handler are separate windows and are not stored
     * here.
     */
    private  PopupWindow popupWindow;
    /**
     * Null until getQiNiuToken succeeds; every upload in onActivityResult passes this field's
     * current value.
     */
    private String qiNiuToken;
    /**
     * Created by takePicture and read back in onActivityResult for codes 4 and 5. It must still
     * hold the same file when the camera returns.
     */
    private File tempFile;
    /**
     * Evaluated when the activity instance is constructed; takePicture creates the folder on
     * demand.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getPath()
            + "/transncustomer";
    /**
     * 七牛图片上传
     */
    private UploadManager uploadManager = TextUtils.isEmpty(System.getProperty("r2.server")) ? new UploadManager()
            : new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{System.getProperty("r2.server").replaceFirst("^\\w+://", "")})).build());
    /**
     * Copied into companyInfo when an upload succeeds. isLogoUpload is also reset to "false"
     * before a camera logo upload starts.
     */
    private String isPicUpload = "false";
    private String isLogoUpload = "false";

    /**
     * Starts the screen with the given tab id. For example, open(ctx, 1) makes every exit path go
     * to MainTabActivity.
     */
    public static void open(Context context, int tabId) {
        Intent it = new Intent(context, EnterpriseAuthActivity.class);
        it.putExtra("tabId", tabId);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_auth);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText(R.string.title_enterprise_auth);
        // Paired with onPageEnd in onDestroy under the same page name.
        TCAgent.onPageStart(this, "企业认证");
        // Order matters here: the content view must exist before initView looks up its views, and
        // initView loads companyInfo before getQiNiuToken, whose success callback reads
        // companyInfo's flag.
        initView();
        getQiNiuToken();
    }


    /**
     * Shows a full-screen, focusable tip dialog with a single button; the second button and its
     * divider are hidden, and the remaining button only dismisses the dialog. It is called only
     * from the token callback, and only when the stored flag is empty.
     */
    private void showTipWindow() {
        mView = View.inflate(this,
                R.layout.dialog_tip, null);
        final PopupWindow popupWindow = new PopupWindow(mView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED); // 使PopupWindow可以上输入法
        // This second setSoftInputMode call overwrites the value set by the first, so the resize
        // mode is the one that stays in effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        TextView contentText = (TextView) mView
                .findViewById(R.id.tip_content_textview);
        contentText.setText(getResources().getText(
                R.string.title_enterprise_tips));
        Button yesbtn = (Button) mView
                .findViewById(R.id.tip_yes_btn);
        yesbtn.setText("好");
        yesbtn.setTextColor(getResources().getColor(
                R.color.common_0076FF));
        yesbtn.setBackgroundResource(R.drawable.common_btn_select);
        yesbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        Button nobtn = (Button) mView.findViewById(R.id.tip_no_btn);
        nobtn.setVisibility(View.GONE);
        ImageView lineView = (ImageView) mView.findViewById(R.id.line);
        lineView.setVisibility(View.GONE);

    }

    private void initView() {
        mDataLoadingDialog = new DataLoadingDialog(this);

        enterpriseNameText = (EditText) findViewById(R.id.enterprise_name);
        enterpriseCalledText = (EditText) findViewById(R.id.enterprise_called);
        enterpriseContextName = (EditText) findViewById(R.id.enterprise_context_name);
        enterpriseContextPhone = (EditText) findViewById(R.id.enterprise_context_phone);
        enterprisePhone = (EditText) findViewById(R.id.enterprise_phone);
        enterpriseMail = (EditText) findViewById(R.id.enterprise_mail);
        enterprisePicLayout = (RelativeLayout) findViewById(R.id.enterprise_pic_layout);
        enterprisePicImage = (ImageView) findViewById(R.id.enterprise_pic_image);
        enterpriseLogoLayout = (RelativeLayout) findViewById(R.id.enterprise_logo_layout);
        enterpriseLogoImage = (CircleImageView) findViewById(R.id.enterprise_logo_image);
        enterprisePicLayout.setOnClickListener(this);
        enterpriseLogoLayout.setOnClickListener(this);
        enterpriseNextText = (TextView) findViewById(R.id.title_enterprise_next);
        enterpriseSubmitText = (TextView) findViewById(R.id.title_enterprise_submit);
        enterpriseNextText.setOnClickListener(this);
        enterpriseSubmitText.setOnClickListener(this);

        // May return null; the fill-in block below checks for that, but the click and callback
        // paths dereference companyInfo directly.
        companyInfo = CompanyAuthManager.getCompanyInfo(this);

        // The watchers are attached before the fields are filled from companyInfo, so the setText
        // calls below also pass through them. Each watcher receives the field's text at
        // registration time, a numeric string (16 for the short name, 40 for the full name, 10 for
        // the contact name), and the field itself.
        enterpriseCalledText.addTextChangedListener(new InputtextWatcher(
                enterpriseCalledText.getText().toString(),"16",enterpriseCalledText));
        enterpriseNameText.addTextChangedListener(new InputtextWatcher(
                enterpriseNameText.getText().toString(),"40",enterpriseNameText));
        enterpriseContextName.addTextChangedListener(new InputtextWatcher(
                enterpriseContextName.getText().toString(),"10",enterpriseContextName));

        // 获取跳转Index，如果为1，点击“下一步”时直接跳转到主页面
        getIndex = getIntent().getIntExtra("tabId", 0);
        authingLayout = (LinearLayout) findViewById(R.id.authing_layout);
        authFailLayout = (LinearLayout) findViewById(R.id.auth_fail_layout);
        authFailLayout.setOnClickListener(this);
        authSuccLayout = (LinearLayout) findViewById(R.id.auth_success_layout);
        noAuthLayout = (LinearLayout) findViewById(R.id.no_auth_layout);

        // Fields are filled only when a stored record with a non-empty flag exists. With no
        // record, or an empty flag, the panels keep their layout visibility and the fields stay as
        // inflated. Individual empty values are skipped, so the layout hints remain visible for
        // them.
        if (companyInfo != null && !TextUtils.isEmpty(companyInfo.getFlag())) {
            if (!TextUtils.isEmpty(companyInfo.getCompanyname())) {
                enterpriseNameText.setText(companyInfo.getCompanyname());
            }
            if (!TextUtils.isEmpty(companyInfo.getCompanynameslim())) {
                enterpriseCalledText.setText(companyInfo.getCompanynameslim());
            }
            if (!TextUtils.isEmpty(companyInfo.getCompanyphonenumber())) {
                enterprisePhone.setText(companyInfo.getCompanyphonenumber());
            }
            if (!TextUtils.isEmpty(companyInfo.getEmail())) {
                enterpriseMail.setText(companyInfo.getEmail());
            }
            if (!TextUtils.isEmpty(companyInfo.getUsername())) {
                enterpriseContextName.setText(companyInfo.getUsername());
            }
            if (!TextUtils.isEmpty(companyInfo.getUserphonenumber())) {
                enterpriseContextPhone.setText(companyInfo.getUserphonenumber());
            }

            // 从服务器获取头像更新到ui
            Glide.with(this).load(companyInfo.getLogo()).asBitmap()
                    .placeholder(R.mipmap.icon_head)
                    .error(R.mipmap.icon_head)
                    .centerCrop().into(
                    new BitmapImageViewTarget(enterpriseLogoImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Overrides how the loaded logo is applied: the bitmap is wrapped in a
                            // circular RoundedBitmapDrawable after centerCrop, instead of being
                            // set directly. The placeholder and error image go through the same
                            // target.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                                    getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            enterpriseLogoImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // Loads the stored licence URL into the licence view, falling back to icon_head while
            // loading and on error.
            Glide.with(this).load(companyInfo.getCompanyimage())
                    .placeholder(R.mipmap.icon_head)
                    .error(R.mipmap.icon_head).into(enterprisePicImage);

            // Flag "1" shows the success panel and makes all six fields non-focusable. "2" shows
            // the fail panel and keeps them editable. "3" shows the in-progress panel and locks
            // them. Any other non-empty value shows noAuthLayout with the fields editable.
            // setFocusable(false) blocks typing but leaves the text unchanged.
            if ("1".equals(companyInfo.getFlag())) {
                authSuccLayout.setVisibility(View.VISIBLE);
                noAuthLayout.setVisibility(View.GONE);
                enterpriseNameText.setFocusable(false);
                enterpriseCalledText.setFocusable(false);
                enterpriseContextName.setFocusable(false);
                enterpriseContextPhone.setFocusable(false);
                enterprisePhone.setFocusable(false);
                enterpriseMail.setFocusable(false);
            } else if ("2".equals(companyInfo.getFlag())) {
                authFailLayout.setVisibility(View.VISIBLE);
                noAuthLayout.setVisibility(View.GONE);
                enterpriseNameText.setFocusable(true);
                enterpriseCalledText.setFocusable(true);
                enterpriseContextName.setFocusable(true);
                enterpriseContextPhone.setFocusable(true);
                enterprisePhone.setFocusable(true);
                enterpriseMail.setFocusable(true);
            } else if ("3".equals(companyInfo.getFlag())) {
                authingLayout.setVisibility(View.VISIBLE);
                noAuthLayout.setVisibility(View.GONE);
                enterpriseNameText.setFocusable(false);
                enterpriseCalledText.setFocusable(false);
                enterpriseContextName.setFocusable(false);
                enterpriseContextPhone.setFocusable(false);
                enterprisePhone.setFocusable(false);
                enterpriseMail.setFocusable(false);
            } else {
                noAuthLayout.setVisibility(View.VISIBLE);
                enterpriseNameText.setFocusable(true);
                enterpriseCalledText.setFocusable(true);
                enterpriseContextName.setFocusable(true);
                enterpriseContextPhone.setFocusable(true);
                enterpriseMail.setFocusable(true);
                enterprisePhone.setFocusable(true);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener for its own views and for the buttons of both bottom
        // sheets, so ids from all these layouts share this switch. Ids without a case, such as
        // pop_layout, fall through to default and do nothing.
        switch (v.getId()) {
            // 点击上传企业营业执照Layout
            case R.id.enterprise_pic_layout:
                // The licence can be changed only while the flag is empty. The first tap opens the
                // picker sheet and dims the window; once an image is chosen, picBoolean routes
                // taps to EnterprisePicActivity with request code 1. With a non-empty flag, the
                // same activity is started without a result, so nothing here updates the preview.
                if (TextUtils.isEmpty(companyInfo.getFlag())) {
                    if (picBoolean) {
                        Intent intent1 = new Intent(this,
                                EnterprisePicActivity.class);
                        intent1.putExtra("picFlag", "enterprise");
                        startActivityForResult(intent1, PIC_REQUEST_CODE);

                    } else {
                        showPopupWindow(v);
                        backgroundAlpha(0.5f);
                    }

                } else {

                    Intent intent1 = new Intent(this, EnterprisePicActivity.class);
                    intent1.putExtra("picFlag", "enterprise");
                    startActivity(intent1);
                }
                break;
            // 点击上传企业logoLayout
            case R.id.enterprise_logo_layout:
                // Same routing as the licence case, but with the logo sheet, logoBoolean and
                // request code 2.
                if (TextUtils.isEmpty(companyInfo.getFlag())) {
                    if (logoBoolean) {
                        Intent intent1 = new Intent(this,
                                EnterprisePicActivity.class);
                        intent1.putExtra("picFlag", "logo");
                        startActivityForResult(intent1, LOGO_REQUEST_CODE);

                    } else {
                        showLogPopupWindow(v);
                        backgroundAlpha(0.5f);
                    }

                } else {

                    Intent intent1 = new Intent(this, EnterprisePicActivity.class);
                    intent1.putExtra("picFlag", "logo");
                    startActivity(intent1);
                }

                break;
            // 点击下一步
            case R.id.title_enterprise_next:
                // Only a getIndex of 1 opens MainTabActivity, and finish is not called here in
                // that case; any other value just finishes this screen.
                if ("1".equals(getIndex) || getIndex == 1) {
                    MainTabActivity.open(this);
                } else {
                    finish();
                }
                break;
            // 点击提交
            case R.id.title_enterprise_submit:

                // Each field is read and trimmed at click time, so validation and submission see
                // the current text rather than what was loaded.
                enterpriseNameString = CommonUtil.trim(enterpriseNameText
                        .getText().toString());
                enterpriseCalledString = CommonUtil.trim(enterpriseCalledText
                        .getText().toString());
                contextNameString = CommonUtil.trim(enterpriseContextName
                        .getText().toString());
                contextPhone = CommonUtil.trim(enterpriseContextPhone.getText()
                        .toString());
                enterpriseMobile = CommonUtil.trim(enterprisePhone.getText()
                        .toString());
                mailString = CommonUtil.trim(enterpriseMail.getText()
                        .toString());
                // Checks run in order, and the first failure shows a toast and stops. Only the
                // emptiness checks move focus; format failures only toast. For example, a contact
                // phone of "123" passes the empty check, fails isMobileNO, and shows a toast
                // without moving focus. The two image checks come last; their values are set the
                // moment a picture is chosen and become "" only if the upload fails.
                if (TextUtils.isEmpty(enterpriseNameString)) {
                    ToastUtil.showShort("请填写企业名称");
                    enterpriseNameText.requestFocus();

                } else if (TextUtils.isEmpty(enterpriseCalledString)) {
                    ToastUtil.showShort("请填写企业简称");
                    enterpriseCalledText.requestFocus();
                } else if (TextUtils.isEmpty(contextNameString)) {
                    ToastUtil.showShort("请填写企业联系人姓名");
                    enterpriseContextName.requestFocus();
                } else if (TextUtils.isEmpty(contextPhone)) {
                    ToastUtil.showShort("请填写联系人手机号");
                    enterpriseContextPhone.requestFocus();
                } else if (!CommonUtil.isMobileNO(contextPhone)) {
                    ToastUtil.showShort("请输入正确的手机号码");

                } else if (TextUtils.isEmpty(enterpriseMobile)) {
                    ToastUtil.showShort("请输入正确的电话");
                    enterprisePhone.requestFocus();
                } else if (!CommonUtil.isFixedPhone(enterpriseMobile)) {
                    ToastUtil.showShort("请输入正确的电话");

                } else if (TextUtils.isEmpty(mailString)) {
                    ToastUtil.showShort("请输入正确的邮箱");
                    enterpriseMail.requestFocus();
                } else if (!CommonUtil.isEmail(mailString)) {
                    ToastUtil.showShort("请输入正确的邮箱");
                } else if (TextUtils.isEmpty(enterpriseNameString)) {
                    ToastUtil.showShort("请填写企业名称");

                } else if (TextUtils.isEmpty(companyInfo.getCompanyimage())) {
                    ToastUtil.showShort("请上传企业营业执照");

                } else if (TextUtils.isEmpty(companyInfo.getLogo())) {
                    ToastUtil.showShort("请上传企业logo");

                } else {
                    // Passing "1" sends the form without a flag or id.
                    subbmitAuthInfo("1", enterpriseNameString,
                            enterpriseCalledString, contextNameString,
                            contextPhone, enterpriseMobile, mailString,
                            companyInfo.getCompanyimage(), companyInfo.getLogo());
                }
                break;
            // Tapping the fail panel runs the same validation but submits with "2", so the request
            // carries flag "3" and the stored record's id.
            case R.id.auth_fail_layout:
                enterpriseNameString = CommonUtil.trim(enterpriseNameText
                        .getText().toString());
                enterpriseCalledString = CommonUtil.trim(enterpriseCalledText
                        .getText().toString());
                contextNameString = CommonUtil.trim(enterpriseContextName
                        .getText().toString());
                contextPhone = CommonUtil.trim(enterpriseContextPhone.getText()
                        .toString());
                enterpriseMobile = CommonUtil.trim(enterprisePhone.getText()
                        .toString());
                mailString = CommonUtil.trim(enterpriseMail.getText()
                        .toString());
                if (TextUtils.isEmpty(enterpriseNameString)) {
                    ToastUtil.showShort("请填写企业名称");
                    enterpriseNameText.requestFocus();

                } else if (TextUtils.isEmpty(enterpriseCalledString)) {
                    ToastUtil.showShort("请填写企业简称");
                    enterpriseCalledText.requestFocus();
                } else if (TextUtils.isEmpty(contextNameString)) {
                    ToastUtil.showShort("请填写企业联系人姓名");
                    enterpriseContextName.requestFocus();
                } else if (TextUtils.isEmpty(contextPhone)) {
                    ToastUtil.showShort("请填写联系人手机号");
                    enterpriseContextPhone.requestFocus();
                } else if (!CommonUtil.isMobileNO(contextPhone)) {
                    ToastUtil.showShort("请输入正确的手机号码");

                } else if (TextUtils.isEmpty(enterpriseMobile)) {
                    ToastUtil.showShort("请输入正确的电话");
                    enterprisePhone.requestFocus();
                } else if (!CommonUtil.isFixedPhone(enterpriseMobile)) {
                    ToastUtil.showShort("请输入正确的电话");

                } else if (TextUtils.isEmpty(mailString)) {
                    ToastUtil.showShort("请输入正确的邮箱");
                    enterpriseMail.requestFocus();
                } else if (!CommonUtil.isEmail(mailString)) {
                    ToastUtil.showShort("请输入正确的邮箱");
                } else if (TextUtils.isEmpty(enterpriseNameString)) {
                    ToastUtil.showShort("请填写企业名称");

                } else if (TextUtils.isEmpty(companyInfo.getCompanyimage())) {
                    ToastUtil.showShort("请上传企业营业执照");

                } else if (TextUtils.isEmpty(companyInfo.getLogo())) {
                    ToastUtil.showShort("请上传企业logo");

                } else {
                    subbmitAuthInfo("2", enterpriseNameString,
                            enterpriseCalledString, contextNameString,
                            contextPhone, enterpriseMobile, mailString,
                            companyInfo.getCompanyimage(), companyInfo.getLogo());
                }
                break;
            // Sheet buttons: cancel only closes the sheet. Take-photo creates a file and starts
            // the camera with code 4 (licence) or 5 (logo) before closing. Pick opens the gallery
            // with code 8 or 9. In every case the sheet is closed through dismissMyPopupWindow,
            // which also restores window alpha.
            case R.id.btn_cancel:
                dismissMyPopupWindow(popupWindow, popLayout);
                break;
            case R.id.btn_take_photo:
                takePicture(4);
                dismissMyPopupWindow(popupWindow, popLayout);
                break;
            case R.id.btn_pick_photo:
                // The PICK action against the external images URI returns a content Uri in data,
                // which onActivityResult resolves to a file path.
                Intent intent = new Intent(
                        "android.intent.action.PICK",
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, GALLEY_SELECT_IMAGE);
                dismissMyPopupWindow(popupWindow, popLayout);
                break;
            case R.id.btn_take_logo_photo:
                takePicture(5);
                dismissMyPopupWindow(popupWindow, popLayout);
                break;
            case R.id.btn_logo_cancel:
                dismissMyPopupWindow(popupWindow, popLayout);
                break;
            case R.id.btn_pick_logo_photo:
                Intent intents = new Intent("android.intent.action.PICK",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intents, GALLEY_SELECT_LOGO_IMAGE);
                dismissMyPopupWindow(popupWindow, popLayout);
                break;

            default:
                break;
        }
    }

    /**
     * Ensures the rootPath folder exists, creates an empty file named by getPhotoFileName and
     * keeps it in tempFile. It then asks the camera to write the full-size photo there through
     * EXTRA_OUTPUT, using KEY as the request code. If createNewFile throws, a toast is shown and
     * the camera is not started. If a file with the same name already exists, from a shot in the
     * same second, that file is reused.
     */
    private void takePicture(int KEY) {
        File photo = new File(rootPath);
        if (!photo.exists())// 判断文件不存在时
            photo.mkdirs();// 创建文件夹
        tempFile = new File(photo, getPhotoFileName());
        if (!(tempFile.exists()))// 判断图片是否存在，若不存在则执行
            try {
                tempFile.createNewFile();// 创建空文件
            } catch (IOException e) { // 捕获异常
                e.printStackTrace();
                Toast.makeText(this, "照片创建失败!", Toast.LENGTH_SHORT).show();
                return;
            }
        Intent take_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动相机
                take_intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(tempFile));
                startActivityForResult(take_intent, KEY);// 采用ForResult打开

    }


    /**
     * With no network, this shows a toast and sends nothing. Otherwise it shows the loading
     * dialog, and both response callbacks close it.
     */
    private void subbmitAuthInfo(String flg, String enterpriseName,
                                 String enterpriseCalled, String contextName, String contextPhone,
                                 String enterpriseMobile, String enterpriseMailString,
                                 String companyimage, String logo) {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {
            mDataLoadingDialog.show();
            RequestParams params = new RequestParams();
            // "2" marks a resubmission: the request gets flag "3" plus the existing record id. "1"
            // sends neither.
            if (flg.equals("2")) {
                params.put("flag", "3");
                params.put("id", companyInfo.getId());
            }

            params.put("companyname", enterpriseName);
            params.put("companynameslim", enterpriseCalled);
            params.put("username", contextName);
            params.put("userphonenumber", contextPhone);
            params.put("companyphonenumber", enterpriseMobile);
            params.put("email", enterpriseMailString);
            params.put("companyimage", companyimage);
            params.put("logo", logo);

            HttpUtil.post("https://app.example/R2Customer/company/saveCompanyInfo",
                    params, new TextHttpResponseHandler() {

                        // A transport or HTTP error leaves companyInfo untouched and only shows a
                        // toast.
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            ToastUtil
                                    .showShort(R.string.title_request_server_fail);
                            mDataLoadingDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            mDataLoadingDialog.dismiss();

                            // Only status 200 is processed; any other success status just closes
                            // the dialog.
                            if (statusCode == 200) {
                                Gson gson = new Gson();

                                // The body is parsed as CompanyResult only if its text contains
                                // "200" anywhere. Otherwise companyResult stays null and the else
                                // branch parses a BaseResult to show its msg.
                                CompanyResult companyResult = responseString.contains("200")
                                        ? gson.fromJson(responseString, CompanyResult.class) : null;
                                if (companyResult != null && companyResult.getData() != null
                                        && companyResult.getData().getResult() != null) {

                                    // Copies all ten fields of the returned record into the
                                    // existing companyInfo object in place. It then persists the
                                    // record: modifyCompanyInfo when a stored record exists,
                                    // saveOrUpdate otherwise.
                                    companyInfo.setFlag(companyResult.getData()
                                            .getResult().getFlag());
                                    companyInfo.setCompanynameslim(companyResult
                                            .getData().getResult()
                                            .getCompanynameslim());
                                    companyInfo.setCompanyname(companyResult
                                            .getData().getResult()
                                            .getCompanyname());
                                    companyInfo.setCompanyimage(companyResult
                                            .getData().getResult()
                                            .getCompanyimage());
                                    companyInfo.setCompanyphonenumber(companyResult
                                            .getData().getResult()
                                            .getCompanyphonenumber());
                                    companyInfo.setId(companyResult.getData()
                                            .getResult().getId());
                                    companyInfo.setEmail(companyResult.getData()
                                            .getResult().getEmail());
                                    companyInfo.setUsername(companyResult
                                            .getData().getResult().getUsername());
                                    companyInfo.setLogo(companyResult.getData()
                                            .getResult().getLogo());
                                    companyInfo.setUserphonenumber(companyResult
                                            .getData().getResult()
                                            .getUserphonenumber());
                                    if (CompanyAuthManager.isExists()) {
                                        CompanyAuthManager
                                                .modifyCompanyInfo(companyInfo);
                                    } else {
                                        CompanyAuthManager
                                                .saveOrUpdate(companyInfo);
                                    }
                                    // Shows a confirmation dialog built like showTipWindow but
                                    // with different text. Its button sends a getIndex of 1 to
                                    // MainTabActivity; otherwise it sets RESULT_OK and finishes,
                                    // so a caller that started this screen for a result learns the
                                    // submit succeeded.
                                    mView = View.inflate(
                                            EnterpriseAuthActivity.this,
                                            R.layout.dialog_tip, null);
                                    final PopupWindow popupWindow = new PopupWindow(
                                            mView, LayoutParams.MATCH_PARENT,
                                            LayoutParams.MATCH_PARENT, true);
                                    popupWindow.setTouchable(true);
                                    mView.setFocusable(true);
                                    mView.setFocusableInTouchMode(true);
                                    popupWindow
                                            .setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED); // 使PopupWindow可以上输入法
                                    popupWindow
                                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                    TextView contentText = (TextView) mView
                                            .findViewById(R.id.tip_content_textview);
                                    contentText.setText(getResources().getText(
                                            R.string.title_enterprise_dialog_tip));
                                    Button yesbtn = (Button) mView
                                            .findViewById(R.id.tip_yes_btn);
                                    yesbtn.setText("好");
                                    yesbtn.setTextColor(getResources().getColor(
                                            R.color.common_0076FF));
                                    yesbtn.setBackgroundResource(R.drawable.common_btn_select);
                                    yesbtn.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if ("1".equals(getIndex)
                                                    || getIndex == 1) {
                                                MainTabActivity.open(EnterpriseAuthActivity.this);
                                            } else {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                            popupWindow.dismiss();

                                        }
                                    });
                                    Button nobtn = (Button) mView
                                            .findViewById(R.id.tip_no_btn);
                                    nobtn.setVisibility(View.GONE);
                                    ImageView lineView = (ImageView) mView
                                            .findViewById(R.id.line);
                                    lineView.setVisibility(View.GONE);
                                } else {
                                    // Reached when the body lacks "200" or has no data.result; the
                                    // server's msg field is shown as the toast.
                                    BaseResult baseResult = gson.fromJson(
                                            responseString, BaseResult.class);
                                    ToastUtil.showShort(baseResult.msg);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取七牛云token
     */
    private void getQiNiuToken() {
        // Without a network, qiNiuToken stays null, and any upload started later passes null.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {
            RequestParams params = new RequestParams();
            HttpUtil.post("https://app.example/R2houtai/qiniu/getuptoken",
                    params,
                    new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            ToastUtil
                                    .showShort(R.string.title_request_server_fail);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            // A non-empty 200 body is parsed as QiniuInfo and the token is read
                            // from data.result. It is stored in the field used by uploads and also
                            // written to shared preferences under "qiNiuToken" with a synchronous
                            // commit.
                            if (statusCode == 200 && responseString != null
                                    && !"".equals(responseString)) {
                                Gson gson = new Gson();

                                QiniuInfo qiniuInfo = gson.fromJson(
                                        responseString,
                                        QiniuInfo.class);
                                qiNiuToken = qiniuInfo.getData().getResult()
                                        .getToken();

                                BaseApplication
                                        .getInstance()
                                        .getSp()
                                        .edit()
                                        .putString("qiNiuToken",
                                                qiNiuToken).commit();

                                // 弹出提示
                                if (TextUtils.isEmpty(companyInfo.getFlag())) {
                                    showTipWindow();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Builds the licence picker sheet. Its three buttons route to this activity's onClick, and the
     * window replaces the popupWindow field so dismissMyPopupWindow closes this one. The caller
     * dims the window to 0.5 after showing it.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_popupwindow, null);
        takePhoneBtn = (Button) contentView.findViewById(R.id.btn_take_photo);
        chooseBtn = (Button) contentView.findViewById(R.id.btn_pick_photo);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        popLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
        popLayout.setOnClickListener(this);
        takePhoneBtn.setOnClickListener(this);
        chooseBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        // 设置整个popupWindow的背景颜色
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.transparent));
        // Anchored to the bottom of the screen with no offset, full width and wrapped height.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

        // 点击空白地方事件监听
        contentView.findViewById(R.id.pop_root).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the sheet's root area outside the buttons closes it and
                        // restores full window alpha.
                        popupWindow.dismiss();
                        backgroundAlpha(1f);
                    }
                });

    }

    /**
     * Same construction as showPopupWindow, but with the logo layout and its own button ids. These
     * lead to camera code 5 and gallery code 9 in onClick.
     */
    private void showLogPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_logo_popupwindow, null);
        takePhoneBtn = (Button) contentView
                .findViewById(R.id.btn_take_logo_photo);
        chooseBtn = (Button) contentView.findViewById(R.id.btn_pick_logo_photo);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_logo_cancel);
        popLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
        popLayout.setOnClickListener(this);
        takePhoneBtn.setOnClickListener(this);
        chooseBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // 设置整个popupWindow的背景颜色
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.transparent));
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

        // 点击空白地方事件监听
        contentView.findViewById(R.id.pop_root).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        backgroundAlpha(1f);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        // Each request code has its own independent if, followed by a switch for codes 1 and 2.
        // Camera results need RESULT_OK; gallery results also need non-null data. A cancelled
        // camera shot leaves behind the empty file takePicture created.
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        if (requestCode == 4 && resultCode == RESULT_OK) { // 拍照获取营业执照
            if (tempFile != null
                    && tempFile.exists()) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A sample size of 8 decodes at one eighth of the width and height, so a 4000x3000
                // photo becomes a 500x375 preview. Only the preview is reduced; the upload sends
                // the full file.
                opts.inSampleSize = 8;
                int degree = readPictureDegree(tempFile.getAbsolutePath());
                imagePath = tempFile.getPath();

                // Stores a provisional URL made of the fixed prefix and the local path, and sets
                // the preference to "false". It then persists the record, so submit validation
                // sees a non-empty image before the upload completes.
                enter_qiniukey = "http://cdn.example/"
                        + imagePath;
                BaseApplication.getInstance().getSp().edit()
                        .putString(ISPICSUCCESS, "false").commit();
                companyInfo.setCompanyimage(enter_qiniukey);
                if (CompanyAuthManager.isExists()) {
                    CompanyAuthManager.modifyCompanyInfo(companyInfo);
                } else {
                    CompanyAuthManager.saveOrUpdate(companyInfo);
                }
                bitmap = BitmapFactory.decodeFile(tempFile.getPath(), opts);
                if (bitmap != null) {
                    // Rotates the preview by the EXIF angle; at 90 degrees, 500x375 becomes
                    // 375x500. A null decode skips the rotation, and setImageBitmap(null) later
                    // clears the view.
                    bitmap = rotaingImageView(degree, bitmap);
                }
                // Uploads the full file under its absolute path as the key. uploadManager uses the
                // default configuration unless the system property r2.server is set; in that case
                // its value, with a leading word scheme and :// removed, becomes the fixed zone
                // host. On success, the URL becomes the prefix plus the returned key and the
                // upload markers are set and persisted. On failure, the image is cleared in memory
                // only, which blocks submission.
                uploadManager.put(tempFile.getAbsolutePath(),
                        tempFile.getAbsolutePath(), qiNiuToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key,
                                                 ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    enter_qiniukey = "http://cdn.example/"
                                            + key;
                                    isPicUpload = "true";
                                    BaseApplication.getInstance().getSp()
                                            .edit()
                                            .putString(ISPICSUCCESS, "true")
                                            .commit();
                                    companyInfo.setIsPicUpload(isPicUpload);
                                    companyInfo.setCompanyimage(enter_qiniukey);
                                    if (CompanyAuthManager.isExists()) {
                                        CompanyAuthManager
                                                .modifyCompanyInfo(companyInfo);
                                    } else {
                                        CompanyAuthManager
                                                .saveOrUpdate(companyInfo);
                                    }
                                } else {
                                    companyInfo.setCompanyimage("");
                                    ToastUtil.showShort(R.string.title_request_server_fail);
                                }
                            }

                        }, null);
                // The preview appears immediately, without waiting for the upload. From now on, a
                // tap on the licence area opens EnterprisePicActivity.
                enterprisePicImage.setImageBitmap(bitmap);
                picBoolean = true;

            }
        }
        // Mirrors the licence camera path for the logo. It also writes isLogoUpload "false" into
        // companyInfo before persisting.
        if (requestCode == 5 && resultCode == RESULT_OK) { // 拍照获取logo
            if (tempFile != null && tempFile.exists()) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 8;
                int degree = readPictureDegree(tempFile.getAbsolutePath());
                logo_qiniukey = "http://cdn.example/"
                        + tempFile.getPath();
                logoImgPath = tempFile.getPath();
                // This overwrites the previous assignment, so logoImgPath ends up holding the
                // absolute path.
                logoImgPath = tempFile.getAbsolutePath();

                companyInfo.setLogo(logo_qiniukey);
                isLogoUpload = "false";
                BaseApplication.getInstance().getSp().edit()
                        .putString(ISLOGOSUCCESS, "false").commit();
                companyInfo.setIsLogoUpload(isLogoUpload);

                if (CompanyAuthManager.isExists()) {
                    CompanyAuthManager.modifyCompanyInfo(companyInfo);
                } else {
                    CompanyAuthManager.saveOrUpdate(companyInfo);
                }

                bitmap = BitmapFactory.decodeFile(tempFile.getPath(),
                        opts);
                if (bitmap != null) {
                    bitmap = rotaingImageView(degree, bitmap);
                }
                uploadManager.put(tempFile.getAbsolutePath(),
                        tempFile.getAbsolutePath(), qiNiuToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key,
                                                 ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    logo_qiniukey = "http://cdn.example/"
                                            + key;
                                    isLogoUpload = "true";
                                    BaseApplication.getInstance().getSp()
                                            .edit()
                                            .putString(ISLOGOSUCCESS, "true")
                                            .commit();
                                    companyInfo.setIsLogoUpload(isLogoUpload);
                                    companyInfo.setLogo(logo_qiniukey);
                                    if (CompanyAuthManager.isExists()) {
                                        CompanyAuthManager
                                                .modifyCompanyInfo(companyInfo);
                                    } else {
                                        CompanyAuthManager
                                                .saveOrUpdate(companyInfo);
                                    }
                                } else {
                                    companyInfo.setLogo("");
                                    ToastUtil.showShort(R.string.title_request_server_fail);
                                }
                            }

                        }, null);
                enterpriseLogoImage.setImageBitmap(bitmap);
                logoBoolean = true;
            }
        }

        // Resolves the gallery Uri to a file path through the MediaStore DATA column. It returns
        // early, closing the cursor when there is one, if there is no cursor, no row, no such
        // column, or a null path; that early return also skips the closing switch.
        if (requestCode == 8 && resultCode == RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null || !cursor.moveToFirst()
                    || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            if (picturePath == null) {
                cursor.close();
                return;
            }

            imagePath = picturePath;

            enter_qiniukey = "http://cdn.example/"
                    + picturePath;
            BaseApplication.getInstance().getSp().edit()
                    .putString(ISPICSUCCESS, "false").commit();
            companyInfo.setCompanyimage(enter_qiniukey);
            if (CompanyAuthManager.isExists()) {
                CompanyAuthManager.modifyCompanyInfo(companyInfo);
            } else {
                CompanyAuthManager.saveOrUpdate(companyInfo);
            }
            cursor.close();
            // The cursor is closed once the path has been read. The preview comes from
            // CommonUtil.getSmallBitmap with no EXIF rotation, and the upload uses the gallery
            // path both as the source and as the key.
            bitmap = CommonUtil.getSmallBitmap(picturePath);

            // 上传图片
            uploadManager.put(picturePath, picturePath, qiNiuToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info,
                                             JSONObject response) {
                            if (info.isOK()) {
                                enter_qiniukey = "http://cdn.example/"
                                        + key;
                                isPicUpload = "true";
                                BaseApplication.getInstance().getSp().edit()
                                        .putString(ISPICSUCCESS, "true")
                                        .commit();
                                companyInfo.setIsPicUpload(isPicUpload);
                                companyInfo.setCompanyimage(enter_qiniukey);
                                if (CompanyAuthManager.isExists()) {
                                    CompanyAuthManager
                                            .modifyCompanyInfo(companyInfo);
                                } else {
                                    CompanyAuthManager
                                            .saveOrUpdate(companyInfo);
                                }
                            } else {
                                companyInfo.setCompanyimage("");
                                ToastUtil.showShort(R.string.title_request_server_fail);
                            }
                        }

                    }, null);
            enterprisePicImage.setImageBitmap(bitmap);
            // As with the camera path, the preview shows before the upload finishes, and
            // picBoolean switches later taps to EnterprisePicActivity.
            picBoolean = true;

        }

        // Gallery logo path: same resolution steps as code 8. Unlike the camera logo path, it
        // leaves isLogoUpload unchanged until the upload succeeds.
        if (requestCode == 9 && resultCode == RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null || !cursor.moveToFirst()
                    || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            if (picturePath == null) {
                cursor.close();
                return;
            }

            logoImgPath = picturePath;
            logo_qiniukey = "http://cdn.example/"
                    + picturePath;
            BaseApplication.getInstance().getSp().edit()
                    .putString(ISLOGOSUCCESS, "false").commit();
            companyInfo.setLogo(logo_qiniukey);

            if (CompanyAuthManager.isExists()) {
                CompanyAuthManager.modifyCompanyInfo(companyInfo);
            } else {
                CompanyAuthManager.saveOrUpdate(companyInfo);
            }

            cursor.close();
            bitmap = CommonUtil.getSmallBitmap(picturePath);

            // 上传图片
            uploadManager.put(picturePath, picturePath, qiNiuToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info,
                                             JSONObject response) {
                            if (info.isOK()) {
                                logo_qiniukey = "http://cdn.example/"
                                        + key;
                                isLogoUpload = "true";
                                BaseApplication.getInstance().getSp().edit()
                                        .putString(ISLOGOSUCCESS, "true")
                                        .commit();
                                companyInfo.setIsLogoUpload(isLogoUpload);
                                companyInfo.setLogo(logo_qiniukey);
                                if (CompanyAuthManager.isExists()) {
                                    CompanyAuthManager
                                            .modifyCompanyInfo(companyInfo);
                                } else {
                                    CompanyAuthManager
                                            .saveOrUpdate(companyInfo);
                                }
                            } else {
                                companyInfo.setLogo("");
                                ToastUtil.showShort(R.string.title_request_server_fail);
                            }
                        }

                    }, null);
            enterpriseLogoImage.setImageBitmap(bitmap);

            logoBoolean = true;

        }

        // Handles returns from EnterprisePicActivity by reading its static picbitmp or logobitmp
        // field on RESULT_OK. Codes 4, 5, 8 and 9 reach the default case.
        switch (requestCode) {
            case PIC_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    enterprisePicImage.setImageBitmap(EnterprisePicActivity.picbitmp);
                }
                break;
            case LOGO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    enterpriseLogoImage
                            .setImageBitmap(EnterprisePicActivity.logobitmp);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees. Normal orientation, missing tags, the
     * flip and transpose values, and an IOException all give 0.
     */
    private static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;

    }

    /**
     * Rotates by postRotate with filtering enabled and returns the result from createBitmap over
     * the full source area. Width and height swap for 90 and 270 degrees.
     */
    private static Bitmap rotaingImageView(int angle, Bitmap bitmap) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return resizedBitmap;
    }

    /**
     * Builds the name as the literal IMG, an underscore, an eight-digit date, an underscore, a
     * six-digit time, and ".jpg". Names therefore differ only from one second to the next.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormate = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormate.format(date) + ".jpg";
    }

    /**
     * Sets the window's alpha attribute: 0.5 while a sheet is open and 1 to restore it. The whole
     * activity window changes, not just a backdrop.
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores alpha only if the window was still showing, so a second call does nothing to alpha.
     * The layout argument is hidden whenever it is non-null.
     */
    private void dismissMyPopupWindow(PopupWindow popupWindow,
                                      LinearLayout linearLayout) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            backgroundAlpha(1f);
        }
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doReload() {

    }

    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyyMMdd_HHmm");
        return dateFormate.format(date);
    }

    /**
     * Uses the same exit routing as the next button, so every way out of the screen behaves alike
     * for getIndex 1.
     */
    @Override
    public void finish(View view) {
        if ("1".equals(getIndex) || getIndex == 1) {
            MainTabActivity.open(this);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is intercepted and consumed with the getIndex routing.
        // Repeats from a held key, and all other keys, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Single click event to be processed
            if ("1".equals(getIndex) || getIndex == 1) {
                MainTabActivity.open(this);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page tracked since onCreate, then blanks both upload-state preferences, so a
        // later screen starts without a stale "true" or "false".
        TCAgent.onPageEnd(this, "企业认证");
        BaseApplication.getInstance().getSp().edit().putString(ISPICSUCCESS, "").commit();
        BaseApplication.getInstance().getSp().edit().putString(ISLOGOSUCCESS, "").commit();
    }

}
