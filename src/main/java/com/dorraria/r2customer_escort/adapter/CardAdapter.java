/*
 * Binds a list of interpreter records to card views and lets the user add an interpreter to a
 * saved list from each card's add button. Clicking add stores that card's user id and language
 * string in adapter fields, then either shows a one-time guide overlay or, once the guide has been
 * touched, asks the server whether the interpreter can be added. When the server allows it, a
 * language string holding two languages separated by "/" opens a pair-choice popup whose row
 * clicks come back to this adapter's onClick, while any other string is saved straight away. The
 * save request reports its outcome by toast, posts a CommonEvent on EventBus on success, and on
 * code 802 clears the stored login and returns to the login screen. The fields userId,
 * languageString, language and tempLanguage carry state between these steps, so each step reads
 * whatever the most recent click or choice wrote.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.HomeInterpreterBean;
import com.dorraria.r2customer_escort.listener.NoDoubleClickListener;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.MyGridView;
import com.dorraria.r2customer_escort.widget.NewCircleImageView;
import com.view.jameson.library.CardAdapterHelper;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so the pair-choice rows in the language popup can send their
 * clicks to onClick below.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The constructor stores the caller's list itself, so getItemCount and every bind read its
     * current contents.
     */
    private ArrayList<HomeInterpreterBean.Datas> mDataList;
    private Context mContext;
    /**
     * One helper shared by all cards; it is told about each created item view and each bound
     * position together with the item count.
     */
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();
    /**
     * Created once in the constructor and shown for the duration of each save request.
     */
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * Replaced on every bind that has industry tags, so it refers only to the tag adapter of the
     * most recently bound card.
     */
    private TagAdapter_show<String> mMobileTagAdapter;
    /**
     * Built anew each time the pair-choice popup opens; onClick dismisses it after a row is
     * chosen.
     */
    private PopupWindow languagePopupWindow;
    private PopupWindow integGuidePop2;

    private View view;
    private LinearLayout selectLayout1;
    private LinearLayout selectLayout2;
    private LinearLayout selectLayout3;
    private TextView languageText1;
    private TextView languageText2;
    private TextView languageText3;
    private TextView languageText4;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    /**
     * Filled by showLanguageDialog from splitting the language string on "/"; onClick reads
     * indices 0 and 1, so it must hold at least two entries before a row is clicked.
     */
    private String[] tempLanguage = null;

    /**
     * Language pair sent with the save request: set by onClick from the chosen row, or to null
     * when the interpreter's language string has no "/".
     */
    private String language;

    /**
     * Id of the interpreter whose add button was last clicked, as text; both the exist check and
     * the save request send it.
     */
    private String userId;

    private String languageString;// 收藏的语言对
    /**
     * Guide flag read from shared preferences on each add click; only the value
     * "isNoFirstGuideAdd" skips the guide.
     */
    private String isInteFirstAdd;

    /**
     * The same context is used later for the loading dialog, popups, alert dialogs and starting
     * the login screen.
     */
    public CardAdapter(Context context, ArrayList<HomeInterpreterBean.Datas> data) {
        mDataList = data;
        mContext = context;
        mDataLoadingDialog = new DataLoadingDialog(mContext);
    }

    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; the RecyclerView attaches the item view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_item, parent, false);
        mCardAdapterHelper.onCreateViewHolder(parent, itemView);
        return new CardAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CardAdapter.ViewHolder holder, final int position) {
        // Lets the card helper adjust the card for its position among getItemCount() items before
        // the contents are filled.
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        // 头像
        Glide.with(mContext).load(mDataList.get(position).getLogoimage()).into(holder.headImage);
        // 年龄
        holder.ageText.setText(mDataList.get(position).getAge());
        // The age field holds a date string: it is parsed by DateUtil.StringToDate and turned into
        // years by DateUtil.getAge, replacing the raw text set just above.
        if (mDataList != null && null != mDataList.get(position).getAge()) {
            holder.ageText.setText(DateUtil.getAge(DateUtil.StringToDate(mDataList.get(position).getAge())) + "岁");
        }
        // 序号
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getUsernumber())) {
            // Adds the "NO." prefix only when the value does not already contain "NO", e.g. "1024"
            // becomes "NO.1024" while "NO.1024" is shown as is; an empty number leaves the view's
            // earlier text in place.
            if (!mDataList.get(position).getUsernumber().contains("NO")) {
                holder.numText.setText("NO." + mDataList.get(position).getUsernumber());
            } else {
                holder.numText.setText(mDataList.get(position).getUsernumber());
            }
        }

        // 性别
        if (mDataList != null && null != mDataList.get(position).getSex()) {
            // Only "女" after trimming selects the female icon; any other non-null value shows the
            // male icon, and a null sex leaves the icon as it was.
            if ("女".equals(mDataList.get(position).getSex().trim())) {
                holder.sexImage.setImageResource(R.mipmap.icon_female);
            } else {
                holder.sexImage.setImageResource(R.mipmap.icon_male);
            }
        }

        // 行业
        if (mDataList != null && null != mDataList.get(position).getUserindestry() && mDataList.get(position).getUserindestry().size() > 0) {
            // The tag layout only displays the interpreter's industries, so it is made
            // non-focusable and non-clickable.
            holder.mFlowTagLayout.setFocusable(false);
            holder.mFlowTagLayout.setClickable(false);
            holder.mFlowTagLayout.dispatchSetSelected(false);
            // A new tag adapter per bind means the layout lists only this card's tags.
            mMobileTagAdapter = new TagAdapter_show<>(mContext);
            holder.mFlowTagLayout.setTagCheckedMode(2);
            holder.mFlowTagLayout.setAdapter(mMobileTagAdapter);
            ArrayList<String> tags = new ArrayList<>();
            // Each industry entry is cast to Userindestry and only its getHangye text becomes a
            // tag; an element of another type would throw ClassCastException.
            for (int i = 0; i < mDataList.get(position).getUserindestry().size(); i++) {
                tags.add(((HomeInterpreterBean.Userindestry) mDataList.get(position).getUserindestry().get(i)).getHangye());
            }
            mMobileTagAdapter.onlyAddAll(tags);
        }


        // 语言对
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getLanguage())) {
            // Each text field from here down is set to "" when its value is empty, so a reused
            // card view does not keep another interpreter's text in these fields.
            holder.tv_language.setText(mDataList.get(position).getLanguage());
        } else {
            holder.tv_language.setText("");
        }
        // 年翻译经验
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getWorkyears())) {
            // E.g. workyears "5" is shown as "5年翻译经验".
            holder.tv_year.setText(mDataList.get(position).getWorkyears() + "年翻译经验");
        } else {
            holder.tv_year.setText("");
        }
        // 现居住地
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getCountry())) {
            holder.tv_address.setText(mDataList.get(position).getCountry());
        } else {
            holder.tv_address.setText("");
        }
        // 学历
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getEducation1())) {
            holder.tv_eduction.setText(mDataList.get(position).getEducation1());
        } else {
            holder.tv_eduction.setText("");
        }
        // 服务次数
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getServicetime())) {
            // E.g. servicetime "12" is shown as "服务12次".
            holder.tv_service.setText("服务" + mDataList.get(position).getServicetime() + "次");
        } else {
            holder.tv_service.setText("");
        }

        // 是否有海外经历
        if (mDataList != null && !TextUtils.isEmpty(mDataList.get(position).getOthercountry())) {
            // Only the exact value "有" shows the overseas badge and its divider; INVISIBLE rather
            // than GONE keeps their space, so the card layout does not shift.
            if ("有".equals(mDataList.get(position).getOthercountry())) {
                holder.overseasLayout.setVisibility(View.VISIBLE);
                holder.tv_overseas.setText("海外经历");
                holder.line5View.setVisibility(View.VISIBLE);
            } else {
                holder.overseasLayout.setVisibility(View.INVISIBLE);
                holder.line5View.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.overseasLayout.setVisibility(View.INVISIBLE);
            holder.line5View.setVisibility(View.INVISIBLE);
        }

        // NoDoubleClickListener wraps the add button; the handler captures this card's position
        // and holder.
        holder.addItemlayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // These shared fields are overwritten on every add click and read later by
                // isExistUser's callback and saveDetailOrderList, so they describe the most
                // recently clicked card.
                userId = mDataList.get(position).getUserid() + "";
                languageString = mDataList.get(position).getLanguage();
                // With no stored value the default "isFirstGuideAdd" applies, so the first add
                // click on any card shows the guide; touching the guide stores "isNoFirstGuideAdd"
                // and later clicks go straight to the server check.
                isInteFirstAdd = BaseApplication.getInstance().getSp().getString("isInteFirstAdd", "isFirstGuideAdd");
                if ("isNoFirstGuideAdd".equals(isInteFirstAdd)) {
                    isExistUser();
                } else {
                    showGuidePopAdd(holder.addItemlayout);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so the number of cards follows that list.
        return mDataList.size();
    }

    @Override
    public void onClick(View v) {
        // Handles the three rows of the language popup; each builds the pair from tempLanguage,
        // saves, then closes the popup. With tempLanguage {"A", "B"}: row 1 gives "中文-A", row 2
        // gives "中文-B", row 3 gives "A-B".
        switch (v.getId()) {
            case R.id.language_layout1:
                language = "中文-" + tempLanguage[0];
                saveDetailOrderList();
                dismissMyPopupWindow(languagePopupWindow);
                break;
            case R.id.language_layout2:
                language = "中文-" + tempLanguage[1];
                saveDetailOrderList();
                dismissMyPopupWindow(languagePopupWindow);
                break;
            case R.id.language_layout3:
                language = tempLanguage[0] + "-" + tempLanguage[1];
                saveDetailOrderList();
                dismissMyPopupWindow(languagePopupWindow);
                break;
            default:
                break;
        }
    }

    // 保存到收藏
    private void saveDetailOrderList() {
        // The loading dialog is shown before the network check; with no network it is dismissed
        // again at once and nothing is sent or shown.
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(mContext)) {
            mDataLoadingDialog.dismiss();
        } else {
            // Sends exec=save with the interpreter id and the chosen pair; language is null when
            // no pair choice was needed.
            RequestParams params = new RequestParams();
            params.put("exec", "save");
            params.put("id", userId);
            params.put("language", language);
            HttpUtil.post("https://app.example/R2houtai/workcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failed request only closes the loading dialog; no message is shown.
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        // The body is matched by substring in this order, so any body containing
                        // "200" counts as success even if it also holds "201" or "802".
                        if (responseString.contains("200")) {
                            ToastUtil.showShort("添加成功");
                            // Screens listening on EventBus learn of the successful add through
                            // this event.
                            EventBus.getDefault().post(new CommonEvent("isSuccess"));

                        } else if (responseString.contains("201")) {
                            ToastUtil.showShort("您已经添加过此用户");
                        } else if (responseString.contains("802")) {
                            // On 802 the dialog's confirm clears the first-login flag and the
                            // token, closes the main activity and opens the login screen with
                            // FLAG_ACTIVITY_CLEAR_TOP.
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("提示");
                            sweetAlertDialog.setContentText(mContext.getResources().getString(R.string.token_weigui));
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // commit() writes synchronously, so the cleared values are
                                    // stored before the login screen starts.
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(mContext, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                            sweetAlertDialog.show();
                        }
                    }
                    // Runs for every successful response, including non-200 statuses and unmatched
                    // bodies, so the loading dialog closes after any reply.
                    mDataLoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Looks up each card view once at creation so binds only set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView ageText, numText, tv_language, tv_year, tv_address, tv_eduction, tv_service, tv_overseas;
        private ImageView sexImage, line5View;
        private NewCircleImageView headImage;
        private MyGridView mMyGridView;
        private FlowTagLayout_Show mFlowTagLayout;
        private LinearLayout addItemlayout;
        private RelativeLayout overseasLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            headImage = (NewCircleImageView) itemView.findViewById(R.id.head_image);
            numText = (TextView) itemView.findViewById(R.id.num_text);
            sexImage = (ImageView) itemView.findViewById(R.id.sex_view);
            ageText = (TextView) itemView.findViewById(R.id.age_view);
            mMyGridView = (MyGridView) itemView.findViewById(R.id.gridview);
            mFlowTagLayout = (FlowTagLayout_Show) itemView.findViewById(R.id.detail_flow_layout);
            tv_language = (TextView) itemView.findViewById(R.id.tv_language);
            tv_year = (TextView) itemView.findViewById(R.id.tv_year);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_eduction = (TextView) itemView.findViewById(R.id.tv_eduction);
            tv_service = (TextView) itemView.findViewById(R.id.tv_service);
            tv_overseas = (TextView) itemView.findViewById(R.id.tv_overseas);
            overseasLayout = (RelativeLayout) itemView.findViewById(R.id.overseas_layout);
            line5View = (ImageView) itemView.findViewById(R.id.line5);
            addItemlayout = (LinearLayout) itemView.findViewById(R.id.item_add_layout);
        }
    }

    // 显示语言对选择框
    private void showLanguageDialog(String language) {
        // Inflates a new popup view on every call and stores it, its rows and its texts in adapter
        // fields, replacing the previous popup's references.
        view = View.inflate(mContext, R.layout.layout_select_language, null);
        // Full-screen and focusable (last argument true), so the popup takes focus while shown.
        languagePopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        languagePopupWindow.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        languagePopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        languagePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        languagePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        selectLayout1 = (LinearLayout) view.findViewById(R.id.language_layout1);
        selectLayout2 = (LinearLayout) view.findViewById(R.id.language_layout2);
        selectLayout3 = (LinearLayout) view.findViewById(R.id.language_layout3);
        // Row clicks go to this adapter's onClick, which maps each row id to a pair.
        selectLayout1.setOnClickListener(this);
        selectLayout2.setOnClickListener(this);
        selectLayout3.setOnClickListener(this);

        languageText1 = (TextView) view.findViewById(R.id.language_text1);
        languageText2 = (TextView) view.findViewById(R.id.language_text2);
        languageText3 = (TextView) view.findViewById(R.id.language_text3);
        languageText4 = (TextView) view.findViewById(R.id.language_text4);

        // A click on the outer area closes the popup without saving.
        view.findViewById(R.id.pop_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languagePopupWindow.dismiss();
            }
        });
        // The parameter, not the field of the same name, is split; the caller passes the
        // interpreter's language string, which contains "/".
        String languageString = language;
        if (!TextUtils.isEmpty(languageString)) {
            // E.g. "A/B" gives {"A", "B"}; texts 1 and 3 show the first language, texts 2 and 4
            // the second.
            tempLanguage = languageString.split("/");
        }
        languageText1.setText(tempLanguage[0]);
        languageText2.setText(tempLanguage[1]);
        languageText3.setText(tempLanguage[0]);
        languageText4.setText(tempLanguage[1]);

        imageView1 = (ImageView) view.findViewById(R.id.language_image1);
        imageView2 = (ImageView) view.findViewById(R.id.language_image2);
        imageView3 = (ImageView) view.findViewById(R.id.language_image3);
    }

    // 关闭弹框
    private void dismissMyPopupWindow(PopupWindow popupWindow) {
        // Checks isShowing first so a popup already closed, for example by the outer-area click,
        // is not dismissed again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 判断翻译员是否存在
    private void isExistUser() {
        // Unlike the save, a missing network or a failed request here shows an alert dialog to the
        // user.
        if (!BaseApplication.getInstance().isNetworkAvailable(mContext)) {
            new SweetAlertDialog(mContext).setTitleText("提示").setContentText(mContext.getResources().getString(R.string.no_network_title)).show();
        } else {
            RequestParams params = new RequestParams();
            // Asks the server with exec=exist whether this interpreter can be added before any
            // language choice or save.
            params.put("exec", "exist");
            params.put("id", userId);
            HttpUtil.post("https://app.example/R2houtai/workcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(mContext).setTitleText("提示").setContentText(mContext.getResources().getString(R.string.title_request_server_fail)).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Only HTTP 200 with "200" in the body goes on; a body that also contains
                    // "false" means the interpreter was already added, and other replies do
                    // nothing.
                    if (statusCode == 200) {
                        if (responseString.contains("200")) {
                            if (responseString.contains("false")) {
                                ToastUtil.showShort("已经添加过该该译员");
                            } else {
                                // A language string with "/" holds two languages and needs a pair
                                // choice first. Otherwise the save goes out without a language,
                                // and the server pairs the interpreter's language with Chinese.
                                if (!TextUtils.isEmpty(languageString) && languageString.contains("/")) {
                                    showLanguageDialog(languageString);
                                } else {
                                    language = null;
                                    saveDetailOrderList();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * @param addItemlayout
     * @description 显示第二步引导页面。
     */
    private void showGuidePopAdd(View addItemlayout) {
        // Builds a new full-screen guide overlay on each call, drawn over a transparent
        // background.
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_detail_guide2, null);
        integGuidePop2 = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        integGuidePop2.setTouchable(true);
        // Any touch on the overlay records that the guide was seen, so later add clicks skip it,
        // and closes the overlay; returning false lets the touch be handled as usual.
        integGuidePop2.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                BaseApplication.getInstance().getSp().edit().putString("isInteFirstAdd", "isNoFirstGuideAdd").commit();
                integGuidePop2.dismiss();
                return false;
            }
        });
        integGuidePop2.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        integGuidePop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                integGuidePop2.dismiss();
            }
        });
        // Gravity.FILL anchored to the add button's window makes the overlay cover the whole
        // window.
        integGuidePop2.showAtLocation(addItemlayout, Gravity.FILL, 0, 0);
    }


}
