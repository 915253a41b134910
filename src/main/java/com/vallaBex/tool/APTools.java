/*
 * Finds resource IDs by reading static int fields of a named R class through reflection, and wraps
 * Toast creation.
 */
package com.vallaBex.tool;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class APTools {
	/**
	 * 通过反射读取资源ID
	 * @param rClassName 应用的R类名，如 APGlobalInfo.game_R_className
	 * @param type 资源类型，如 "layout"、"id"
	 * @param name 资源名
	 * @return 资源ID，找不到返回0
	 */
	public static int reflectResouce(String rClassName, String type, String name) {
		try {
			// For example, "app.R", "id", "apPwdEdit" reads the field apPwdEdit of the nested
			// class app.R$id; any failure is logged and gives 0.
			return Class.forName(rClassName + "$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			Log.e("APTools", "no resource " + type + "/" + name + ": " + e);
			return 0;
		}
	}
	
	public static Toast makeText(Context context, String msg, int duration) {
		return Toast.makeText(context, msg, duration);
	}
}
