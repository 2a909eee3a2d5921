/*
 * Collects a 15-digit card number through a custom on-screen keypad and shows it one digit per
 * slot. onCreate titles the screen by the logged-in user's card type. initView then binds fifteen
 * digit slots and fifteen underline views and wires the keypad's show/hide taps and key listener,
 * and initAnim loads the keypad's slide animations. Each key press updates the shared cardNumber
 * string, writes or clears the matching digit slot, and calls setStatus to move the red underline
 * to the next empty slot. The next button is enabled only when exactly fifteen digits are present,
 * and a backspace that removes a digit disables it again.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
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
 * 功能描述：激活卡（S卡/N卡）
 */
public class CardActiveActivity extends BaseActivity implements View.OnClickListener  {
    /**
     * Loaded in initAnim and read only inside the tap listeners, so they are still null while
     * initView wires those listeners; that is fine because the listeners run only on a later tap.
     */
    private Animation enterAnim;
    private Animation exitAnim;
    private TextView errorTipText;
    /**
     * Key data taken from the keypad at the end of onCreate; the entry at a grid position holds,
     * under "name", the text appended to the card number for that key.
     */
    private ArrayList<Map<String, String>> valueList;
    private TextView typeText;
    /**
     * Underline under each digit slot; zero-based index i belongs to tv_line(i+1), and setStatus
     * colours them grey or red.
     */
    private TextView tv_line1;
    private TextView tv_line2;
    private TextView tv_line3;
    private TextView tv_line4;
    private TextView tv_line5;
    private TextView tv_line6;
    private TextView tv_line7;
    private TextView tv_line8;
    private TextView tv_line9;
    private TextView tv_line10;
    private TextView tv_line11;
    private TextView tv_line12;
    private TextView tv_line13;
    private TextView tv_line14;
    private TextView tv_line15;
    /**
     * Digit slots; slot k shows the k-th typed digit and is blank when fewer than k digits exist.
     */
    private TextView tv_number1;
    private TextView tv_number2;
    private TextView tv_number3;
    private TextView tv_number4;
    private TextView tv_number5;
    private TextView tv_number6;
    private TextView tv_number7;
    private TextView tv_number8;
    private TextView tv_number9;
    private TextView tv_number10;
    private TextView tv_number11;
    private TextView tv_number12;
    private TextView tv_number13;
    private TextView tv_number14;
    private TextView tv_number15;
    private VirtualKeyboardView virtualKeyboardView;
    private GridView gridView;
    /**
     * Digits typed so far, kept between 0 and 15 characters; its length is also the zero-based
     * index of the next empty slot.
     */
    private String cardNumber="";
    private Button nextBtn;
    /**
     * Zero-based index of the underline that setStatus turns grey on its next call; the key
     * listener sets it before each call, and its start value 0 makes the first setStatus(0) grey
     * and then red tv_line1.
     */
    private int colorposition=0;
    private LinearLayout ll_all;

