/*
 * Opens another app or activity for the web page by one of three types. Type 0 launches by package
 * name, type 1 parses an intent URI, and type 2 opens the URI through a chooser titled from "c".
 * Optional flags come from "d", channel parameters from object "e", and experience time and tips
 * from "f", "h", "i" and "j". Each launch ends in one of two reply builders; both return the OK
 * code and differ only in "d"."a", which is 1 on success and 0 on failure. Bad input gives a
 * params code, and a thrown error gives null.
 */
package net.youmi.android.libs.webjs.js.handler.app;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.basic.Basic_StringUtil;
import net.youmi.android.libs.common.util.Util_System_Display_DisplayInfo;
import net.youmi.android.libs.common.util.Util_System_Intent;
import net.youmi.android.libs.common.util.Util_System_Runtime;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem_GwParam;
import net.youmi.android.libs.webjs.res.R_String;
import net.youmi.android.libs.webjs.widget.toast.YoumiSystemToast;

import org.json.JSONObject;

/**
 * <br>
 * Function: start activity<br>
 */
final public class JsHandler_5_3_App_StartActivity extends JsHandler_abstract_Params_NoPsw_Handler
{
	@Override
	protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo)
	{
		try
		{

			if (sdkHandler == null)
			{
				return toSimpleCodeJson(Err_Exception);
			}

			Context context = sdkHandler.getApplicationContext();
			if (context == null)
			{
				return toSimpleCodeJson(Err_Exception);
			}

			/**
			 * a uri/包名
			 */
			String uri_or_PackageName = Basic_JSONUtil.getString(jo, "a", null);
			if (uri_or_PackageName == null)
			{
				return toSimpleCodeJson(Err_Params);
			}

			/**
			 * b 类型
			 * 0=包名启动
			 * 1=uri启动
			 * 2=uriWithChoose
			 */
			int type = Basic_JSONUtil.getInt(jo, "b", 1);
			// An absent "b" means a URI launch, since the default is 1; any value outside 0 to 2
			// is rejected.
			if (type != 0 && type != 1 && type != 2)
			{
				return toSimpleCodeJson(Err_Params);
			}

			/**
			 * d flags
			 */
			int flags = Basic_JSONUtil.getInt(jo, "d", 0);
			
			
			/**
			 * e  gw参数
			 */
			JsModel_AppItem_GwParam gwParam = new JsModel_AppItem_GwParam();
			
			// Errors while reading the channel object are swallowed, so a malformed "e" leaves
			// gwParam empty and the launch still goes ahead.
			try{
				JSONObject jo_gwParam = Basic_JSONUtil.getJsonObject(jo, "e",null);
				
				if(jo_gwParam!=null){
					String gwRestUrl = Basic_JSONUtil.getString(jo_gwParam, "a",null);//在这里.gwUrl对应的是gwRestUrl..所以这里直接用a
					String gwRsd = Basic_JSONUtil.getString(jo_gwParam, "b",null);
					String gwE = Basic_JSONUtil.getString(jo_gwParam, "c",null);
					String gwExtent = Basic_JSONUtil.getString(jo_gwParam, "d", null);
					
					gwParam.setGwUrl(gwRestUrl);
					gwParam.setRsd(gwRsd);
					gwParam.setGwe(gwE);
					gwParam.setExtend(gwExtent);
				}
			}catch(Throwable e){
				
			}
			
			/**
			 * f 体验时长（单位：秒），h 是否额外任务，i/j 体验提示语
			 */
			int experienceTime_s = Basic_JSONUtil.getInt(jo, "f", 0);
			int isExtraTask = Basic_JSONUtil.getInt(jo, "h", 0);
			
			String openTips = Basic_JSONUtil.getString(jo, "i", null);
			String notCompleteTips = Basic_JSONUtil.getString(jo, "j", null);
			

			// 包名启动
			if (type == 0)
			{
				try {
					// d 为null
					if (jo.isNull("d"))
					{
						if (Util_System_Intent.startActivityByPackageName(context, uri_or_PackageName))
						{
							return startAppSuccessLogic(context,uri_or_PackageName,experienceTime_s,isExtraTask,openTips, notCompleteTips,gwParam,sdkHandler);
						}
						else
						{
							return startAppFailedLogic();
						}
					}
				}catch(Throwable e){}

				if (Util_System_Intent.startActivityByPackageName(context, uri_or_PackageName, flags))
				{
					return startAppSuccessLogic(context,uri_or_PackageName,experienceTime_s,isExtraTask,openTips, notCompleteTips,gwParam,sdkHandler);
				}
				else
				{
					return startAppFailedLogic();
				}
			}

			// uri启动
			else if (type == 1)
			{
				if (Util_System_Intent.startActivityByUri(context, uri_or_PackageName, flags))
				{
					// The package name handed on comes from the URI's data part and is null when
					// the URI has no data or fails to parse.
					return startAppSuccessLogic(context,parsePkgNameFromUri(uri_or_PackageName,flags),experienceTime_s,isExtraTask,openTips, notCompleteTips,gwParam,sdkHandler);
				}
				else
				{
					return startAppFailedLogic();
				}
			}

			// uri withChooser
			else if (type == 2)
			{
				// The chooser title falls back to a string from R_String when "c" is absent.
				String title = Basic_JSONUtil.getString(jo, "c", R_String.getDownload_Open_Type());
				if (Util_System_Intent.startActivityByUriWithChooser(context, uri_or_PackageName, flags, title))
				{
					return startAppSuccessLogic(context,parsePkgNameFromUri(uri_or_PackageName,flags),experienceTime_s,isExtraTask,openTips,notCompleteTips,gwParam,sdkHandler);
				}
				else
				{
					return startAppFailedLogic();
				}
			}

			return null;

		}
		catch(Throwable e){}
		
		return null;
	}

	/**
	 * Builds the OK reply with "d"."a" set to 1.
	 */
	private JSONObject startAppSuccessLogic(Context context,String packageName,int experienceTime_s,int isExtraTask,String openTips,String notCompleteTips,JsModel_AppItem_GwParam gwParam,Interface_SDK_Handler sdkHandler){

		JSONObject rt = toSimpleCodeJson(OK);
		JSONObject detail = new JSONObject();
		Basic_JSONUtil.put(detail, "a", 1);
		Basic_JSONUtil.put(rt, "d", detail);
		return rt;			
		
	}
	
	/**
	 * A failed launch is still reported with the OK code, so the page learns of the failure only
	 * from "d"."a" = 0.
	 */
	private JSONObject startAppFailedLogic(){
		
		try{
			JSONObject rt = toSimpleCodeJson(OK);
			JSONObject d = new JSONObject();
			d.put("a", 0);
			rt.put("d", d);
			return rt;	
		}catch(Throwable e){}
		
		return null;
	}
	
	/**
	 * Parses the URI with the request flags and returns the scheme-specific part of its data, so
	 * "package:abc" gives "abc". Any failure, including an intent with no data, gives null.
	 */
	private String parsePkgNameFromUri(String uri,int flags){
		try
		{							
			Intent intent = Intent.parseUri(uri,flags);		
			return intent.getData().getSchemeSpecificPart();
		}
		catch(Throwable e){}
		return null;
	}
	
	
	/**
	 * 在UI线程中显示居中提示
	 * @param context
	 * @param tips
	 */
	private void showToast(final Context context,final String tips)
	{
		
		//转到UI线程
		if(!Basic_StringUtil.isNullOrEmpty(tips))
		{
			// Null or empty tips show nothing; otherwise the toast is posted to the UI thread,
			// since it works with views.
			Util_System_Runtime.getInstance().runInUiThread(new Runnable()
			{				
				@Override
				public void run()
				{
					try
					{						
						YoumiSystemToast toast = new YoumiSystemToast(context);
						int width=0;
						try
						{
							// The toast width is 90% of the display width, so 1080 px gives 972.
							// If the display lookup throws, the width stays 0.
							width = (int) (Util_System_Display_DisplayInfo.getInstance(context).getDisplayWidth()*0.9);
						}
						catch(Throwable e){}
						
						toast.showCenterToast(tips, Toast.LENGTH_LONG,width);
					}
					catch(Throwable e){}
				}
			});
			
		}
	}

}
