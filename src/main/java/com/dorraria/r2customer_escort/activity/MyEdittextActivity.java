/*
 * Collects up to fifteen digits typed on a VirtualKeyboardView and shows each digit in its own
 * cell, which is one digit TextView plus one underline TextView. Tapping ll_all slides the
 * keyboard in, and tapping the keyboard's back layout slides it out. Grid taps go to
 * onItemClickListener, which appends or removes the last character of cardNumber and writes or
 * clears the matching tv_number cell. After each change, setStatus greys the underline stored in
 * colorposition and paints the underline of the next empty cell red, so the red line follows the
 * cursor. valueList must be loaded from the keyboard before the first grid tap.
 */
package com.dorraria.r2customer_escort.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.view.VirtualKeyboardView;

import java.util.ArrayList;
import java.util.Map;

public class MyEdittextActivity extends BaseActivity {

	/**
	 * Slide-in and slide-out animations are loaded once in initAnim and reused every time the
	 * keyboard is shown or hidden.
	 */
	private Animation enterAnim, exitAnim;
	private LinearLayout ll_all;
	private VirtualKeyboardView virtualKeyboardView;
	private GridView gridView;
	/**
	 * Cell N (1 to 15) holds the character at index N-1 of cardNumber in tv_numberN and its
	 * underline in tv_lineN, whose background colour setStatus switches between grey and red.
	 */
	private TextView tv_line1,tv_number1,tv_line2,tv_number2,
	tv_line3,tv_number3,tv_line4,tv_number4,tv_line5,tv_number5,
	tv_line6,tv_number6,tv_line7,tv_number7,tv_line8,tv_number8,
	tv_line9,tv_number9,tv_line10,tv_number10,tv_line11,tv_number11,
	tv_line12,tv_number12,tv_line13,tv_number13,tv_line14,tv_number14,tv_line15,tv_number15;
	/**
	 * Keyboard grid entries, indexed by grid position; the "name" value of an entry is the text
	 * shown in a cell and appended to cardNumber.
	 */
	private ArrayList<Map<String,String>> valueList;
	/**
	 * Characters entered so far; its length is the index of the next empty cell and picks which
	 * tv_number and tv_line the handlers touch.
	 */
	private String cardNumber = "";
	/**
	 * Index of the underline that setStatus greys before it highlights the new one; it starts at
	 * 0, so the first setStatus call greys tv_line1 and then turns it red.
	 */
	private int colorposition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_shuchu);
		// Animations are loaded before initView so they exist by the time the listeners installed
		// there can run.
		initAnim();
		initView();
		// Read after initView because virtualKeyboardView is only assigned there; calling it
		// earlier would dereference a null field.
		valueList = virtualKeyboardView.getValueList(); 
	}

	/**
	 * 方法描述：初始化输入动画
	 */
	private void initAnim() {
		enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
		exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
	}

	/**
	 * Binds the thirty cell views, wires showing and hiding of the keyboard, routes grid taps to
	 * onItemClickListener and highlights the first cell.
	 */
	private void initView() {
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
		// The listener reads virtualKeyboardView only when clicked, so it can be installed before
		// that field is assigned below.
		ll_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is made focusable before it is shown, and the enter animation
				// starts just before it becomes visible.
				virtualKeyboardView.setFocusable(true);  
				virtualKeyboardView.setFocusableInTouchMode(true);
				virtualKeyboardView.startAnimation(enterAnim);
				virtualKeyboardView.setVisibility(View.VISIBLE);	}
		});
		
		virtualKeyboardView = (VirtualKeyboardView) findViewById(R.id.virtualKeyboardView);
		// Tapping the keyboard's back layout plays the exit animation and removes the keyboard
		// from the layout with GONE.
		virtualKeyboardView.getLayoutBack().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						virtualKeyboardView.startAnimation(exitAnim);
						virtualKeyboardView.setVisibility(View.GONE);
					}
				});
		
		
		gridView = virtualKeyboardView.getGridView();
		gridView.setOnItemClickListener(onItemClickListener);
		
		// Highlights tv_line1 as the current cell while cardNumber is empty.
		setStatus(0);
	}


	/**
	 * Handles every grid tap: positions 0 to 8 and 10 enter a value, 11 deletes the last one, and
	 * 9 and any higher position do nothing.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {

			// 输入一个数字
			if (position < 11 && position != 9) {
				// Input stops at fifteen characters; further digit taps are ignored, so no cell
				// past tv_number15 is ever written.
				if (cardNumber.trim().length() < 15) {
					// The current length picks the cell: with "123" entered, length 3 writes the
					// tapped value into tv_number4.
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
					// The string grows only after the cell is written, because the chain above
					// keys on the old length.
					cardNumber = cardNumber + valueList.get(position).get("name");
					// Example: appending to "12" gives length 3, so colorposition 2 greys tv_line3
					// and setStatus(3) turns tv_line4 red; at length 15 the status falls to the
					// default branch and no underline stays red.
					colorposition = cardNumber.length() - 1;
					setStatus(cardNumber.length());
				}
			} else if (position == 11) {// 消除一个数字
				// Deleting from an empty number does nothing.
				if (cardNumber.length() > 0) {

					// The length before removal names the last filled cell: length 3 clears
					// tv_number3.
					if (cardNumber.length() == 1) {// 消除一个数字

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

					// Drops the last character after its cell has been cleared.
					cardNumber = cardNumber.substring(0,
							cardNumber.length() - 1);
					// colorposition points one past the new current cell so the old red underline
					// is greyed: going from "123" to "12", colorposition 3 greys tv_line4 and
					// setStatus(2) turns tv_line3 red. Deleting from fifteen characters gives 15,
					// which matches no case, since no line was red then.
					colorposition = cardNumber.length() + 1;
					setStatus(cardNumber.length());

				}
			}
		}
	};

	/**
	 * Changes at most two underlines: the one at colorposition turns grey, then the one at status
	 * turns red, and indices outside 0 to 14 hit the default branches and change nothing. Callers
	 * must set colorposition first, because it is read from the field and not passed in.
	 */
	public void setStatus(int status) {
		switch (colorposition) {
			case 0:
				tv_line1.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 1:
				tv_line2.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 2:
				tv_line3.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 3:
				tv_line4.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 4:
				tv_line5.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 5:
				tv_line6.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 6:
				tv_line7.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 7:
				tv_line8.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 8:
				tv_line9.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 9:
				tv_line10.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 10:
				tv_line11.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 11:
				tv_line12.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 12:
				tv_line13.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 13:
				tv_line14.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			case 14:
				tv_line15.setBackgroundColor(getResources().getColor(
						R.color.common_999999));
				break;
			default:
				break;
		}
		// Runs after the grey pass, so when both indices are equal, as in the first call with 0
		// and 0, the line ends up red.
		switch (status) {
			case 0:
				tv_line1.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 1:
				tv_line2.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 2:
				tv_line3.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 3:
				tv_line4.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 4:
				tv_line5.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 5:
				tv_line6.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 6:
				tv_line7.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 7:
				tv_line8.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 8:
				tv_line9.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 9:
				tv_line10.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 10:
				tv_line11.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 11:
				tv_line12.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 12:
				tv_line13.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 13:
				tv_line14.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			case 14:
				tv_line15.setBackgroundColor(getResources().getColor(
						R.color.common_f23030));
				break;
			default:
				break;
		}
	}

	/**
	 * Left empty: this screen has nothing to reload.
	 */
	@Override
	protected void doReload() {

	}

	/**
	 * Overrides BaseActivity's finish(View) and closes the screen with the standard
	 * Activity.finish().
	 */
	@Override
	public void finish(View view) {
		finish();

	}
}