    /**
     * Starts the screen with no extras; the card type is read from LoginManager, not from the
     * intent.
     */
    public static void open(Context mContext) {
        Intent intent = new Intent(mContext, CardActiveActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_active);
        actionBar();
        // Card type "2" is an S card and "1" an N card; any other value leaves the title unchanged
        // and records no TCAgent page start.
        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            mTextView.setText("S卡激活");
            TCAgent.onPageStart(this, "S卡激活");
        } else if("1".equals(LoginManager.getUserInfo().getCardType())){
            mTextView.setText("N卡激活");
            TCAgent.onPageStart(this, "N卡激活");
        }
        AppManager.getAppManager().addActivity(this);
        // initView must run before valueList is read, because it assigns virtualKeyboardView.
        initView();
        initAnim();
        //获取软键盘的按键数据
        valueList = virtualKeyboardView.getValueList();
    }

    /********************
     * 功能描述：初始化界面控件
     */
    private void initView() {
        errorTipText = (TextView) findViewById(R.id.error_tips_text);
        nextBtn = (Button) findViewById(R.id.next_btn);
        typeText = (TextView) findViewById(R.id.type_text);
        // For an S card the prompt is set as text, for an N card as a hint, which Android shows
        // only while the view's text is empty.
        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            typeText.setText("请输入S卡卡号");
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            typeText.setHint("请输入N卡卡号");
        }
        tv_number1=(TextView) findViewById(R.id.tv_number1);
        tv_number2=(TextView) findViewById(R.id.tv_number2);
        tv_number3=(TextView) findViewById(R.id.tv_number3);
        tv_number4=(TextView) findViewById(R.id.tv_number4);
        tv_number5=(TextView) findViewById(R.id.tv_number5);
        tv_number6=(TextView) findViewById(R.id.tv_number6);
        tv_number7=(TextView) findViewById(R.id.tv_number7);
        tv_number8=(TextView) findViewById(R.id.tv_number8);
        tv_number9=(TextView) findViewById(R.id.tv_number9);
        tv_number10=(TextView) findViewById(R.id.tv_number10);
        tv_number11=(TextView) findViewById(R.id.tv_number11);
        tv_number12=(TextView) findViewById(R.id.tv_number12);
        tv_number13=(TextView) findViewById(R.id.tv_number13);
        tv_number14=(TextView) findViewById(R.id.tv_number14);
        tv_number15=(TextView) findViewById(R.id.tv_number15);

        tv_line1=(TextView) findViewById(R.id.tv_line1);
        tv_line2=(TextView) findViewById(R.id.tv_line2);
        tv_line3=(TextView) findViewById(R.id.tv_line3);
        tv_line4=(TextView) findViewById(R.id.tv_line4);
        tv_line5=(TextView) findViewById(R.id.tv_line5);
        tv_line6=(TextView) findViewById(R.id.tv_line6);
        tv_line7=(TextView) findViewById(R.id.tv_line7);
        tv_line8=(TextView) findViewById(R.id.tv_line8);
        tv_line9=(TextView) findViewById(R.id.tv_line9);
        tv_line10=(TextView) findViewById(R.id.tv_line10);
        tv_line11=(TextView) findViewById(R.id.tv_line11);
        tv_line12=(TextView) findViewById(R.id.tv_line12);
        tv_line13=(TextView) findViewById(R.id.tv_line13);
        tv_line14=(TextView) findViewById(R.id.tv_line14);
        tv_line15=(TextView) findViewById(R.id.tv_line15);
        ll_all=(LinearLayout) findViewById(R.id.ll_all);
        // Tapping anywhere in the input area makes the keypad focusable and slides it in.
        ll_all.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                    virtualKeyboardView.setFocusable(true);
                    virtualKeyboardView.setFocusableInTouchMode(true);
                    virtualKeyboardView.startAnimation(enterAnim);
                    virtualKeyboardView.setVisibility(View.VISIBLE);

            }
        });
        //自定义软键盘
        virtualKeyboardView = (VirtualKeyboardView) findViewById(R.id.virtualKeyboardView);
        // The keypad's back area slides it out; GONE also removes it from the layout.
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.startAnimation(exitAnim);
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });
        //软键盘中的所有键
        gridView = virtualKeyboardView.getGridView();
        //注册GridView的子项的单击事件监听器
        gridView.setOnItemClickListener(onItemClickListener);

        // With colorposition and position both 0, both switches hit tv_line1, grey first and then
        // red, so the first slot starts highlighted; this needs all tv_line fields bound above.
        setStatus(0);
    }
    /*******************
     * 功 能描述： 初始化动画
     */
    private void initAnim() {
        // Slide-in and slide-out animations for the keypad, used by the two tap listeners in
        // initView.
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }
    //对软键盘中的各个键进行监听的事件响应器
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        // Grid positions 0-8 and 10 are digit keys, 9 is ignored and 11 is backspace; higher
        // positions match neither branch and do nothing.
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            if (position < 11 && position != 9) { //点击0~9按钮

                // Keys pressed after fifteen digits are dropped without any message.
                if (cardNumber.trim().length() < 15) {//判断输入的数字小于15位
                    // The slot is picked from the length before appending: length 0 writes
                    // tv_number1, length 14 writes tv_number15.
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

                    // After appending, colorposition points at the slot just filled, e.g. length 4
                    // becomes 5 and colorposition becomes 4.
                    cardNumber = cardNumber + valueList.get(position).get("name");
                    colorposition = cardNumber.length() - 1;

                    // Continuing that example, setStatus(5) greys tv_line5 and reds tv_line6; on
                    // the fifteenth digit colorposition 14 greys tv_line15, and position 15
                    // matches no case, so no underline stays red.
                    setStatus(cardNumber.length());
                    // Only at exactly fifteen digits does the button turn active and route taps to
                    // this activity's onClick; every shorter length keeps it gray and disabled.
                    if (cardNumber.trim().length() == 15) {
                        nextBtn.setBackgroundResource(R.drawable.common_btn_shape);
                        nextBtn.setEnabled(true);
                        nextBtn.setOnClickListener(CardActiveActivity.this);
                    } else {
                        nextBtn.setBackgroundResource(R.drawable.common_gray_btn);
                        nextBtn.setEnabled(false);
                    }
                }
            }
            else if (position == 11) { //点击退格键
                // A backspace on an empty number changes nothing.
                if (cardNumber.length() > 0) {
                    // The slot cleared is the one at the current length before removal, e.g.
                    // length 1 clears tv_number1.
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

                    // New length plus one is the index of the underline that was red before the
                    // press: going from 4 to 3 digits greys tv_line5 (index 4), and setStatus(3)
                    // reds tv_line4. Going from 15 to 14, colorposition 15 matches no case and
                    // tv_line15 turns red.
                    colorposition = cardNumber.length() + 1;
                    setStatus(cardNumber.length());
                    // After a deletion the length is below fifteen, so the button is always
                    // disabled here.
                    nextBtn.setBackgroundResource(R.drawable.common_gray_btn);
                    nextBtn.setEnabled(false);

                }
            }

        }

    };
    /**
     * Greys the underline at the colorposition field first, then reds the underline at position;
     * because of that order, red wins when both indexes are equal. Indexes 0-14 map to tv_line1 to
     * tv_line15, and values outside that range leave the lines untouched. Callers must set
     * colorposition before calling.
     */
    public void setStatus(int position) {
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
        }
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
        }
    }
    /**
     * Nothing is reloaded for this screen; the override has an empty body.
     */
    @Override
    protected void doReload() {

    }

    /**
     * Closes the screen through Activity.finish(); the View argument is not used.
     */
    @Override
    public void finish(View v) {
        finish();
    }

    /**
     * Receives taps from the next button, which becomes a listener target here only after fifteen
     * digits have been entered.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

}
