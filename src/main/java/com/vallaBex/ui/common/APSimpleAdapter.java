/*
 * Passes everything straight to SimpleAdapter, which fills each row of the resource layout by
 * putting the value under each from key into the view whose ID sits at the same index in to.
 */
package com.vallaBex.ui.common;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 交易明细列表的适配器
 */
public class APSimpleAdapter extends SimpleAdapter {
	public APSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
