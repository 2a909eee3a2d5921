/*
 * Drives a home screen that lists interpreters from the server one page at a time. The list can be
 * filtered by language, location, sex, date range and industry tag, and ordered by a sort choice,
 * all picked from a four-tab DropDownMenu. Handlers that commit a filter store it in a field,
 * reset the page counter n to 1 and call getData unless a request is already running. getData
 * builds the request from those fields, then replaces mlistdata for page 1 or appends to it for
 * later pages, and records totalpage for pull-up paging. A separate request, getDetailOrderList,
 * keeps a badge of the user's selected interpreters current. On view creation the fragment shows a
 * two-step first-run guide, or on later runs a red-packet popup or a card-activation prompt built
 * from the stored user info, dimming the window while each popup is shown.
 */
package com.dorraria.r2customer_escort.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.tauth.Tencent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.CardActivity;
import com.dorraria.r2customer_escort.activity.ChangeBoundPhoneActivity;
import com.dorraria.r2customer_escort.activity.DateSeletionActivity;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.activity.NewOrderActivity;
import com.dorraria.r2customer_escort.activity.OrderActivity;
import com.dorraria.r2customer_escort.activity.TranslatorDetailActivity;
import com.dorraria.r2customer_escort.adapter.HomeInterpreterAdapter;
import com.dorraria.r2customer_escort.adapter.HomeLanguageAdapter;
import com.dorraria.r2customer_escort.adapter.HomeTuiJianAdapter;
import com.dorraria.r2customer_escort.adapter.MyRedPacketAdapter;
import com.dorraria.r2customer_escort.adapter.TagAdapter;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.base.BaseFragment;
import com.dorraria.r2customer_escort.bean.AddOrderListInfo;
import com.dorraria.r2customer_escort.bean.CategoryBean;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.HomeInterpreterBean;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.bean.RedPackageBean;
import com.dorraria.r2customer_escort.bean.RedPacketInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.LogUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.MyListView;
import com.yyydjk.library.DropDownMenu;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single listener for clicks, both city pickers, pull-to-refresh, list scrolling,
 * the drop-down menu and both drop-down list adapters, so each callback below writes into the
 * shared filter fields and re-queries from there.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        ForeignFragment.OnForeignClickListener,
        DomesticFragment.OnDomesticClickListener,
        PullToRefreshBase.OnRefreshListener2,
        View.OnTouchListener, DropDownMenu.DropDownMenuCallBack,
        HomeLanguageAdapter.HomeLanguageCallBack,
        HomeTuiJianAdapter.HomeTuiJianCallBack, AbsListView.OnScrollListener {
    /**
     * Instance handed out by getInstance; onDestroy clears it only while it still points at the
     * fragment being destroyed.
     */
    private static HomeFragment mHomeFragment;
    /**
     * Reused for the two separate add transactions in initCity.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * mView is inflated in onCreate and returned by onCreateView; showCardDialog and
     * showCancelDialog also reassign it to their popup layouts.
     */
    private View mView, view_more;
    private DomesticFragment domesticFragment;
    private ForeignFragment foreignFragment;
    private View city;
    private DropDownMenu dropDownMenu;
    private RadioGroup city_type, sex_type;
    private RadioButton rb_domestic, rb_foreign;
    /**
     * Pull-to-refresh list handed to DropDownMenu as the content shown under the tabs.
     */
    public PullToRefreshListView homeListview;
    private HomeInterpreterAdapter addressAdapter;
    /**
     * Rows currently shown: replaced on page 1, appended to on later pages, and passed whole to
     * TranslatorDetailActivity on item click.
     */
    private ArrayList<HomeInterpreterBean.Datas> mlistdata = new ArrayList<>();
    /**
     * Filled by initLanguage; the first entry is the one homeLanguageCallBack treats as "no
     * language filter".
     */
    private ArrayList<String> languages = new ArrayList<>();
    /**
     * Sort labels, filled by initLanguage; homeTuiJianCallBack maps the first two by exact text
     * and sends any other entry to the else branch.
     */
    private ArrayList<String> tuijian = new ArrayList<>();
    private boolean isRefresh = false;
    /**
     * Current page, starting at 1 and sent as parameter "n". When a request for a later page fails
     * it is stepped back, so the next pull-up asks for the same page again; for example n goes
     * from 3 back to 2.
     */
    public int n = 1;
    /**
     * Page count from the last successful response; onPullUpToRefresh only advances n while
     * totalpage is greater than n.
     */
    private int totalpage = 1;
    /**
     * Each filter string below is left out of the request while it is empty. language and country
     * are set by the menu callbacks.
     */
    private String language = "";
    private String country = "";
    /**
     * homeTuiJianCallBack sets exactly one of servicetime, serviceevaluate and workyears to "1"
     * and clears the other two. Before any sort is picked all three are empty, so none of them is
     * sent.
     */
    private String servicetime = "";
    private String serviceevaluate = "";
    private String workyears = "";
    /**
     * Date strings returned by DateSeletionActivity; before sending, each is passed through
     * DateUtil.dataOne and has "000" appended.
     */
    private String starttime = "", endtime = "";
    private ImageView rb_female, rb_male;
    private TextView tv_female, tv_male;
    private FlowTagLayout mobile_flow_layout_more;
    /**
     * Selected industry tags. getCategory puts the tag layout in single-check mode, and only the
     * first entry is ever sent.
     */
    private ArrayList<String> selectTag = new ArrayList<>();
    private TextView tv_city_clear;
    /**
     * Stays null until getCategory succeeds; a pull-down refresh retries getCategory while it is
     * still null.
     */
    private CategoryBean categoryBean;
    /**
     * Set to the time of the last row after each successful load.
     */
    private String time = "";
    private TextView tv_beginyearandmonth,
            tv_beginweek,
            tv_endyearandmonth,
            tv_endweek;
    private Button iv_starttime, iv_endtime;
    /**
     * Gates the sex filter. It is false after initView and becomes true once the more-filters
     * panel is saved or cleared; from then on the current male or female selection goes into every
     * request.
     */
    private boolean isSex = false;
    private LinearLayout noNumLayout;
    private RelativeLayout rightLayout;
    /**
     * Floating button that onScroll shows on a downward drag and hides on an upward one; tapping
     * it opens NewOrderActivity.
     */
    private ImageView im_find_top;
    private LinearLayout ll_male, ll_female, ll_rightriqi, ll_leftriqi;
    private ImageView iv_clear, iv_save, iv_release;
    private TextView ballText;
    private TextView contextView;
    private Tencent mTencent;
    private PopupWindow popwindow, successPopwindow;
    private View successView;
    float mLastMotionY;
    float yyy;
    private boolean scrollFlag = false;// 标记是否滑动

    private int lastVisibleItemPosition = 0;// 标记上次滑动位置

    /**
     * Records whether the finger is dragging the list, because onScroll only toggles the floating
     * button during a touch scroll; a fling sets the flag back to false.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                scrollFlag = false;
                if (homeListview.getRefreshableView().getLastVisiblePosition() == homeListview.getRefreshableView().getCount() - 1) {
                }
                // When the list comes to rest at the top, the floating button is hidden no matter
                // how it got there.
                if (homeListview.getRefreshableView().getFirstVisiblePosition() == 0) {
                    im_find_top.setVisibility(View.GONE);
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                scrollFlag = true;
                break;
            case SCROLL_STATE_FLING:
                scrollFlag = false;
                break;
            default:
                break;
        }
    }

    public int firstposition;

    /**
     * Compares the first visible index with the one stored at the last change while dragging. For
     * example, dragging from 5 to 7 hides the button and stores 7; dragging back to 4 shows it and
     * stores 4. Flings do not update the stored position.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Public, and updated on every scroll callback, whether or not a drag is in progress.
        firstposition = firstVisibleItem;
        if (scrollFlag) {
            if (firstVisibleItem > lastVisibleItemPosition) {//上滑
                im_find_top.setVisibility(View.GONE);
            } else if (firstVisibleItem < lastVisibleItemPosition) {//下滑
                im_find_top.setVisibility(View.VISIBLE);
            } else {
                // An unchanged first item leaves lastVisibleItemPosition as it is and skips the
                // update below.
                return;
            }
            lastVisibleItemPosition = firstVisibleItem;
        }
    }

    /**
     * Lazily created and held in a static field, so every caller shares one instance until it is
     * destroyed.
     */
    public static HomeFragment getInstance() {
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
        }
        return mHomeFragment;
    }


    /**
     * Builds the whole view tree here rather than in onCreateView, so onCreateView only hands back
     * the prepared mView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        // Must be registered before any CommonEvent is posted, otherwise onEvent misses it. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView(mView);
        // onResume also calls getDetailOrderList, so the badge request runs on creation and again
        // when the fragment resumes.
        getDetailOrderList();
    }

    /**
     * Wires the drop-down menu by pairing four tab titles with four panel views by index (language
     * list, city picker, more-filters panel, sort list), with homeListview as the content
     * underneath. It then starts the category and first listing requests and hooks up item clicks
     * and the customer-service title.
     */
    private void initView(View view) {
        // The instance kept here is the one logoutQQ uses when an expired-token dialog is
        // confirmed.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        isSex = false;
        noNumLayout = (LinearLayout) view.findViewById(R.id.no_num_layout);
        rightLayout = (RelativeLayout) view.findViewById(R.id.num_right_linearlayout);
        ballText = (TextView) view.findViewById(R.id.ball_text);
        rightLayout.setOnClickListener(this);
        noNumLayout.setOnClickListener(this);
        im_find_top = (ImageView) view.findViewById(R.id.im_find_top);
        im_find_top.setOnClickListener(this);
        im_find_top.setVisibility(View.GONE);
        // initCity and initLanguage must run before the panel list is built, because it reads
        // city, languages and tuijian.
        initCity();
        initLanguage();
        dropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);
        // Tab order must match the order of views added below; DropDownMenu pairs them by
        // position.
        ArrayList<String> tabTexts = new ArrayList<>();
        tabTexts.add("语言方向");
        tabTexts.add("位置区域");
        tabTexts.add("更多筛选");
        tabTexts.add("智能排序");


        // view_more has to be inflated before initViewMore, which looks up all of its children.
        view_more = LayoutInflater.from(getContext()).inflate(R.layout.view_more, null);
        initViewMore();
        ListView Languagelist = new ListView(getActivity());
        Languagelist.setDivider(null);
        Languagelist.setDividerHeight(0);
        HomeLanguageAdapter homeLanguageAdapter = new HomeLanguageAdapter(getActivity(), languages);
        homeLanguageAdapter.sethomeLanguageCallBack(this);
        Languagelist.setAdapter(homeLanguageAdapter);
        ListView Tuijianlist = new ListView(getActivity());
        Tuijianlist.setDivider(null);
        Tuijianlist.setDividerHeight(0);
        HomeTuiJianAdapter homeTuiJianAdapter = new HomeTuiJianAdapter(getActivity(), tuijian);
        homeTuiJianAdapter.sethomeLanguageCallBack(this);
        Tuijianlist.setAdapter(homeTuiJianAdapter);
        List<View> views = new ArrayList<View>();
        views.add(Languagelist);
        views.add(city);
        views.add(view_more);
        views.add(Tuijianlist);
        // Only the list is taken from the inflated layout; its parent layout is not used.
        homeListview = (PullToRefreshListView) LayoutInflater.from(getContext()).inflate(R.layout.home_listview, null).findViewById(R.id.release_order_listview);
        addressAdapter = new HomeInterpreterAdapter(getContext(), mlistdata);
        homeListview.setAdapter(addressAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        homeListview.setMode(PullToRefreshBase.Mode.BOTH);
        homeListview.setOnRefreshListener(this);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_empty, null);
        iv_release = (ImageView) inflate.findViewById(R.id.iv_release);
        iv_release.setOnClickListener(this);
        // Shown while the adapter has no rows; its iv_release button opens NewOrderActivity
        // directly.
        homeListview.setEmptyView(inflate);
        homeListview.setOnScrollListener(this);
        dropDownMenu.setDropDownMenuCallBack(this);
        dropDownMenu.setDropDownMenu(tabTexts, views, homeListview);
        // Both requests run in parallel; getCategory fills the tag layout in the more-filters
        // panel, and getData loads page 1 with whatever filters are set.
        getCategory();
        getData();
        // The code reads position i as row i - 1 of mlistdata, so the first data row is expected
        // at position 1.
        homeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), TranslatorDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the whole loaded list, the tapped index, the paging state and every
                // active filter as strings, in the same form getData sends them, with absent
                // filters as empty strings.
                bundle.putSerializable("gates", mlistdata);
                bundle.putString("position", i - 1 + "");
                bundle.putString("totalPage", totalpage + "");
                bundle.putString("n", n + "");
                bundle.putString("userId", mlistdata.get(i - 1).getUserid() + "");
                bundle.putString("language", language);
                bundle.putString("serviceevaluate", serviceevaluate);
                bundle.putString("servicetime", servicetime);
                bundle.putString("country", country);
                // Sex is filled in only when isSex is set and one toggle is selected; ll_male and
                // ll_female keep the two toggles mutually exclusive.
                if (isSex) {
                    String sex;
                    if (rb_male.isSelected() || rb_female.isSelected()) {
                        if (rb_male.isSelected()) {
                            sex = "男";
                        } else {
                            sex = "女";
                        }
                        bundle.putString("sex", sex);
                    } else {
                        bundle.putString("sex", "");
                    }
                } else {
                    bundle.putString("sex", "");
                }


                // Only the first selected tag is passed, as in getData.
                if (selectTag != null && selectTag.size() > 0) {
                    bundle.putString("userindestry", selectTag.get(0));
                } else {
                    bundle.putString("userindestry", "");
                }
                // Dates get the same DateUtil.dataOne plus "000" conversion that getData applies.
                if (endtime != null && !endtime.equals("")) {
                    bundle.putString("endtime", DateUtil.dataOne(endtime) + "000");
                } else {
                    bundle.putString("endtime", "");
                }
                if (starttime != null && !starttime.equals("")) {
                    bundle.putString("starttime", DateUtil.dataOne(starttime) + "000");
                } else {
                    bundle.putString("starttime", "");
                }
                if (workyears != null && !workyears.equals("")) {
                    bundle.putString("workyears", workyears);
                } else {
                    bundle.putString("workyears", "");
                }
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        // Tapping the title opens the Unicorn customer-service screen with an empty ConsultSource.
        contextView = (TextView) mView.findViewById(R.id.title_content_textview);
        contextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Unicorn.openServiceActivity(getActivity(), "在线客服", new ConsultSource(null, null, null));
            }
        });

    }

    /**
     * Binds the more-filters panel: the male and female toggles, two date rows that take the place
     * of the two date buttons once dates are picked, the industry tag layout, and the clear and
     * save actions. None of the toggle or tag handlers requests data; their state is read by the
     * next getData call.
     */
    public void initViewMore() {
        rb_female = (ImageView) view_more.findViewById(R.id.rb_female);
        rb_male = (ImageView) view_more.findViewById(R.id.rb_male);
        ll_male = (LinearLayout) view_more.findViewById(R.id.ll_male);
        ll_female = (LinearLayout) view_more.findViewById(R.id.ll_female);
        tv_female = (TextView) view_more.findViewById(R.id.tv_female);
        tv_male = (TextView) view_more.findViewById(R.id.tv_male);
        // Starts the male label in the unselected grey, matching the state the toggles return to
        // when deselected.
        tv_male.setTextColor(getResources().getColor(R.color.common_999999));
        iv_starttime = (Button) view_more.findViewById(R.id.iv_starttime);
        iv_endtime = (Button) view_more.findViewById(R.id.iv_endtime);
        ll_male.setOnClickListener(this);
        ll_female.setOnClickListener(this);

        ll_rightriqi = (LinearLayout) view_more.findViewById(R.id.ll_rightriqi);
        ll_leftriqi = (LinearLayout) view_more.findViewById(R.id.ll_leftriqi);
        ll_leftriqi.setOnClickListener(this);
        ll_rightriqi.setOnClickListener(this);
        tv_beginyearandmonth = (TextView) view_more.findViewById(R.id.tv_beginyearandmonth);
        tv_beginweek = (TextView) view_more.findViewById(R.id.tv_beginweek);
        tv_endyearandmonth = (TextView) view_more.findViewById(R.id.tv_endyearandmonth);
        tv_endweek = (TextView) view_more.findViewById(R.id.tv_endweek);
        iv_clear = (ImageView) view_more.findViewById(R.id.iv_clear);
        iv_save = (ImageView) view_more.findViewById(R.id.iv_save);
        mobile_flow_layout_more = (FlowTagLayout) view_more.findViewById(R.id.mobile_flow_layout);
        // An empty selection clears selectTag; otherwise selectTag is replaced with the text of
        // each selected tag, in selection order.
        mobile_flow_layout_more.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList.size() == 0) {
                    selectTag.clear();
                }
                if (selectedList != null && selectedList.size() > 0) {
                    selectTag.clear();
                    for (int index : selectedList) {
                        selectTag.add((String) parent.getAdapter().getItem(index));
                    }
                }
            }
        });
        iv_clear.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_starttime.setOnClickListener(this);
        iv_endtime.setOnClickListener(this);
    }

    /**
     * Clears both lists before filling them, so a second call does not duplicate entries.
     */
    private void initLanguage() {
        if (languages!=null&&languages.size()>0) {
           languages.clear();
        }
        // The adapters show these strings, and homeLanguageCallBack compares the chosen label
        // against this first entry by exact text.
        languages.add("所有语言");
        languages.add("英语");
        languages.add("法语");
        languages.add("俄语");
        languages.add("西班牙语");
        languages.add("日语");
        languages.add("韩语");
        languages.add("葡萄牙语");
        languages.add("德语");
        languages.add("越南语");
        languages.add("意大利语");//向languages里装值
        if (tuijian!=null&&tuijian.size()>0) {
            tuijian.clear();
        }
        // homeTuiJianCallBack compares against these first two labels by exact text; the third is
        // handled by its else branch.
        tuijian.add("智能排序");
        tuijian.add("按服务次数");
        tuijian.add("按翻译年限");
    }

    /**
     * Inflates the city picker and adds both domestic and foreign fragments to container fl_city
     * in separate transactions, tagged by class name. The radio group then switches which one is
     * visible, and both fragments report picks back to this class.
     */
    private void initCity() {
        city = LayoutInflater.from(getContext()).inflate(R.layout.activity_selectcity, null);
        domesticFragment = new DomesticFragment();
        foreignFragment = new ForeignFragment();
        domesticFragment.setOnDomesticClickListener(this);
        foreignFragment.setOnForeignClickListener(this);
        tv_city_clear = (TextView) city.findViewById(R.id.tv_city_clear);
        tv_city_clear.setOnClickListener(this);
        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_city, domesticFragment, domesticFragment.getClass().getCanonicalName());
        fragmentTransaction.commitAllowingStateLoss();
        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_city, foreignFragment, foreignFragment.getClass().getCanonicalName());
        fragmentTransaction.commitAllowingStateLoss();
        fragmentTransaction.hide(foreignFragment);
        fragmentTransaction.show(domesticFragment);
        city_type = (RadioGroup) city.findViewById(R.id.city_type);
        rb_domestic = (RadioButton) city.findViewById(R.id.rb_domestic);
        rb_foreign = (RadioButton) city.findViewById(R.id.rb_foreign);
        // Each radio change commits a new transaction that hides one fragment and shows the other.
        // commitAllowingStateLoss keeps this from throwing if the activity state has already been
        // saved.
        city_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_domestic:
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .hide(foreignFragment)
                                .show(domesticFragment)
                                .commitAllowingStateLoss();
                        break;
                    case R.id.rb_foreign:
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .hide(domesticFragment)
                                .show(foreignFragment)
                                .commitAllowingStateLoss();
                        break;
                }
            }
        });

    }

    /**
     * Mirrors the "isFirstGuide" shared preference, which defaults to true when the key has never
     * been written.
     */
    private static boolean isFirstGuide = false;

    /**
     * On first run the guide appears two seconds after the view is created; on later runs
     * showOtherDialog decides between the red-packet popup and the card prompt. After the guide,
     * the second guide's dismiss listener calls showOtherDialog.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFirstGuide = BaseApplication.getInstance().getSp().getBoolean("isFirstGuide", true);
        if (isFirstGuide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFirstGuide();
                    // The flag is written false as soon as the first guide is shown, so the guide
                    // does not come back even if the user leaves midway.
                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstGuide", false).commit();
                }
            }, 2000);

        } else {
            showOtherDialog();
        }
        return mView;
    }

    /**
     * Pending red packets take priority. They are stored as a JSON string in the user info, shown
     * after 500 ms, then cleared from the stored user info so they appear only once. Otherwise,
     * for card type "1" or "2" with bind "false", the card prompt appears after two seconds. In
     * the red-packet path the card prompt is instead scheduled when the red-packet popup is
     * dismissed.
     */
    private void showOtherDialog() {
        if (LoginManager.getUserInfo().getRedPacket() != null && !LoginManager.getUserInfo().getRedPacket().equals("")) {
            Gson gson = new Gson();
            // The TypeToken supplies the generic list type, which Gson cannot recover from a raw
            // List class.
            final ArrayList<RedPackageBean> json = gson.fromJson(LoginManager.getUserInfo().getRedPacket(), new TypeToken<List<RedPackageBean>>() {
            }.getType());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRedPackages(json);
                    // Clears the packet string and writes the user info back, modifying the stored
                    // record if one exists and saving a new one otherwise.
                    MyUserInfo myUserInfo = LoginManager.getUserInfo();
                    myUserInfo.setRedPacket("");
                    if (LoginManager.isExists()) {
                        LoginManager.modifyUserInfo(myUserInfo);
                    } else {
                        LoginManager.saveOrUpdate(myUserInfo);
                    }

                }
            }, 500);
        } else if (LoginManager.getUserInfo().getCardType() != null && ("1".equals(LoginManager.getUserInfo().getCardType())
                || "2".equals(LoginManager.getUserInfo().getCardType()))
                && LoginManager.getUserInfo().getBind() != null && "false".equals(LoginManager.getUserInfo().getBind())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCardDialog();
                }
            }, 2000);

        }
    }

    /**
     * Required by BaseFragment; there is no reload action on this screen.
     */
    @Override
    protected void doReload() {

    }

    /**
     * Full-screen focusable popup that asks the user to bind a phone. Confirm opens
     * ChangeBoundPhoneActivity with request code 10; onActivityResult here only reacts to result
     * code 10086.
     */
    private void showDialog() {
        Log.e("-------", "yunxing---");
        View view = View.inflate(getContext(), R.layout.layout_exit, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("确定");
        Button notn = (Button) view.findViewById(R.id.tip_no_btn);
        notn.setText("取消");
        TextView textView = (TextView) view
                .findViewById(R.id.tip_content_textviews);
        textView.setText("使用此功能需先绑定手机。^__^");
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivityForResult(new Intent(getContext(), ChangeBoundPhoneActivity.class), 10);
            }
        });
        notn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * The four date cases below all launch the same activity with the same extra and request code.
     * The result carries both the start and the end date, so it does not matter which control was
     * tapped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_leftriqi://开始时间
                Intent startintent1 = new Intent(getActivity(), DateSeletionActivity.class);
                startintent1.putExtra("key", "home");
                startActivityForResult(startintent1, 10086);
                break;
            case R.id.ll_rightriqi://结束时间
                Intent endintent1 = new Intent(getActivity(), DateSeletionActivity.class);
                endintent1.putExtra("key", "home");
                startActivityForResult(endintent1, 10086);
                break;
            case R.id.iv_starttime:
                Intent startintent = new Intent(getActivity(), DateSeletionActivity.class);
                startintent.putExtra("key", "home");
                startActivityForResult(startintent, 10086);
                break;
            case R.id.iv_endtime:
                Intent endintent = new Intent(getActivity(), DateSeletionActivity.class);
                endintent.putExtra("key", "home");
                startActivityForResult(endintent, 10086);
                break;
            // Applies the more-filters panel. It turns the sex filter on, closes the menu and
            // colours the more-filters tab, then reloads page 1. The code addresses the four tabs
            // as 0, 2, 4 and 6.
            case R.id.iv_save:
                isSex = true;
                dropDownMenu.setIsmore(true);
                dropDownMenu.closeMenu();
                // Red marks any active more-filter; for example, a start date alone with no sex or
                // tag still turns the tab red.
                if (rb_female.isSelected() || rb_male.isSelected() || !starttime.equals("") || !endtime.equals("") || selectTag.size() > 0) {
                    dropDownMenu.setTabTextColor(4, "#f23030");
                } else {
                    dropDownMenu.setTabTextColor(4, "#2b2d2e");
                }
                // If a request is still running, the reload is skipped; the new filter values are
                // then sent with the next getData call.
                n = 1;
                if (!isRefresh) {
                    getData();
                }
                break;
            // Removes the location filter and restores the default tab title and colour before
            // reloading page 1.
            case R.id.tv_city_clear://position
                dropDownMenu.closeMenu();
                dropDownMenu.setTabText(2, "位置区域");
                dropDownMenu.setTabTextColor(2, "#2b2d2e");
                country = "";
                n = 1;
                if (!isRefresh) {
                    getData();
                }
                break;
            // The badge area opens OrderActivity only when a phone number is stored; otherwise it
            // shows the bind-phone popup.
            case R.id.num_right_linearlayout:
                if (LoginManager.getUserInfo().getPhonenumber() != null && !LoginManager.getUserInfo().getPhonenumber().equals("")) {
                    OrderActivity.open(getActivity(), 0);

                } else {
                    showDialog();
                }
                break;
            case R.id.no_num_layout:
                ToastUtil.showShort("暂无预约译员哦");
                break;
            // Applies the same phone check as the badge before opening NewOrderActivity; the
            // empty-list button below skips that check.
            case R.id.im_find_top:
                if (LoginManager.getUserInfo().getPhonenumber() != null && !LoginManager.getUserInfo().getPhonenumber().equals("")) {
                    NewOrderActivity.open(getActivity(), 1);
                } else {
                    showDialog();
                }
                break;
            case R.id.iv_release:
                NewOrderActivity.open(getActivity(), 1);
                break;


            // Selecting male always deselects female. Tapping male again while it is selected
            // deselects it, leaving neither selected, so no sex parameter is sent.
            case R.id.ll_male:
                rb_female.setSelected(false);
                tv_female.setTextColor(getResources().getColor(R.color.common_999999));
                if (rb_male.isSelected()) {
                    rb_male.setSelected(false);
                    tv_male.setTextColor(getResources().getColor(R.color.common_999999));
                } else {
                    rb_male.setSelected(true);
                    tv_male.setTextColor(getResources().getColor(R.color.common_f23030));
                }

                break;
            case R.id.ll_female:

                rb_male.setSelected(false);
                tv_male.setTextColor(getResources().getColor(R.color.common_999999));
                if (rb_female.isSelected()) {
                    rb_female.setSelected(false);
                    tv_female.setTextColor(getResources().getColor(R.color.common_999999));
                } else {
                    rb_female.setSelected(true);
                    tv_female.setTextColor(getResources().getColor(R.color.common_f23030));
                }
                break;
            // Resets every more-filter, including the dates, their display rows and the tag
            // selection, and marks the menu as not in "more" mode. It keeps isSex true; with both
            // toggles off, no sex parameter is sent.
            case R.id.iv_clear:
                isSex = true;
                rb_female.setSelected(false);
                rb_male.setSelected(false);
                tv_female.setTextColor(getResources().getColor(R.color.common_999999));
                tv_male.setTextColor(getResources().getColor(R.color.common_999999));
                starttime = "";
                endtime = "";
                ll_leftriqi.setVisibility(View.GONE);
                ll_rightriqi.setVisibility(View.GONE);
                iv_starttime.setVisibility(View.VISIBLE);
                iv_endtime.setVisibility(View.VISIBLE);
                mobile_flow_layout_more.setSelectAllCancel();
                selectTag.clear();
                dropDownMenu.setIsmore(false);
                dropDownMenu.closeMenu();
                dropDownMenu.setTabTextColor(4, "#2b2d2e");
                n = 1;
                if (!isRefresh) {
                    getData();
                }
                break;
        }
    }

    /**
     * A domestic pick becomes the country filter, shown as the location tab title in red, and
     * reloads page 1; OnForeignCallBack below does the same for foreign picks.
     */
    @Override
    public void OnDomesticCallBack(String city) {
        country = city;
        dropDownMenu.closeMenu();
        dropDownMenu.setTabText(2, city);
        dropDownMenu.setTabTextColor(2, "#f23030");
        n = 1;
        if (!isRefresh) {
            getData();
        }
    }

    @Override
    public void OnForeignCallBack(String city) {
        country = city;
        dropDownMenu.closeMenu();
        dropDownMenu.setTabText(2, city);
        dropDownMenu.setTabTextColor(2, "#f23030");
        n = 1;
        if (!isRefresh) {
            getData();
        }
    }

    /**
     * Requests page n with a page size of 10 and every non-empty filter field. On success it
     * replaces or extends mlistdata depending on n and updates totalpage; bodies carrying 801 or
     * 802 lead to a dialog that sends the user back to login.
     */
    public void getData() {
        // isRefresh blocks overlapping listing requests. Every caller checks it before calling
        // getData. It is cleared on the no-network path, on request failure and on any
        // response.
        isRefresh = true;
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            new SweetAlertDialog(getActivity()).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            isRefresh = false;
            // Rolls back a pull-up; for example, if n was raised from 2 to 3 with no network, it
            // returns to 2 so the same page is requested next time.
            if (n > 1) {
                n--;
            }
            homeListview.onRefreshComplete();
        } else {
            RequestParams params = new RequestParams();
            params.put("n", n);
            // Fixed page size; totalpage from the server is based on this value.
            params.put("s", 10);
            if (n > 1 && n != totalpage) {
            }
            if (starttime != null && !starttime.equals("")) {
                params.put("starttime", DateUtil.dataOne(starttime) + "000");
                Log.e("----", starttime + "===" + DateUtil.dataOne(starttime));
            }
            if (endtime != null && !endtime.equals("")) {
                params.put("endtime", DateUtil.dataOne(endtime) + "000");
            }
            if (selectTag != null && selectTag.size() > 0) {
                params.put("userindestry", selectTag.get(0));
            }
            // With isSex on but neither toggle selected, sex is omitted rather than sent empty.
            if (isSex) {
                String sex;
                if ((rb_male.isSelected() || rb_female.isSelected())) {
                    if (rb_male.isSelected()) {
                        sex = "男";
                    } else {
                        sex = "女";
                    }
                    params.put("sex", sex);
                }
            }

            if (language != null && !language.equals("")) {
                params.put("language", language);
            }
            if (country != null && !country.equals("")) {
                params.put("country", country);
            }
            if (servicetime != null && !servicetime.equals("")) {
                params.put("servicetime", servicetime);
            }
            if (serviceevaluate != null && !serviceevaluate.equals("")) {
                params.put("serviceevaluate", serviceevaluate);
            }
            if (workyears != null && !workyears.equals("")) {
                params.put("workyears", workyears);
            }
            HttpUtil.post("https://app.example/R2houtai/transnworkcompanion/getServiceUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Failure undoes the page step and ends the spinner so the user can pull
                    // again.
                    ToastUtil.showShort(R.string.title_request_server_fail);
                    isRefresh = false;
                    if (n > 1) {
                        n--;
                    }
                    homeListview.onRefreshComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The flag and the spinner are cleared before the body is inspected, so an
                    // error body also unblocks the next request.
                    isRefresh = false;
                    homeListview.onRefreshComplete();
                    if (statusCode == 200) {
                        // Success is a substring test on the body; the 801 and 802 branches are
                        // reached only when "200" appears nowhere in it.
                        if (responseString.contains("200")) {
                            Gson gson = new Gson();
                            HomeInterpreterBean homeInterpreterBean = gson.fromJson(responseString, HomeInterpreterBean.class);
                            if (homeInterpreterBean != null) {
                                // A later page is appended; for example, page 2 adds its rows
                                // after the page-1 rows already shown.
                                if (n > 1) {
                                    mlistdata.addAll((ArrayList<HomeInterpreterBean.Datas>) homeInterpreterBean.getData().getResult().getDatas());
                                    addressAdapter.setData(mlistdata);
                                    addressAdapter.notifyDataSetChanged();
                                    if (mlistdata.size() > 0) {
                                        time = mlistdata.get(mlistdata.size() - 1).getTime();
                                    }
                                } else {
                                    // Page 1 replaces mlistdata with the parsed list itself, so
                                    // the adapter is handed the new reference before it is
                                    // notified.
                                    mlistdata = (ArrayList<HomeInterpreterBean.Datas>) homeInterpreterBean.getData().getResult().getDatas();
                                    addressAdapter.setData(mlistdata);
                                    addressAdapter.notifyDataSetChanged();
                                    if (mlistdata.size() > 0) {
                                        time = mlistdata.get(mlistdata.size() - 1).getTime();
                                    }
                                }
                                // totalpage is refreshed from every successful response, so a
                                // filter change that yields fewer pages takes effect at once for
                                // pull-up.
                                totalpage = homeInterpreterBean.getData().getResult().getTotalpage();

                                LogUtil.v("------1122a---", "zoule");
                            }
                        } else if (responseString.contains("801")) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("提示");
                            pDialog.setContentText(getActivity().getResources().getString(R.string.token_lose));
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    logoutQQ();
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(getActivity(), LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                            pDialog.show();
                        } else if (responseString.contains("802")) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("提示");
                            pDialog.setContentText(getActivity().getResources().getString(R.string.token_weigui));
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(getActivity(), LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                            pDialog.show();
                        }

                    }
                }
            });
        }
    }

    /**
     * Refreshes the badge every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDetailOrderList();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Fetches the industry tag list for the more-filters panel. It does not touch isRefresh, and
     * on failure categoryBean stays null, so the next pull-down tries again.
     */
    public void getCategory() {
        RequestParams params = new RequestParams();
        HttpUtil.post("https://app.example/R2houtai/transnworkcompanion/getCategory", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShort(R.string.title_request_server_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode == 200) {
                    if (responseString.contains("200")) {
                        Gson gson = new Gson();
                        ArrayList<String> strings = new ArrayList<String>();
                        categoryBean = gson.fromJson(responseString, CategoryBean.class);
                        TagAdapter<String> mMobileTagAdapter = new TagAdapter<>(getContext());
                        // Single-check mode keeps selectTag at one entry at most, matching
                        // getData, which sends only the first.
                        mobile_flow_layout_more.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
                        mobile_flow_layout_more.setAdapter(mMobileTagAdapter);
                        mMobileTagAdapter.onlyAddAll(categoryBean.getData().getResult().getString());
                    }
                }
            }

        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // Pull-down resets to page 1 and reloads the listing unless a request is already running.
        // The badge refresh always runs.
        if (!isRefresh) {
            n = 1;
            getData();
            if (categoryBean == null) {
                getCategory();

            }
        }
        getDetailOrderList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // For example, with totalpage 3 and n at 2, n becomes 3 and page 3 is requested. With n at
        // 3, the else branch ends the spinner after one second and shows the no-more toast. While
        // a request is running nothing is changed, and that request's completion ends the spinner.
        if (totalpage > n) {//说明有
            if (!isRefresh) {
                n++;
                getData();
            }
        } else {
            homeListview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeListview.onRefreshComplete();
                }
            }, 1000);
            ToastUtil.showShort("没有更多了");
        }

    }

    /**
     * Returns false, so no touch is consumed here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Called by DropDownMenu through the callback set in initView; it hides the floating button
     * and resets the sort tab colour.
     */
    @Override
    public void dropDownMenuCallBack() {
        if (im_find_top.getVisibility() == View.VISIBLE) {
            im_find_top.setVisibility(View.GONE);
        }
        dropDownMenu.setTabTextColor(6, "#2b2d2e");
    }

    /**
     * Selecting the first language entry removes the language filter and restores the default tab
     * title; any other entry becomes the filter and is shown in red.
     */
    @Override
    public void homeLanguageCallBack(String language) {
        dropDownMenu.closeMenu();
        if (language.equals("所有语言")) {
            this.language = "";
            dropDownMenu.setTabText(0, "语言方向");
            dropDownMenu.setTabTextColor(0, "#2b2d2e");

        } else {
            this.language = language;
            dropDownMenu.setTabText(0, language);
            dropDownMenu.setTabTextColor(0, "#f23030");
        }
        n = 1;
        if (!isRefresh) {
            getData();
        }
    }

    /**
     * The parameter holds a sort label. The first label sets serviceevaluate, the second sets
     * servicetime, and any other sets workyears; each branch clears the other two. The sort tab
     * title is updated, but its colour is left as it is.
     */
    @Override
    public void homeTuiJianCallBack(String language) {
        dropDownMenu.closeMenu();
        if (language.equals("智能排序")) {
            servicetime = "";
            serviceevaluate = "1";
            workyears = "";
        } else if (language.equals("按服务次数")) {
            servicetime = "1";
            serviceevaluate = "";
            workyears = "";
        } else {
            servicetime = "";
            serviceevaluate = "";
            workyears = "1";
        }
        dropDownMenu.setTabText(6, language);
        n = 1;
        if (!isRefresh) {
            getData();
        }

    }

    /**
     * Acts on resultCode 10086, not on the request code, and reads both dates from data. It swaps
     * the date buttons for the filled-in date rows and shows each date with its DateUtil.getWeek
     * name. The dates reach the server only on the next getData call, for example when the panel
     * is saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10086) {
            starttime = data.getStringExtra("starttime");
            endtime = data.getStringExtra("endtime");
            iv_starttime.setVisibility(View.GONE);
            iv_endtime.setVisibility(View.GONE);
            ll_leftriqi.setVisibility(View.VISIBLE);
            ll_rightriqi.setVisibility(View.VISIBLE);
            tv_beginyearandmonth.setText(starttime);
            tv_beginweek.setText(DateUtil.getWeek(starttime).getChineseName());
            tv_endyearandmonth.setText(endtime);
            tv_endweek.setText(DateUtil.getWeek(endtime).getChineseName());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Refreshes the badge whenever the fragment is shown again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            getDetailOrderList();
        }
    }

    /**
     * Posts exec=get and shows either the badge with the size of the result list, for example "3",
     * or noNumLayout when the list is empty. A request failure or an 801 body hides both; an 801
     * also leads to a dialog that returns the user to login.
     */
    private void getDetailOrderList() {
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            new SweetAlertDialog(getActivity()).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("exec", "get");
            HttpUtil.post("https://app.example/R2houtai/transnworkcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(getActivity()).setTitleText("提示").setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                    rightLayout.setVisibility(View.GONE);
                    noNumLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        if (responseString != null && responseString.contains("200")) {
                            Gson gson = new Gson();
                            AddOrderListInfo mListInfo = gson.fromJson(responseString, AddOrderListInfo.class);
                            if (mListInfo != null && mListInfo.getData() != null && mListInfo.getData().getResult() != null && mListInfo.getData().getResult().size() > 0) {
                                rightLayout.setVisibility(View.VISIBLE);
                                ballText.setText("" + mListInfo.getData().getResult().size());
                                noNumLayout.setVisibility(View.GONE);
                            } else {
                                rightLayout.setVisibility(View.GONE);
                                noNumLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (responseString.contains("801")) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("提示");
                            pDialog.setContentText(getActivity().getResources().getString(R.string.token_lose));
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    logoutQQ();
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(getActivity(), LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                            pDialog.show();
                            rightLayout.setVisibility(View.GONE);
                            noNumLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Called by EventBus because this fragment registers in onCreate. The checks are independent
     * ifs: "doRefresh" and "isSuccess" both refresh the badge, "showSuccess" opens the card
     * success popup, and other messages are ignored.
     */
    public void onEvent(CommonEvent commonEvent) {
        if ("doRefresh".equals(commonEvent.getMsg())) {
            getDetailOrderList();
        }
        if ("isSuccess".equals(commonEvent.getMsg())) {
            getDetailOrderList();
        }
        if ("showSuccess".equals(commonEvent.getMsg())) {
            showCardSuccessDialog();
        }

    }

    /**
     * Copies each RedPackageBean field by field into RedPacketInfo.DataBean.ResultBean, the type
     * MyRedPacketAdapter is given. It then shows the packets in a dimmed full-screen popup, and
     * dismissing it can chain into the card prompt.
     */
    private void showRedPackages(ArrayList<RedPackageBean> json) {
        ArrayList<RedPacketInfo.DataBean.ResultBean> mList = new ArrayList<RedPacketInfo.DataBean.ResultBean>();
        for (int i = 0; i < json.size(); i++) {
            RedPacketInfo.DataBean.ResultBean result = new RedPacketInfo.DataBean.ResultBean();
            result.setRedpackAmount(json.get(i).getRedpackAmount());
            result.setRedpackFromType(json.get(i).getRedpackFromType());
            result.setRedpackName(json.get(i).getRedpackName());
            result.setRedpackState(json.get(i).getRedpackState());
            result.setRedpackType(json.get(i).getRedpackType());
            result.setOrderQuota(json.get(i).getOrderQuota());
            result.setRedpackValidEndtime(json.get(i).getRedpackValidEndtime());
            mList.add(result);
        }
        backgroundAlpha(0.5f);
        View v = View.inflate(getActivity(), R.layout.view_home_redenvelope, null);
        // Not focusable; it is closed through iv_close, which triggers the dismiss listener below.
        final PopupWindow mpopwindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mpopwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        mpopwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mpopwindow.setOutsideTouchable(true);
        mpopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window, then schedules the card prompt two seconds later under the
                // same card-type and bind test that showOtherDialog uses, so the prompt follows
                // the red packets instead of competing with them.
                backgroundAlpha(1.0f);
                if (LoginManager.getUserInfo().getCardType() != null && ("1".equals(LoginManager.getUserInfo().getCardType())
                        || "2".equals(LoginManager.getUserInfo().getCardType()))
                        && LoginManager.getUserInfo().getBind() != null && "false".equals(LoginManager.getUserInfo().getBind())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCardDialog();
                        }
                    }, 2000);
                }
            }
        });
        ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpopwindow.dismiss();
            }
        });
        MyListView mylist = (MyListView) v.findViewById(R.id.mylist);
        MyRedPacketAdapter adapter = new MyRedPacketAdapter(getContext(), mList, 0);
        mylist.setAdapter(adapter);

    }


    /**
     * Prompts activation of an unbound card, with text chosen by card type "2" or "1". Confirm
     * opens CardActivity, and cancel leads to showCancelDialog. It reassigns mView and popwindow,
     * and showCancelDialog reassigns popwindow as well.
     */
    private void showCardDialog() {
        backgroundAlpha(0.5f);
        mView = View.inflate(getActivity(), R.layout.layout_card_dialog, null);
        popwindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        TextView cancelText = (TextView) mView.findViewById(R.id.cancel_text);
        TextView confirmText = (TextView) mView.findViewById(R.id.confirm_text);
        TextView contentText = (TextView) mView.findViewById(R.id.tips_text);
        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            contentText.setText("您有未激活的S卡，现在就去激活吗？");
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            contentText.setText("您有未激活的N卡，现在就去激活吗？");
        }
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardActivity.open(getActivity());
                popwindow.dismiss();
                backgroundAlpha(1.0f);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card popup must be dismissed before showCancelDialog replaces popwindow,
                // because after that this reference points at the new popup.
                popwindow.dismiss();
                backgroundAlpha(1.0f);
                showCancelDialog();
            }
        });
        popwindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        popwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popwindow.setOutsideTouchable(true);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // Returns false, so key events are not consumed.
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Reminder popup with a single confirm button; its text depends on card type, as in
     * showCardDialog.
     */
    private void showCancelDialog() {
        backgroundAlpha(0.5f);
        mView = View.inflate(getActivity(), R.layout.layout_cancel_tips, null);
        popwindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        Button confirmText = (Button) mView.findViewById(R.id.tip_yes_btn);
        TextView contentText = (TextView) mView.findViewById(R.id.tip_content_textviews);
        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            contentText.setText("您可以随时到“我的”中激活S卡 ");
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            contentText.setText("您可以随时到“我的”中激活N卡 ");
        }
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
                backgroundAlpha(1.0f);
            }
        });
        popwindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        popwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popwindow.setOutsideTouchable(true);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it while a popup is up and 1.0
     * restores it. The popups call it on both their buttons and their dismiss listeners.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0~1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Shown when a "showSuccess" event arrives. It picks the title and which content block is
     * visible by card type "2" or "1", and uses the successView and successPopwindow fields that
     * the guide popups also use.
     */
    private void showCardSuccessDialog() {
        backgroundAlpha(0.5f);
        successView = View.inflate(getActivity(), R.layout.layout_card_success_dialog, null);
        successPopwindow = new PopupWindow(successView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        TextView confirmText = (TextView) successView.findViewById(R.id.confirm_text);

        TextView tipsText = (TextView) successView.findViewById(R.id.tips_text);
        TextView nContentText = (TextView) successView.findViewById(R.id.n_content_text);
        TextView sContentText = (TextView) successView.findViewById(R.id.s_content_text);

        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            tipsText.setText("恭喜，S卡激活成功！？");
            nContentText.setVisibility(View.GONE);
            sContentText.setVisibility(View.VISIBLE);
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            tipsText.setText("恭喜，N卡激活成功！");
            nContentText.setVisibility(View.VISIBLE);
            sContentText.setVisibility(View.GONE);
        }

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successPopwindow.dismiss();
                backgroundAlpha(1.0f);
            }
        });


        successPopwindow.showAtLocation(successView, Gravity.CENTER, 0, 0);
        successPopwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        successPopwindow.setOutsideTouchable(true);
        successPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        successView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * First guide page, shown without dimming the window. Tapping either layout dismisses it and
     * opens the second page; a dismiss by other means only restores the window alpha.
     */
    private void showFirstGuide() {
        successView = View.inflate(getActivity(), R.layout.layout_home_first_guide, null);
        successPopwindow = new PopupWindow(successView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        successPopwindow.showAtLocation(successView, Gravity.CENTER, 0, 0);
        LinearLayout closeLayout = (LinearLayout) successView.findViewById(R.id.close_layout);
        LinearLayout popLayout = (LinearLayout) successView.findViewById(R.id.pop_layout);
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successPopwindow.dismiss();
                backgroundAlpha(1.0f);
                showSecondGuide();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successPopwindow.dismiss();
                backgroundAlpha(1.0f);
                showSecondGuide();
            }
        });
        successPopwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        successPopwindow.setOutsideTouchable(true);
        successPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        successView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });


    }

    /**
     * Second guide page. It makes the floating button visible first and writes the guide flag
     * false. Both taps lead to dismiss, whose listener writes the flag again and then calls
     * showOtherDialog, so a pending red-packet popup or card prompt follows the guide.
     */
    private void showSecondGuide() {
        im_find_top.setVisibility(View.VISIBLE);
        successView = View.inflate(getActivity(), R.layout.layout_home_sec_guide, null);
        successPopwindow = new PopupWindow(successView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        successPopwindow.showAtLocation(successView, Gravity.CENTER, 0, 0);
        LinearLayout closeLayout = (LinearLayout) successView.findViewById(R.id.close_layout);
        LinearLayout popLayout = (LinearLayout) successView.findViewById(R.id.pop_layout);
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstGuide", false).commit();
                successPopwindow.dismiss();
                backgroundAlpha(1.0f);
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstGuide", false).commit();
                successPopwindow.dismiss();
                backgroundAlpha(1.0f);
            }
        });
        successPopwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        successPopwindow.setOutsideTouchable(true);
        successPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstGuide", false).commit();
                backgroundAlpha(1.0f);
                showOtherDialog();
            }
        });
        successView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Clears the static instance only if it is still this one, so a newer instance handed out by
     * getInstance is kept; it also unregisters from EventBus, pairing the registration in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHomeFragment == this) {
            mHomeFragment = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Logs out through the mTencent instance created in initView; it is called when an 801 dialog
     * is confirmed.
     */
    public void logoutQQ() {
        mTencent.logout(getActivity());
    }
}
