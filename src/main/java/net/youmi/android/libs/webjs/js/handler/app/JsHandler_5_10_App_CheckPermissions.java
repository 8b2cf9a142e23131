/*
 * Reports, for each permission name in request array "a", whether the host app holds it. A missing
 * SDK handler or context gives null, and a missing array gives a params code. Otherwise the reply
 * nests the results under "d"."a" as objects that pair each name ("a") with 1 or 0 ("b").
 */
package net.youmi.android.libs.webjs.js.handler.app;

import android.content.Context;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.util.Util_System_Permission;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <br>
 * Function: 权限查询接口<br>
 */
public class JsHandler_5_10_App_CheckPermissions extends JsHandler_abstract_Params_NoPsw_Handler
{
	@Override
	protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo)
	{
		try
		{

			if (sdkHandler == null)
			{
				return null;
			}
			
			Context context = sdkHandler.getApplicationContext();
			if (context == null)
			{
				return null;
			}

			// 这里是需要校验的权限列表
			JSONArray ja_permissions = Basic_JSONUtil.getJsonArray(jo, "a", null);
			if (ja_permissions == null)
			{
				// 数据错误
				return toSimpleCodeJson(Err_Params);
			}
			
			JSONArray ja_rt = new JSONArray();
			for(int i=0;i<ja_permissions.length();i++){
				
				// Entries read back as null are skipped rather than failing the request, so the
				// result array can be shorter than the input; an empty input array yields OK with
				// an empty result array.
				String permission = Basic_JSONUtil.getString(ja_permissions, i, null);
				if(permission==null){
					continue;
				}
				
				JSONObject item = new JSONObject();
				item.put("a", permission);
				if(Util_System_Permission.isWithPermission(context, permission)){
					item.put("b",1);
				}else{
					item.put("b",0);
				}
				ja_rt.put(item);
			}
			
			
			JSONObject rt = toSimpleCodeJson(OK);
			JSONObject rt_d = new JSONObject();
			rt_d.put("a", ja_rt);
			rt.put("d", rt_d);
			
			return rt;
			
			
		}
		catch(Throwable e){}
		
		return null;
	}

}
