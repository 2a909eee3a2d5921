/*
 * Builds a booking's list of language requirements, one row per language, each with a people count
 * changed by minus and plus buttons and a language chosen from a picker. The full language list
 * comes from the LuangageBean at construction. The picker offers only languages that no row
 * already holds. Every edit writes into the shared data list and then reports the whole list
 * through OnNewOrderCallBack, so setOnNewOrderCallBack must be called before any button or picker
 * is used. Picking a language also posts a "doGetCost" CommonEvent on EventBus.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.LuangageBean;
import com.dorraria.r2customer_escort.bean.YuYueYuZhongBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;

public class NewOrderAdapter extends BaseAdapter {
	private Context mContext;
	private ViewHolder finalHolder;
	private LuangageBean luangageBean;
	private ArrayList<YuYueYuZhongBean> data = new ArrayList<YuYueYuZhongBean>();
	/**
	 * languages is the full list; newlanguages is a filtered copy rebuilt before each picker
	 * opens, and the select listener indexes into it so that its positions match the picker's.
	 */
	private ArrayList<String> languages = new ArrayList<String>();
	private ArrayList<String> newlanguages=new ArrayList<>();
	private LayoutInflater mInflater;
	private LinkedList<String> dataLists;
	private OptionsPickerView pvOptions;// 条件选择器
	private Boolean isNext = true;
	OnNewOrderCallBack mOnNewOrderCallBack;
	public NewOrderAdapter(Context context, ArrayList<YuYueYuZhongBean> data, LuangageBean languages) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
		luangageBean = languages;
		// The cast requires getLanguage() to return an ArrayList instance at runtime.
		this.languages= (ArrayList<String>) languages.getData().getResult().getLanguage();
		newlanguages.addAll(this.languages);
		this.mContext = context;
		// One picker is shared by all rows; showLanguagePOP replaces its items and listener on
		// each opening.
		pvOptions=new OptionsPickerView(mContext);
		

	}
	public void setData(ArrayList<YuYueYuZhongBean> data){
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 加载条目布局生成条目
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.item_new_order_layout, null);
			holder.seleteLanguageLayout = (RelativeLayout) convertView.findViewById(R.id.select_language_layout);
			holder.language_text = (TextView) convertView.findViewById(R.id.language_text);
			holder.reduceImage =(ImageView) convertView.findViewById(R.id.iv_reduce);
			holder.numText =(TextView) convertView.findViewById(R.id.num_text);
			holder.addImage =(ImageView) convertView.findViewById(R.id.iv_add);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are reattached on every bind, so a recycled view always acts on its current
		// position and holder.
		final ViewHolder finalHolder1 = holder;
		finalHolder=holder;
		holder.seleteLanguageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLanguagePOP(finalHolder1.language_text, position);
			}
		});
		holder.reduceImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The count is read from the TextView, not the bean; for example, "3" becomes "2",
				// setPeople("2") is called and the list is reported. At 1, several rows offer
				// deletion of this row, while a single row only shows an alert that the count must
				// be at least 1.
				if (getCount()>1){
					if (Integer.valueOf(finalHolder1.numText.getText().toString())>1){
						finalHolder1.numText.setText((Integer.valueOf(finalHolder1.numText.getText().toString())-1)+"");
						data.get(position).setPeople((Integer.valueOf(finalHolder1.numText.getText().toString()))+"");
						mOnNewOrderCallBack.OnFinshCallBack(data);
					}else{
						showDialog(position);
					}
				}else{
					if (Integer.valueOf(finalHolder1.numText.getText().toString())>1){
						finalHolder1.numText.setText((Integer.valueOf(finalHolder1.numText.getText().toString())-1)+"");
						data.get(position).setPeople((Integer.valueOf(finalHolder1.numText.getText().toString()))+"");
						mOnNewOrderCallBack.OnFinshCallBack(data);
					}else{
						SweetAlertDialog pDialog = new SweetAlertDialog(mContext)
								.setTitleText("提示")
								.setContentText("人数必须不少于1");
						pDialog.show();
					}
				}

			}
		});
		holder.addImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// There is no upper bound; for example, "2" becomes "3" and the bean is updated
				// before the callback runs.
				finalHolder1.numText.setText((Integer.parseInt(finalHolder1.numText.getText().toString())+1)+"");
				data.get(position).setPeople(Integer.valueOf(finalHolder1.numText.getText().toString())+"");
				mOnNewOrderCallBack.OnFinshCallBack(data);
			}
		});
		// The placeholder text "请选择语种" must match exactly to be shown in grey; any chosen language
		// uses common_333333.
		holder.language_text.setText(data.get(position).getLanguages());
		if (holder.language_text.getText().toString().equals("请选择语种")){
			holder.language_text.setTextColor(mContext.getResources().getColor(R.color.common_999999));
		}else{
			holder.language_text.setTextColor(mContext.getResources().getColor(R.color.common_333333));
		}
		holder.numText.setText(data.get(position).getPeople());
		return convertView;
	}

	private void showLanguagePOP(final TextView textView, final int position) {
		newlanguages.clear();
		newlanguages.addAll(languages);
		// Removes from the copy every language held by any row, comparing with the row's trimmed
		// value, and that includes the row being edited.
		for (int u=0;u<data.size();u++){
			for (int i=0;i<newlanguages.size();i++){
				if ( newlanguages.get(i).equals(data.get(u).getLanguages().trim())) {
					newlanguages.remove(i);
					i = 0;
				}
			}
		}


		// The null second and third levels make this a single-column picker.
		pvOptions.setPicker(newlanguages, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("请选择语种");
		// Moves the wheel to the entry equal to the row's current text if there is one; otherwise
		// the first entry stays selected.
		if (textView.getText()!=null) {
			for (int i=0;i<newlanguages.size();i++){
				if (newlanguages.get(i).equals(textView.getText().toString())){
					pvOptions.setSelectOptions(i);
				}
			}
		}
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// After writing the choice into the bean, the event and callback fire and
				// notifyDataSetChanged rebinds all rows with the stored languages.
				textView.setText(newlanguages.get(options1));
				textView.setTextColor(mContext.getResources().getColor(R.color.common_333333));
				data.get(position).setLanguages(newlanguages.get(options1));
				EventBus.getDefault().post(new CommonEvent("doGetCost"));
				mOnNewOrderCallBack.OnFinshCallBack(data);
				notifyDataSetChanged();
			}
		});
		// When every language is taken, tapping the row opens nothing.
		if (newlanguages!=null&&newlanguages.size()>0){
			pvOptions.show();
		}

	}

	/**
	 * Checks only the last row, so data must be non-empty or get(-1) throws.
	 */
	public boolean isDataFull() {
		if (!"请选择语种".equals(data.get((data.size()-1)).getLanguages())) {
			isNext = true;
		} else {
			isNext = false;
		}
		return isNext;
	}

	public class ViewHolder {
		private RelativeLayout seleteLanguageLayout;
		private TextView language_text;
		private TextView numText;
		private ImageView addImage,reduceImage;
	}
	/**
	 * Confirming removes the row at this position, reports the shortened list and rebinds;
	 * cancelling only dismisses the dialog.
	 */
	private void showDialog(final int position){
		final SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(mContext,1);
		sweetAlertDialog.setTitleText("提示");
		sweetAlertDialog.setContentText("删除该语种");
		sweetAlertDialog.setCancelText("取消");
		sweetAlertDialog.setConfirmText("是");
		sweetAlertDialog.showCancelButton(true);
		sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sweetAlertDialog.dismiss();;
			}
		}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sweetAlertDialog.dismiss();
				data.remove(position);
				mOnNewOrderCallBack.OnFinshCallBack(data);
				NewOrderAdapter.this.notifyDataSetChanged();
			}
		}).show();
	}

	/**
	 * Returns the live list that the adapter keeps mutating, not a copy.
	 */
	public ArrayList<YuYueYuZhongBean> getMListData(){
		return data;
	}
	public void setOnNewOrderCallBack(OnNewOrderCallBack mOnNewOrderCallBack) {
		this.mOnNewOrderCallBack = mOnNewOrderCallBack;
	}
	/**
	 * Receives the same list object the adapter edits, after every count change, language pick or
	 * row removal.
	 */
	public interface OnNewOrderCallBack{
		public void OnFinshCallBack(ArrayList<YuYueYuZhongBean> data);
	}
}
