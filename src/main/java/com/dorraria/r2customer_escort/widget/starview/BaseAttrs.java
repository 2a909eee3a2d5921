/*
 * Base for attribute holders: -1 marks an unset value, and the application instance serves as
 * Context.
 */
package com.dorraria.r2customer_escort.widget.starview;

import android.content.Context;

import com.dorraria.r2customer_escort.base.BaseApplication;

public class BaseAttrs {
	public static final int INVAILD_VALUE = -1;
	protected Context mContext = BaseApplication.getInstance();

	protected BaseAttrs() {
	}
}
