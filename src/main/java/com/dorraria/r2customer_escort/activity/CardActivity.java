/*
 * Lets the user type a 15-digit card number on an in-app keypad to activate an S or N card, chosen
 * by the card type in LoginManager's user info. Each key tap in the keyboard's grid appends or
 * removes one character of cardNumber and writes it into one of fifteen digit cells. setStatus
 * then moves a red underline, using colorposition to grey the previous one. The next button is
 * enabled only at 15 digits, and its click checks the input against the stored card number. A
 * match opens a confirmation popup leading to CardSetPhoneActivity, and page start and end are
 * reported to TCAgent.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.view.VirtualKeyboardView;

import java.util.ArrayList;
import java.util.Map;

/**
 * S卡N卡激活
 */
public class CardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * cardTypeText gets the letter S or N and typeText the matching prompt in initView;
     * errorTipText is made visible by onClick when the digits do not match and hidden again on a
     * match.
     */
    private TextView cardTypeText, typeText,//卡类型
            errorTipText;//错误提示

    /**
     * Starts disabled; the key handler enables it only when cardNumber reaches 15 characters and
     * disables it after any shorter entry or backspace.
     */
    private Button nextBtn;

    /**
     * Digits entered so far, at most 15; its length is the index of the next empty cell, so
     * tv_numberN holds character N-1. Starts empty so the first digit lands in tv_number1.
     */
    private String cardNumber = "";

    private GridView gridView;

    /**
     * Shown by tapping ll_all, hidden by its own back area or after a successful number check.
     */
    private VirtualKeyboardView virtualKeyboardView;
    /**
     * The entry at a grid position supplies, under the key "name", the text a digit key shows and
     * appends.
     */
    private ArrayList<Map<String, String>> valueList;//软键盘数据

    /**
     * Tapping this container brings the keyboard up with the slide-in animation.
     */
    private LinearLayout ll_all;

    /**
     * Loaded in initAnim, after initView has installed the listeners that use them; this works
     * because those listeners only run on a later tap.
     */
    private Animation enterAnim;
    private Animation exitAnim;

    // 统计页面名称，与 onPageStart 保持一致
    private String pageName = "N卡激活";

    /**
     * Starts the screen from any Context; the intent carries no extras because the card type and
     * numbers are read from LoginManager's user info.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, CardActivity.class);
        context.startActivity(intent);
    }

    /**
     * Card type "2" selects the S-card title and analytics name, "1" the N-card one; for any other
     * value this method sets no title text and reports no page start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_active);
        actionBar();
        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            mTextView.setText("S卡激活");
            // pageName only changes here, so onDestroy ends the same S page; the N branch relies
            // on the field's initial value.
            pageName = "S卡激活";
            TCAgent.onPageStart(this, "S卡激活");
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            mTextView.setText("N卡激活");
            TCAgent.onPageStart(this, "N卡激活");
        }
        AppManager.getAppManager().addActivity(this);

        initView();
        initAnim();

        // Taken after initView because virtualKeyboardView is only looked up there; the key
        // handler reads valueList only on a tap, which comes later.
        valueList = virtualKeyboardView.getValueList();

    }


    /**
     * Looks up the views, fills the prompt for the card type, wires keyboard show and hide and the
     * key listener. It ends with setStatus(0), so the first underline is red before any digit is
     * typed.
     */
    private void initView() {

        cardTypeText = (TextView) findViewById(R.id.card_type_text);
        errorTipText = (TextView) findViewById(R.id.error_tips_text);
        nextBtn = (Button) findViewById(R.id.next_btn);
        typeText = (TextView) findViewById(R.id.type_text);


        nextBtn.setEnabled(false);

        // Disabled views receive no clicks, so onClick only runs for this button once 15 digits
        // are in.
        nextBtn.setOnClickListener(this);

        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            typeText.setText("请输入S卡卡号");
            cardTypeText.setText("S");
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            typeText.setText("请输入N卡卡号");
            cardTypeText.setText("N");
        }

        // Fifteen digit cells, filled left to right by the key handler and emptied right to left
        // by backspace.
        tv_number1 = (TextView) findViewById(R.id.tv_number1);
        tv_number2 = (TextView) findViewById(R.id.tv_number2);
        tv_number3 = (TextView) findViewById(R.id.tv_number3);
        tv_number4 = (TextView) findViewById(R.id.tv_number4);
        tv_number5 = (TextView) findViewById(R.id.tv_number5);
        tv_number6 = (TextView) findViewById(R.id.tv_number6);
        tv_number7 = (TextView) findViewById(R.id.tv_number7);
        tv_number8 = (TextView) findViewById(R.id.tv_number8);
        tv_number9 = (TextView) findViewById(R.id.tv_number9);
        tv_number10 = (TextView) findViewById(R.id.tv_number10);
        tv_number11 = (TextView) findViewById(R.id.tv_number11);
        tv_number12 = (TextView) findViewById(R.id.tv_number12);
        tv_number13 = (TextView) findViewById(R.id.tv_number13);
        tv_number14 = (TextView) findViewById(R.id.tv_number14);
        tv_number15 = (TextView) findViewById(R.id.tv_number15);

        // One underline per digit cell; setStatus paints the one at the cursor red and greys the
        // previous one.
        tv_line1 = (TextView) findViewById(R.id.tv_line1);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);
        tv_line3 = (TextView) findViewById(R.id.tv_line3);
        tv_line4 = (TextView) findViewById(R.id.tv_line4);
        tv_line5 = (TextView) findViewById(R.id.tv_line5);
        tv_line6 = (TextView) findViewById(R.id.tv_line6);
        tv_line7 = (TextView) findViewById(R.id.tv_line7);
        tv_line8 = (TextView) findViewById(R.id.tv_line8);
        tv_line9 = (TextView) findViewById(R.id.tv_line9);
        tv_line10 = (TextView) findViewById(R.id.tv_line10);
        tv_line11 = (TextView) findViewById(R.id.tv_line11);
        tv_line12 = (TextView) findViewById(R.id.tv_line12);
        tv_line13 = (TextView) findViewById(R.id.tv_line13);
        tv_line14 = (TextView) findViewById(R.id.tv_line14);
        tv_line15 = (TextView) findViewById(R.id.tv_line15);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        // Each tap replays the slide-in animation and makes the keyboard visible, even when it is
        // already showing.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.setFocusable(true);
                virtualKeyboardView.setFocusableInTouchMode(true);
                virtualKeyboardView.startAnimation(enterAnim);
                virtualKeyboardView.setVisibility(View.VISIBLE);
            }
        });

        // Looked up after ll_all's listener is set, which is fine because that listener only reads
        // the field when tapped.
        virtualKeyboardView= (VirtualKeyboardView) findViewById(R.id.virtualKeyboardView);
        // Hiding the keyboard keeps the digits typed so far; tapping ll_all shows it again with
        // them intact.
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.startAnimation(exitAnim);
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });

        //绑定GridView
        gridView = virtualKeyboardView.getGridView();
        // All key taps, digits and backspace alike, go through onItemClickListener.
        gridView.setOnItemClickListener(onItemClickListener);
        setStatus(0);
    }

    /**
     * push_bottom_in is used when showing the keyboard and push_bottom_out when hiding it.
     */
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    private TextView tv_number1, tv_number2, tv_number3, tv_number4, tv_number5, tv_number6, tv_number7,
            tv_number8, tv_number9, tv_number10, tv_number11, tv_number12, tv_number13, tv_number14, tv_number15,
            tv_line1, tv_line2, tv_line3, tv_line4, tv_line5, tv_line6, tv_line7,
            tv_line8, tv_line9, tv_line10, tv_line11, tv_line12, tv_line13, tv_line14,
            tv_line15;

    /**
     * Index of the underline that is currently red and must be greyed on the next setStatus call;
     * the key handler sets it just before each call.
     */
    private int colorposition = 0;

    /**
     * 设置状态
     */
    public void setStatus(int position) {

        // Greys the underline at colorposition, then reds the one at position; values outside 0 to
        // 14 fall to default and change nothing. Example: with three digits typed, colorposition
        // is 2 and position 3, so tv_line3 turns grey and tv_line4 red.
        switch (colorposition) {
            case 0:

                tv_line1.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 1:

                tv_line2.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 2:
                tv_line3.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 3:
                tv_line4.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 4:
                tv_line5.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 5:
                tv_line6.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 6:

                tv_line7.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 7:

                tv_line8.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 8:

                tv_line9.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 9:
                tv_line10.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 10:
                tv_line11.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 11:

                tv_line12.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 12:

                tv_line13.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 13:
                tv_line14.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            case 14:
                tv_line15.setBackgroundColor(getResources().getColor(R.color.common_999999));
                break;
            default:
                break;
        }
        // At 15 digits the handler calls setStatus(15): tv_line15 is greyed by the first switch
        // and no line turns red, since 15 falls to default.
        switch (position) {
            case 0:

                tv_line1.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 1:

                tv_line2.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 2:
                tv_line3.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 3:
                tv_line4.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 4:
                tv_line5.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 5:
                tv_line6.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 6:

                tv_line7.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 7:

                tv_line8.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 8:

                tv_line9.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 9:
                tv_line10.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 10:
                tv_line11.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 11:

                tv_line12.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 12:

                tv_line13.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 13:
                tv_line14.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            case 14:
                tv_line15.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                break;
            default:
                break;
        }
    }

    /**
     * Grid positions 0 to 8 and 10 are digit keys, 9 does nothing, 11 is backspace, and any higher
     * position does nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < 11 && position != 9) {  //点击0~9按钮
                // Digits beyond the fifteenth are dropped silently, so the input never outgrows
                // the fifteen cells.
                if (cardNumber.trim().length() < 15) {

                    // The current length picks the cell: with 4 digits typed, the new digit goes
                    // into tv_number5.
                    if (cardNumber.length() == 0) {
                        tv_number1.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 1) {
                        tv_number2.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 2) {
                        tv_number3.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 3) {
                        tv_number4.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 4) {
                        tv_number5.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 5) {
                        tv_number6.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 6) {
                        tv_number7.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 7) {
                        tv_number8.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 8) {
                        tv_number9.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 9) {
                        tv_number10.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 10) {
                        tv_number11.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 11) {
                        tv_number12.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 12) {
                        tv_number13.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 13) {
                        tv_number14.setText(valueList.get(position).get("name"));
                    } else if (cardNumber.length() == 14) {
                        tv_number15.setText(valueList.get(position).get("name"));
                    }
                    // The cell text and the appended text come from the same valueList entry, so
                    // the display and cardNumber stay in step.
                    cardNumber += valueList.get(position).get("name");
                    // Marks the underline of the digit just typed for greying, while setStatus
                    // moves the red line to the next empty cell.
                    colorposition = cardNumber.length() - 1;
                    setStatus(cardNumber.length());
                    // Only the fifteenth digit enables the button and gives it the active
                    // background; every other count greys and disables it.
                    if (cardNumber.trim().length() == 15) {
                        nextBtn.setBackgroundResource(R.drawable.common_btn_shape);
                        nextBtn.setEnabled(true);
                        nextBtn.setOnClickListener(CardActivity.this);
                    } else {
                        nextBtn.setBackgroundResource(R.drawable.common_gray_btn);
                        nextBtn.setEnabled(false);
                    }
                }
            } else if (position == 11) { //点击退格键
                // Backspace on an empty number does nothing, so the substring below never runs on
                // a zero length.
                if (cardNumber.length() > 0) {

                    // Clears the cell of the last digit: with length 5, tv_number5 is emptied
                    // before the character is removed.
                    if (cardNumber.length() == 1) {
                        tv_number1.setText("");
                    } else if (cardNumber.length() == 2) {
                        tv_number2.setText("");
                    } else if (cardNumber.length() == 3) {
                        tv_number3.setText("");
                    } else if (cardNumber.length() == 4) {
                        tv_number4.setText("");
                    } else if (cardNumber.length() == 5) {
                        tv_number5.setText("");
                    } else if (cardNumber.length() == 6) {
                        tv_number6.setText("");
                    } else if (cardNumber.length() == 7) {
                        tv_number7.setText("");
                    } else if (cardNumber.length() == 8) {
                        tv_number8.setText("");
                    } else if (cardNumber.length() == 9) {
                        tv_number9.setText("");
                    } else if (cardNumber.length() == 10) {
                        tv_number10.setText("");
                    } else if (cardNumber.length() == 11) {
                        tv_number11.setText("");
                    } else if (cardNumber.length() == 12) {
                        tv_number12.setText("");
                    } else if (cardNumber.length() == 13) {
                        tv_number13.setText("");
                    } else if (cardNumber.length() == 14) {
                        tv_number14.setText("");
                    } else if (cardNumber.length() == 15) {
                        tv_number15.setText("");
                    }

                    cardNumber = cardNumber.substring(0, cardNumber.length() - 1);
                    // Example: going from 5 to 4 digits sets colorposition to 5, so setStatus(4)
                    // greys tv_line6 and reds tv_line5. From 15 to 14 the value is 15, which
                    // setStatus skips, and tv_line15 becomes red again.
                    colorposition = cardNumber.length() + 1;
                    setStatus(cardNumber.length());
                    // Any deletion leaves fewer than 15 digits, so the button is turned off here.
                    nextBtn.setBackgroundResource(R.drawable.common_gray_btn);
                    nextBtn.setEnabled(false);
                }
            }

        }
    };

    /**
     * Has no body; this screen reloads nothing.
     */
    @Override
    protected void doReload() {

    }

    /**
     * Lets a click handler set up from the layout close the screen; the passed view is not used.
     */
    @Override
    public void finish(View v) {
        finish();
    }

    /**
     * Only the next button is handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // Compares the input with the stored card number after dropping its first
                // character: a stored value of 16 characters must end in exactly the 15 digits
                // typed. On a mismatch the error text is shown and the keyboard is left as it was.
                if (!LoginManager.getUserInfo().getCardNumber().substring(1,LoginManager.getUserInfo().getCardNumber().length()).equals(cardNumber)) {

                    errorTipText.setVisibility(View.VISIBLE);
                    return;
                }
                // On a match the error is cleared and the keyboard hidden before the confirmation
                // popup opens.
                errorTipText.setVisibility(View.GONE);
                virtualKeyboardView.setVisibility(View.GONE);
                showDialog();
                break;
        }
    }

    /**
     * Content view of the latest confirmation popup; a fresh inflation replaces it on each
     * showDialog call.
     */
    private View view;

    /**
     * Shows a full-screen popup asking the user to confirm that a verification SMS goes to the
     * phone number in the user info. Confirm opens CardSetPhoneActivity, finishes this screen and
     * dismisses the popup. Cancel only dismisses it, leaving the typed number and the enabled
     * button as they were.
     */
    private void showDialog() {

        view = View.inflate(this, R.layout.layout_exit, null);
        // The true argument makes the popup focusable, so it takes key and touch input while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(view,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown centred over the window with the inflated view as anchor; the button texts and
        // message are filled in after it appears.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("确定");
        Button notn = (Button) view.findViewById(R.id.tip_no_btn);
        notn.setText("取消");
        TextView contentText = (TextView) view.findViewById(R.id.tip_content_textviews);
        contentText.setText("我们将发送验证码短信到这个号码:\n" +
                LoginManager.getUserInfo().getPhonenumber());
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is started before this one finishes, and the popup is dismissed
                // last.
                CardSetPhoneActivity.open(CardActivity.this);
                finish();
                popupWindow.dismiss();
            }
        });
        notn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }



    /**
     * Ends the analytics page under pageName, the same name passed to onPageStart for an S or N
     * card.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, pageName);
    }
}
