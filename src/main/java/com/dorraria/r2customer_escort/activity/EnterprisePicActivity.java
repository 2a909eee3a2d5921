/*
 * Shows the company's current logo or enterprise image, depending on the "picFlag" intent extra,
 * and lets the user replace it with a new camera photo or a gallery pick. The title-bar icon opens
 * a bottom popup whose buttons route through onClick to takePicture or a gallery pick intent, and
 * both results come back in onActivityResult. There the chosen file is scaled, previewed, kept in
 * one of the static bitmaps and uploaded through the Qiniu UploadManager with the token cached in
 * shared preferences. A successful upload writes the new image address and upload flag into the
 * CompanyInfo record and persists it through CompanyAuthManager. picFlag, tempFile and companyInfo
 * are the state shared by the launch, the popup and the result callbacks.
 */
package com.dorraria.r2customer_escort.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.dorraria.r2customer_escort.bean.CompanyInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class EnterprisePicActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mImageView;
    /**相册标识*/
    public final static int GALLEY_SELECT_IMAGES = 10;
    /**存放照片的文件夹*/
    private String rootPath = Environment.getExternalStorageDirectory().getPath() + "/transncustomer";
    /**
     * When the system property "r2.server" is set, the regex strips a leading scheme (word
     * characters followed by "://") and the rest becomes the single fixed upload host; otherwise
     * the library's default configuration is used. The property is read once, when the activity
     * instance is constructed.
     */
    private UploadManager uploadManager = TextUtils.isEmpty(System.getProperty("r2.server")) ? new UploadManager()
            : new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{System.getProperty("r2.server").replaceFirst("^\\w+://", "")})).build());
    /**
     * Upload token read from shared preferences in initView; it is an empty string when none was
     * stored.
     */
    private String qiNiuToken;
    /**
     * File the camera writes into; set by takePicture and read again when request code 4 returns,
     * so it must keep its value between the two calls.
     */
    private File tempFile;
    private String imagePath;
    private PopupWindow popupWindow;
    private Button takePhoneBtn,chooseBtn,cancelBtn;
    private LinearLayout popLayout;
    private CompanyInfo companyInfo;
    /**
     * Latest scaled bitmap chosen for the enterprise image. It is static, so it outlives this
     * activity and any class can read it. logobitmp holds the same for every other picFlag value,
     * including null.
     */
    public static Bitmap picbitmp=null;
    public static Bitmap logobitmp=null;
    /**
     * Expected to be "logo" or "enterprise"; it picks the title, the image to load and the fields
     * that an upload updates.
     */
    private String picFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_pic);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        // The settings icon, and with it the only way to change the picture, is shown only when
        // the company flag is empty or equals "2".
        if(TextUtils.isEmpty(CompanyAuthManager.getCompanyInfo().getFlag())||"2".equals(CompanyAuthManager.getCompanyInfo().getFlag())){
            mRightImageView.setVisibility(View.VISIBLE);
        }else {
            mRightImageView.setVisibility(View.GONE);
        }
        mRightImageView.setImageResource(R.mipmap.icon_point_setting);
        TCAgent.onPageStart(this,"企业执照");
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //TalkingData 页面统计
        TCAgent.onPageEnd(this,"企业执照");
    }

    private void initView(){
        companyInfo = CompanyAuthManager.getCompanyInfo();
        // Any other value leaves the title and image as the layout defines them, yet an upload
        // still takes the logo branch, because the later checks test only for "enterprise".
        picFlag = getIntent().getStringExtra("picFlag");
        mImageView = (ImageView) findViewById(R.id.image_view);
        if(picFlag!=null&&!"".equals(picFlag)){
            if("logo".equals(picFlag)){
                mTextView.setText(R.string.title_enterprise_logo);
                Glide.with(this)
                        .load(CompanyAuthManager.getCompanyInfo().getLogo())
                        .placeholder(R.mipmap.icon_head)
                        .error(R.mipmap.icon_head)
                        .into(mImageView);
            }else if("enterprise".equals(picFlag)){
                mTextView.setText(R.string.title_enterprise_pic);
                Glide.with(this)
                        .load(CompanyAuthManager.getCompanyInfo().getCompanyimage())
                        .placeholder(R.mipmap.icon_head)
                        .error(R.mipmap.icon_head)
                        .into(mImageView);
            }
        }

        mRightImageView.setOnClickListener(this);
        qiNiuToken = BaseApplication.getInstance().getSp().getString("qiNiuToken", "");
    }



    /**
     * Dispatches clicks from the title icon and the popup buttons by view id; clicks on pop_layout
     * reach the default branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismissMyPopupWindow(popupWindow, popLayout);
                break;
            case R.id.title_right_imageview:
                showPopupWindow(v);
                // Opening the popup dims the window, and each dismiss path (cancel, take, pick,
                // tapping pop_root) restores alpha 1.
                backgroundAlpha(0.5f);
                break;
            case R.id.btn_take_photo:
                takePicture(4);
                dismissMyPopupWindow(popupWindow, popLayout);
                break;
            case R.id.btn_pick_photo:
                Intent intent;
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, GALLEY_SELECT_IMAGES);
                dismissMyPopupWindow(popupWindow, popLayout);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
        // Reports RESULT_OK to the caller whenever the screen closes this way, whether or not an
        // upload took place.
        setResult(Activity.RESULT_OK);
        finish();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Activity的回调
     * */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo was written into tempFile through EXTRA_OUTPUT, so the returned
        // intent is not read.
        if(requestCode==4&&resultCode == Activity.RESULT_OK){
            if (tempFile!=null&&tempFile.exists()) {
                // The bitmap serves only the preview and the static field; the upload below sends
                // the file at its path.
                Bitmap bitmaps = CommonUtil.getSmallBitmap(tempFile.getPath());
                if("enterprise".equals(picFlag)){
                 picbitmp=bitmaps;
                }else{
                    logobitmp=bitmaps;
                }

                mImageView.setImageBitmap(bitmaps);
                // The absolute path is used both as the source and as the object key, so the
                // stored address is the fixed prefix followed by that full path, such as one
                // ending in /transncustomer/IMG_x.jpg.
                uploadManager.put(tempFile.getAbsolutePath(), tempFile.getAbsolutePath(), qiNiuToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The preview already shows the new bitmap. On a failed upload, the
                        // company info and the "pic"/"logo" flags stay unchanged and a failure
                        // toast is shown.
                        if (info.isOK()) {
                            if("enterprise".equals(picFlag)){
                                companyInfo.setCompanyimage("http://images.example/" + key);
                                companyInfo.setIsPicUpload("true");
                                BaseApplication.getInstance().getSp().edit().putString("pic","1").commit();
                            }else{
                                companyInfo.setLogo("http://images.example/" + key);
                                companyInfo.setIsLogoUpload("true");
                                BaseApplication.getInstance().getSp().edit().putString("logo","1").commit();
                            }
                            // Updates the stored record when one exists, otherwise inserts it.
                            if (CompanyAuthManager.isExists()) {
                                CompanyAuthManager.modifyCompanyInfo(companyInfo);
                            } else {
                                CompanyAuthManager.saveOrUpdate(companyInfo);
                            }

                        } else {
                            ToastUtil.showShort(R.string.title_request_server_fail);
                        }
                    }
                }, null);
            }
        }
        // Gallery result: the content URI is turned into a file path through the MediaStore DATA
        // column, because the uploader takes a path.
        if (requestCode == GALLEY_SELECT_IMAGES && resultCode == RESULT_OK && data != null) {
            //相册回调
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // A null cursor, an empty result or a missing column each end the method without a
            // preview or upload.
            if (cursor == null) {
                return;
            }
            String picturePath = null;
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0) {
                        picturePath = cursor.getString(columnIndex);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading it throws.
                cursor.close();
            }
            if (picturePath == null) {
                return;
            }
            Bitmap bitmaps= CommonUtil.getSmallBitmap(picturePath);
            if("enterprise".equals(picFlag)){
                picbitmp=bitmaps;
            }else{
                logobitmp=bitmaps;
            }
            mImageView.setImageBitmap(bitmaps);
            // Same success and failure handling as the camera branch, with the gallery file's path
            // as both source and key.
            uploadManager.put(picturePath, picturePath, qiNiuToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        if("enterprise".equals(picFlag)){
                            companyInfo.setCompanyimage("http://images.example/" + key);
                            companyInfo.setIsPicUpload("true");
                            BaseApplication.getInstance().getSp().edit().putString("pic","1").commit();
                        }else{
                            companyInfo.setLogo("http://images.example/" + key);
                            companyInfo.setIsLogoUpload("true");
                            BaseApplication.getInstance().getSp().edit().putString("logo","1").commit();
                        }
                        if (CompanyAuthManager.isExists()) {
                            CompanyAuthManager.modifyCompanyInfo(companyInfo);
                        } else {
                            CompanyAuthManager.saveOrUpdate(companyInfo);
                        }
                    } else {
                        ToastUtil.showShort(R.string.title_request_server_fail);
                    }
                }
            }, null);

        }
    }

    /**拍照*/
    private void takePicture(int ACTION_FROM_CAMERA) {
        // The folder is made if absent; the mkdirs result is not checked, so a failure shows up as
        // the IOException below.
        File photo = new File(rootPath);
        if (!photo.exists()) {
            photo.mkdirs();
        }
        tempFile = new File(photo,getPhotoFileName());
        // An existing file with the same name is reused as it is.
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // On failure the camera is not launched, and tempFile still points at the file
                // that could not be created.
                Toast.makeText(this, "照片创建失败!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent take_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file URI instead of returning it in the result
        // intent.
        take_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(take_intent, ACTION_FROM_CAMERA);
    }

    /**生成照片的名称*/
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text. Names have one-second resolution, so two photos taken
        // in the same second map to the same file.
        SimpleDateFormat dateFormate = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormate.format(date) + ".jpg";
    }

    /**
     * Builds a new popup on each call, replacing popupWindow and the button fields; its buttons
     * send clicks back to onClick by id.
     */
    private void showPopupWindow(View v) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        takePhoneBtn = (Button) contentView.findViewById(R.id.btn_take_photo);
        chooseBtn = (Button) contentView.findViewById(R.id.btn_pick_photo);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        popLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
        popLayout.setOnClickListener(this);
        takePhoneBtn.setOnClickListener(this);
        chooseBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        //设置触摸
        popupWindow.setTouchable(true);
        // Returning false lets touches reach the popup's own views as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        // Tapping the root area outside the buttons closes the popup and undoes the dimming.
        View view = contentView.findViewById(R.id.pop_root);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //计量背景透明度
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Same construction as showPopupWindow, but with the logo layout and its own button ids.
     */
    private void showLogPopupWindow(View v) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.layout_logo_popupwindow, null);
        takePhoneBtn = (Button) contentView.findViewById(R.id.btn_take_logo_photo);
        chooseBtn = (Button) contentView.findViewById(R.id.btn_pick_logo_photo);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_logo_cancel);
        popLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
        popLayout.setOnClickListener(this);
        takePhoneBtn.setOnClickListener(this);
        chooseBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        //设置触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        View view = contentView.findViewById(R.id.pop_root);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //计量背景透明度
                backgroundAlpha(1f);
            }
        });
    }

    /**弹出框的消失*/
    private void dismissMyPopupWindow(PopupWindow popupWindow, LinearLayout popLayout) {
        // Alpha is restored only if the window was showing, so a second call leaves the background
        // alone; popLayout is hidden either way when it exists.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            //计量背景透明度
            backgroundAlpha(1f);
        }
        if (popLayout != null) {
            popLayout.setVisibility(View.GONE);
        }
    }

}
