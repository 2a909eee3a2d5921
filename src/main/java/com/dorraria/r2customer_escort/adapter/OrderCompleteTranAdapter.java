/*
 * Shows the translators of a booking as rows with an avatar, a name and a language, and gives each
 * row two tap actions. Tapping the contact text dials the translator's number directly once
 * CommonUtil.isMobileNO accepts it, and asks for CALL_PHONE first if that permission is missing.
 * Tapping the avatar opens TranslatorPersonalDetailActivity for that translator's user id. The
 * Activity is used only for the permission request, while the Context inflates rows, loads images
 * and starts activities.
 */
package com.dorraria.r2customer_escort.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.TranslatorPersonalDetailActivity;
import com.dorraria.r2customer_escort.bean.BookingDetailsBean;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;

import java.util.ArrayList;

public class OrderCompleteTranAdapter extends BaseAdapter {


    private Context mcontext;

    /**
     * Held by reference, not copied; getCount reads its size without a null check, so it must be
     * non-null even though getView checks for null.
     */
    private ArrayList<BookingDetailsBean.Userlist> mlistdata;

    /**
     * Only used as the target of the runtime permission request.
     */
    private Activity mActivity;
    /**
     * Shared by every row's contact listener and reset at the start of each tap, so it holds only
     * the number of the last tapped row.
     */
    private String telephoneNum;



    public OrderCompleteTranAdapter(Activity mActivity, Context mcontext, ArrayList<BookingDetailsBean.Userlist> mlistdata) {
        this.mcontext = mcontext;

        this.mlistdata = mlistdata;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return mlistdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the bean; callers that need the entry must index
        // mlistdata themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Rows are inflated once and their child views cached in the tag; a recycled row reuses
        // the holder and is fully rebound below.
        if (convertView == null) {

            convertView = LayoutInflater.from(mcontext).inflate(
                    R.layout.layout_tran_order, null);
            holder = new ViewHolder();

            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head0);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_language);
            holder.contactText = (TextView) convertView.findViewById(R.id.contact_text);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A field is written with its value when non-empty and cleared otherwise, so nothing of
        // a previously bound row remains.
        if (mlistdata != null) {

            if (!TextUtils.isEmpty(mlistdata.get(position).getLogoimage())) {
                Glide.with(mcontext).load(mlistdata.get(position).getLogoimage()).into(holder.headImage);
            } else {
                // A null model makes Glide show the default head icon, replacing any avatar left
                // in a recycled row.
                Glide.with(mcontext).load((String) null).placeholder(R.mipmap.icon_head).into(holder.headImage);
            }

            if (!TextUtils.isEmpty(mlistdata.get(position).getUsername())) {
                holder.nameText.setText(mlistdata.get(position).getUsername());
            } else {
                holder.nameText.setText("");
            }

            if (!TextUtils.isEmpty(mlistdata.get(position).getLanguage())) {
                holder.numText.setText(mlistdata.get(position).getLanguage());
            } else {
                holder.numText.setText("");
            }



        }
        // Listeners are set again on every bind so they capture this row's position; a recycled
        // view's old listener is replaced.
        holder.contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // only the number of the clicked translator may be dialled
                telephoneNum = null;

                if (mlistdata != null ) {

                    // An empty number leaves telephoneNum null, and null is what reaches the
                    // format check.
                    if( !TextUtils.isEmpty(mlistdata.get(position).getUserphonenumber())){

                        telephoneNum = mlistdata.get(position).getUserphonenumber();

                    }


                }

                // ACTION_CALL dials without a confirmation screen, which is why CALL_PHONE must be
                // granted before startActivity.
                if (CommonUtil.isMobileNO(telephoneNum)) {

                    //直接拨打电话
                    Intent intentPhoneHome1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephoneNum));

                    //检查自己是否有这个权限
                    if (ContextCompat.checkSelfPermission(mcontext,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // This tap does not dial; the result goes to mActivity with request code
                        // 110, and the user must tap again once the permission is granted.
                        ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.CALL_PHONE},
                                110);
                    } else {
                        mcontext.startActivity(intentPhoneHome1);
                    }


                } else {
                    ToastUtil.showShort("手机号格式错误或者为空");
                }


            }
        });
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mcontext,TranslatorPersonalDetailActivity.class);

                Bundle bundle = new Bundle();
                // Appending "" turns the user id into its string form under the key "userId",
                // which the detail activity reads.
                bundle.putString("userId",mlistdata.get(position).getUserid()+"");

                intent.putExtras(bundle);

                mcontext.startActivity(intent);





            }
        });


        return convertView;
    }

    class ViewHolder {

        private ImageView headImage;

        private TextView nameText;

        private TextView numText;

        private TextView contactText;


    }
}
