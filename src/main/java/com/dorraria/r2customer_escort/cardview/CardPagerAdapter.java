/*
 * Builds the swipeable cards of interpreter profiles and runs the flow that adds one of them to a
 * selection list. instantiateItem inflates a card per record in mDataList, fills it and records
 * its CardView in mViews, a list kept index-aligned with mDataList. Tapping a card's add area
 * checks for a bound phone, then isExistUser asks the server whether the person can still be
 * added. That leads either to showLanguageDialog or straight to saveDetailOrderList, and a
 * successful save plays the addCart flight animation and posts a CommonEvent. The click stores
 * userId and languageString in fields, and the later network callbacks and the picker read them
 * back.
 */
package com.dorraria.r2customer_escort.cardview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.hhl.library.FlowTagLayout_Show;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.ChangeBoundPhoneActivity;
import com.dorraria.r2customer_escort.activity.ImagePagerActivity;
import com.dorraria.r2customer_escort.adapter.TagAdapter_show;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.HomeInterpreterBean;
import com.dorraria.r2customer_escort.listener.NoDoubleClickListener;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.MyGridView;
import com.dorraria.r2customer_escort.widget.NewCircleImageView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter whose pages are card layouts, and a CardAdapter that exposes each live CardView and
 * the shared base elevation.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Holds the CardView of the most recently inflated page only; instantiateItem overwrites it on
     * every call.
     */
    private CardView cardView;
    /**
     * One slot per entry of mDataList, holding that page's CardView while it is instantiated and
     * null otherwise.
     */
    private List<CardView> mViews;
    /**
     * Zero until the first page is built, then fixed to that card's elevation for the adapter's
     * lifetime.
     */
    private float mBaseElevation;
    private Context context;
    private RelativeLayout rightLayout; //右侧layout
    private RelativeLayout rl;
    /**
     * Rebuilt by each addCart call and read by that call's animation frames.
     */
    private PathMeasure mPathMeasure;
    /**
     * Output buffer for PathMeasure.getPosTan: index 0 receives x and index 1 receives y of the
     * current point on the path.
     */
    private float[] mCurrentPosition = new float[2];
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * Shared by instantiateItem and showLanguageDialog, so after either call it points at whatever
     * was inflated last.
     */
    private View view;
    /**
     * Set from the clicked record, possibly replaced by the language picker, then sent by
     * saveDetailOrderList.
     */
    private String languageString;
    /**
     * Cleared and refilled on each avatar tap, then handed to the image viewer.
     */
    private ArrayList<String> urlStringList;
    /**
     * Id of the record whose add area was tapped last; both server requests send it as "id".
     */
    private String userId;
    private String imageUrl;
    /**
     * Filled by splitting a "A/B" language string; the picker's click handlers index into it after
     * the popup is shown.
     */
    private String[] tempLanguage = null;//获取的语言数组
    /**
     * Read from SharedPreferences on each add tap, defaulting to "isFirstGuideAdd" when the key is
     * absent.
     */
    private String isInteFirstAdd;  //判断是否是第一次点击添加
    private PopupWindow integGuidePop2;
    private boolean flag = false;
    /**
     * Same list object the caller passed in, so appends made through setDataList also change the
     * caller's list.
     */
    private ArrayList<HomeInterpreterBean.Datas> mDataList;

    /**
     * Seeds mViews with one null per record so that mViews.set(position, ...) in instantiateItem
     * never falls outside the list.
     */
    public CardPagerAdapter(Context context, ArrayList<HomeInterpreterBean.Datas> mData, RelativeLayout rightLayout, RelativeLayout rl) {
        mViews = new ArrayList<>();
        languageString = "";
        urlStringList = new ArrayList<>();
        this.context = context;
        mDataList = mData;
        this.rightLayout = rightLayout;
        this.rl = rl;
        // One loading dialog is created here and reused by every save request.
        mDataLoadingDialog = new DataLoadingDialog(context);
        for (int i = 0; i < mData.size(); i++) {
            mViews.add(null);
        }
    }

    private PopupWindow popupWindow1;

    /**
     * Shows a full-screen prompt to bind a phone number, whose confirm button opens
     * ChangeBoundPhoneActivity.
     */
    private void showDialog() {
        // flag stays true while this popup is open, and any dismissal resets it.
        flag = true;
        View view = View.inflate(context, R.layout.layout_exit, null);
        popupWindow1 = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow1.setTouchable(true);
        // Covers dismissals that bypass both buttons, such as a back press, so the add click can
        // open the prompt again.
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flag = false;
            }
        });
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow1.showAtLocation(view, Gravity.CENTER, 0, 0);
        Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("确定");
        Button notn = (Button) view.findViewById(R.id.tip_no_btn);
        notn.setText("取消");
        TextView title = (TextView) view
                .findViewById(R.id.tip_content_textviews);
        title.setText("使用此功能需先绑定手机。^__^");
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
                flag = false;
                context.startActivity(new Intent(context, ChangeBoundPhoneActivity.class));
            }
        });
        notn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                flag = false;
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * Appends records and grows mViews by the same count, keeping both lists aligned; the method
     * does not call notifyDataSetChanged itself.
     */
    public void setDataList(ArrayList<HomeInterpreterBean.Datas> mDatas) {
        mDataList.addAll(mDatas);
        for (int i = 0; i < mDatas.size(); i++) {
            mViews.add(null);
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        /**
         * 绑定layout数据
         */
        view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.view_card_item, container, false);
        // Inflated with attachToRoot false and then added explicitly, so the pager container owns
        // the view that destroyItem later removes.
        container.addView(view);
        cardView = (CardView) view.findViewById(R.id.cardView);
        final NewCircleImageView headImage = (NewCircleImageView) view.findViewById(R.id.head_image); //头像
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.card_layout);
        TextView numText = (TextView) view.findViewById(R.id.num_text); //编号
        ImageView sexImage = (ImageView) view.findViewById(R.id.sex_view); //性别
        TextView ageText = (TextView) view.findViewById(R.id.age_view); //年龄
        final MyGridView view1 = (MyGridView) view.findViewById(R.id.gridview);
        FlowTagLayout_Show mFlowTagLayout = (FlowTagLayout_Show) view.findViewById(R.id.detail_flow_layout); //行业标签
        FlowTagLayout_Show mPersonalTagLayout = (FlowTagLayout_Show) view.findViewById(R.id.tag_flow_layout); //个人风格
        TextView tv_language = (TextView) view.findViewById(R.id.tv_language);
        TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        TextView tv_eduction = (TextView) view.findViewById(R.id.tv_eduction);
        TextView tv_service = (TextView) view.findViewById(R.id.tv_service);
        TextView tv_overseas = (TextView) view.findViewById(R.id.tv_overseas);
        RelativeLayout overseasLayout = (RelativeLayout) view.findViewById(R.id.overseas_layout);
        ImageView line5View = (ImageView) view.findViewById(R.id.line5);
        TextView hightText = (TextView) view.findViewById(R.id.hight_text);

        final LinearLayout addItemlayout = (LinearLayout) view.findViewById(R.id.item_add_layout);

        // NoDoubleClickListener is used so that quick repeated taps do not start several checks
        // and requests.
        addItemlayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Copied into fields because isExistUser, the language picker and
                // saveDetailOrderList read these fields rather than taking the record as a
                // parameter.
                userId = mDataList.get(position).getUserid() + "";
                languageString = mDataList.get(position).getLanguage();

                // An add proceeds only when the logged-in user has a non-empty phone number;
                // otherwise the binding prompt is shown.
                if (LoginManager.getUserInfo().getPhonenumber() != null
                        && !LoginManager.getUserInfo().getPhonenumber().equals("")) {
                    isInteFirstAdd = BaseApplication.getInstance().getSp().getString("isInteFirstAdd", "isFirstGuideAdd");
                    isExistUser(addItemlayout, headImage);
                } else if (!flag){
                    showDialog();
                    Log.e("-------","shuoshiliangci");
                }
            }
        });

        Glide.with(context)
                .load(mDataList.get(position).getLogoimage())
                .error(R.mipmap.icon_head_waiting)
                .into(headImage);
        imageUrl = mDataList.get(position).getLogoimage();
        // Shows the raw age string first; when it is non-null the next step replaces it with the
        // age computed from it plus "岁".
        ageText.setText(mDataList.get(position).getAge()); //年龄
        if (mDataList != null && mDataList.get(position).getAge() != null){
            ageText.setText(DateUtil.getAge(DateUtil.StringToDate(mDataList.get(position).getAge())) + "岁"); //年龄
        }
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getUsernumber())) {
            // Adds the "NO." prefix only when the number lacks "NO", so "123" becomes "NO.123"
            // while "NO.123" is shown as is.
            if (!mDataList.get(position).getUsernumber().contains("NO")) {
                numText.setText("NO." + mDataList.get(position).getUsernumber());
            } else {
                numText.setText(mDataList.get(position).getUsernumber());
            }
        }
        if (mDataList != null && mDataList.get(position).getSex() != null) {
            // The sex value is trimmed before comparing, so " 女" still gives the female icon; any
            // other non-null value gives the male icon, and null leaves the layout's default.
            if ("女".equals(mDataList.get(position).getSex().trim())) {
                sexImage.setImageResource(R.mipmap.icon_female);
            } else {
                sexImage.setImageResource(R.mipmap.icon_male);
            }
        }

        // Industry tags are bound only when the record has at least one entry; otherwise the tag
        // layout keeps its layout defaults.
        if (mDataList != null && mDataList.get(position).getUserindestry() != null &&
                mDataList.get(position).getUserindestry().size() > 0) {
            // -----------------------------------------行业标签---------------------------------------------------------
            mFlowTagLayout.setFocusable(false);
            mFlowTagLayout.setClickable(false);
            mFlowTagLayout.dispatchSetSelected(false);
            mFlowTagLayout.setVisibility(View.VISIBLE);
            TagAdapter_show<String> mMobileTagAdapter = new TagAdapter_show<>(context);
            mFlowTagLayout.setTagCheckedMode(2);
            mFlowTagLayout.setAdapter(mMobileTagAdapter);
            ArrayList<String> tags = new ArrayList<>();
            // At most the first two industry names are shown: five entries give tags for indices 0
            // and 1, and one entry gives one tag.
            if (mDataList.get(position).getUserindestry().size() > 2) {
                for (int i = 0; i < 2; i++) {
                    tags.add(mDataList.get(position).getUserindestry().get(i).getHangye());
                }
            } else {
                for (int i = 0; i < mDataList.get(position).getUserindestry().size(); i++) {
                    tags.add(mDataList.get(position).getUserindestry().get(i).getHangye());
                }
            }
            mMobileTagAdapter.onlyAddAll(tags);
            // -----------------------------------------个人风格标签---------------------------------------------------------
            ArrayList<String> personalTags = new ArrayList<>();
            personalTags.add("测试下七个字签");
            personalTags.add("我个字签");

            // The label height is 120 for more than two style tags and 30 otherwise; with the two
            // entries added above, the height is 30.
            if (personalTags.size() > 2) {
                hightText.setHeight(120);
            } else {
                hightText.setHeight(30);
            }
            mPersonalTagLayout.setVisibility(View.GONE);
            TagAdapter_show<String> mPersonalTagAdapter = new TagAdapter_show<>(context);
            mPersonalTagLayout.setTagCheckedMode(2);
            mPersonalTagLayout.setAdapter(mPersonalTagAdapter);
            mPersonalTagAdapter.onlyAddAll(personalTags);
        }

        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getLanguage())) {
            tv_language.setText(mDataList.get(position).getLanguage()); //语言
        }
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getWorkyears())) {
            tv_year.setText(mDataList.get(position).getWorkyears() + "年翻译经验"); //工作年限
        }
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getCountry())) {
            tv_address.setText(mDataList.get(position).getCountry()); //所在地
        }
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getEducation1())) {
            tv_eduction.setText(mDataList.get(position).getEducation1()); //学历
        }
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getServicetime())) {
            tv_service.setText("服务" + mDataList.get(position).getServicetime() + "次"); //服务次数
        }
        // Overseas experience is shown only when the field equals "有"; INVISIBLE rather than GONE
        // keeps the row's space so card layouts stay the same height.
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getOthercountry())
                && "有".equals(mDataList.get(position).getOthercountry())) {
            overseasLayout.setVisibility(View.VISIBLE);
            tv_overseas.setText("海外经历");
            line5View.setVisibility(View.VISIBLE);
        } else {
            overseasLayout.setVisibility(View.INVISIBLE);
            line5View.setVisibility(View.INVISIBLE);
        }
        // Base elevation is taken from the first card inflated, and later cards reuse it.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Reserves shadow room for elevations up to eight times the base, so a base of 4 allows up
        // to 32.
        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        // Recording the card here is what makes getCardViewAt return it until destroyItem clears
        // the slot.
        mViews.set(position, cardView);

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlStringList.clear();
                // The literal "undefined" marks a record without a logo; in that case a default
                // image chosen by sex is shown instead.
                if (!"undefined".equals(mDataList.get(position).getLogoimage())) {
                    urlStringList.add(mDataList.get(position).getLogoimage());
                    imageBrower(0, urlStringList);
                } else {
                    if (mDataList.get(position).getSex() != null && "女".equals(mDataList.get(position).getSex().trim())) {
                        urlStringList.add("http://cdn.example//storage/emulated/0/DCIM/defult/defultWoman1.png");
                    } else {
                        urlStringList.add("http://cdn.example//storage/emulated/0/DCIM/defult/defultMan2.png");
                    }
                    imageBrower(0, urlStringList);
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page and clears its slot so getCardViewAt no longer hands out a view that is
        // off screen.
        container.removeView((View) object);
        mViews.set(position, null);
    }


    private LinearLayout selectLayout1, selectLayout2, selectLayout3;
    private PopupWindow languagePopupWindow;
    private TextView languageText1, languageText2, languageText3, languageText4;
    private ImageView imageView1, imageView2, imageView3;

    /**
     * 关闭窗口
     */
    private void dismissMyPopupWindow(PopupWindow popupWindow) {
        // Checks isShowing first so the handlers can call this even when the popup is already
        // closed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Posts exec=exist with the stored userId and decides the next step from substrings of the
     * response body.
     */
    private void isExistUser(final LinearLayout mLinearLayout, final NewCircleImageView headImage) {

        // Without a network, only an alert is shown and no request is made.
        if (!BaseApplication.getInstance().isNetworkAvailable(context)) {
            new SweetAlertDialog(context).setTitleText("提示").setContentText(context.getResources().getString(R.string.no_network_title)).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("exec", "exist");
            params.put("id", userId);

            HttpUtil.post("https://server.example/R2houtai/workcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(context).setTitleText("提示").setContentText(context.getResources().getString(R.string.title_request_server_fail)).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // A body containing "200" counts as success; within it, a "false" means this
                    // person was already added, and any other success continues the add.
                    if (statusCode == 200 && responseString.contains("200")) {
                        if (responseString.contains("false")) {
                            ToastUtil.showShort("您已经添加过此译员");
                        } else {
                            // A "/" marks two languages such as "A/B", which requires the picker;
                            // a single language or empty value goes straight to the save.
                            if (!TextUtils.isEmpty(languageString) && languageString.contains("/")) { //是否有两种语言
                                showLanguageDialog(mLinearLayout, headImage, languageString);
                            } else {
                                saveDetailOrderList(mLinearLayout, headImage);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 操作提示
     *
     * @param view
     */
    private void showGuidePopAdd(View view) {
        // Full-screen guide overlay that records on the first touch that the add guide has been
        // seen.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_detail_guide2, null);
        integGuidePop2 = new PopupWindow(contentView, -1, -1, true);
        integGuidePop2.setTouchable(true);
        integGuidePop2.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stores "isNoFirstGuideAdd" under the key the add click reads, so the stored
                // value changes from the "isFirstGuideAdd" default.
                BaseApplication.getInstance().getSp().edit().putString("isInteFirstAdd", "isNoFirstGuideAdd").commit();
                integGuidePop2.dismiss();

                // Returning false lets the touch continue to the popup after the interceptor has
                // dismissed it.
                return false;
            }
        });
        integGuidePop2.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

        integGuidePop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                integGuidePop2.dismiss();
            }
        });

        integGuidePop2.showAtLocation(view, Gravity.FILL, 0, 0);
    }

    /**
     * 显示选择语言等
     */
    private void showLanguageDialog(final LinearLayout mLinearLayout, final NewCircleImageView headImage, String languageTemp) {

        // Reassigns the shared view field to the picker layout; the card pages are unaffected
        // because the pager keeps its own references.
        view = View.inflate(context, R.layout.layout_select_language, null);
        languagePopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        languagePopupWindow.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        languagePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        languagePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        languagePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        selectLayout1 = (LinearLayout) view.findViewById(R.id.language_layout1);
        selectLayout2 = (LinearLayout) view.findViewById(R.id.language_layout2);
        selectLayout3 = (LinearLayout) view.findViewById(R.id.language_layout3);
        languageText1 = (TextView) view.findViewById(R.id.language_text1);
        languageText2 = (TextView) view.findViewById(R.id.language_text2);
        languageText3 = (TextView) view.findViewById(R.id.language_text3);
        languageText4 = (TextView) view.findViewById(R.id.language_text4);
        // Tapping the outer layout closes the picker without saving anything.
        view.findViewById(R.id.pop_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languagePopupWindow.dismiss();
            }
        });

        String languageStrings = languageTemp;
        if (!TextUtils.isEmpty(languageStrings)) {
            // For "英语/日语", tempLanguage becomes {"英语", "日语"}; the four labels then show the first
            // language, the second, the second and the first.
            tempLanguage = languageStrings.split("/");
        }
        languageText1.setText(tempLanguage[0]);
        languageText2.setText(tempLanguage[1]);
        languageText3.setText(tempLanguage[1]);
        languageText4.setText(tempLanguage[0]);
        imageView1 = (ImageView) view.findViewById(R.id.language_image1);
        imageView2 = (ImageView) view.findViewById(R.id.language_image2);
        imageView3 = (ImageView) view.findViewById(R.id.language_image3);
        selectLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option builds a value that already contains "-", so saveDetailOrderList
                // sends it unchanged: "中文-英语", "中文-日语" or "英语-日语" in the example above.
                languageString = "中文-" + tempLanguage[0];
                // The save is started before the popup is closed, using the languageString just
                // set.
                saveDetailOrderList(mLinearLayout, headImage);
                dismissMyPopupWindow(languagePopupWindow);
            }
        });
        selectLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageString = "中文-" + tempLanguage[1];
                saveDetailOrderList(mLinearLayout, headImage);
                dismissMyPopupWindow(languagePopupWindow);
            }
        });
        selectLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageString = tempLanguage[0] + "-" + tempLanguage[1];
                saveDetailOrderList(mLinearLayout, headImage);
                dismissMyPopupWindow(languagePopupWindow);
            }
        });
    }

    /**
     * Posts exec=save for the stored userId and language; the loading dialog is shown first and
     * dismissed on every path.
     */
    private void saveDetailOrderList(final LinearLayout mLinearLayout, final NewCircleImageView headImage) {
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(context)) {
            mDataLoadingDialog.dismiss();
        } else {
            RequestParams params = new RequestParams();
            params.put("exec", "save");
            params.put("id", userId);
            // A value that already holds a pair ("x-y") is sent as is, and a missing one is left out.
            // A single language is paired with Chinese, so "英语" becomes "中文-英语".
            if (languageString == null || languageString.contains("-")) {
                params.put("language", languageString);
            } else {
                params.put("language", "中文-" + languageString);
            }

            HttpUtil.post("https://server.example/R2houtai/workcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        // "200" is checked before "201", so a body containing both is treated as a
                        // successful add.
                        if (responseString.contains("200")) {
                            // Only a confirmed save starts the flight animation, and the success
                            // event is posted after the animation ends.
                            addCart(mLinearLayout, headImage);
                        } else if (responseString.contains("201")) {
                            ToastUtil.showShort("您已经添加过此译员");
                        }
                    }
                    mDataLoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * 添加购物车
     *
     * @param addItemlayout
     * @param iv
     */
    private void addCart(final LinearLayout addItemlayout, final NewCircleImageView iv) {

        /**
         * 创建商品
         */
        final NewCircleImageView goods = new NewCircleImageView(context);
        // The copy reuses the avatar's current drawable, so it flies with whatever image is
        // already loaded, and it is added to rl at a size of 100 by 100.
        goods.setImageDrawable(iv.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rl.addView(goods, params);
        /**
         * 二次贝塞尔曲线、逐帧动画
         */
        int[] parentLocation = new int[2];
        // All points are converted to rl's coordinate space by subtracting rl's window location
        // from each view's window location.
        rl.getLocationInWindow(parentLocation);
        int[] startLoc = new int[2];
        addItemlayout.getLocationInWindow(startLoc);
        int[] endLoc = new int[2];
        rightLayout.getLocationInWindow(endLoc);

        // The start point is the add area's location shifted by half the avatar's width and
        // height; the end point is one fifth across rightLayout, at its top edge.
        float startX = startLoc[0] - parentLocation[0] + iv.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + iv.getHeight() / 2;

        float toX = endLoc[0] - parentLocation[0] + rightLayout.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point's x is half of startX minus toX, and its y is startY. For example,
        // start (600, 800) and end (200, 100) give control (200, 800), which bows the curve
        // downward before it rises to the target.
        path.quadTo((startX - toX) / 2, startY, toX, toY);
        mPathMeasure = new PathMeasure(path, false);

        // Animates a distance along the path from 0 to its full length over 800 ms at constant
        // speed.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // getPosTan converts the distance into a point; the copy sits at rl's origin, so
                // setting the translation to that point places it on the curve.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        // Added after start(), but the end callback still arrives because the 800 ms run finishes
        // on a later frame.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the copy so each add leaves no extra view behind, then posts the
                // "isSuccess" event to EventBus subscribers.
                rl.removeView(goods);
                EventBus.getDefault().post(new CommonEvent("isSuccess"));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 打开图片浏览器
     *
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Starts ImagePagerActivity with the URL list under "image_urls" and the first index to
        // show under "image_index"; the avatar handler always passes index 0 and a one-item list.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
