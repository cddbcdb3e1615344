/*
 * Thin wrapper over AppWallManager. init registers the manager and keeps the context, which must
 * be a Cocos2dxActivity, and the static methods then act through that activity.
 */
package org.cocos2dx.sdk;

import android.content.Context;

import com.prisario.appwall.AppWallCallback;
import com.prisario.appwall.AppWallManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppWall_SDK
{
	private static int num = 1;
	private static Cocos2dxActivity activity;
	
	private static AppWall_SDK instance = null;
	
	public static void IntentActivity()
	{
		// Posts the app wall to the UI thread, so it can be called from the game thread once init
		// has run.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				 AppWallManager.getInstance().openAppWall(activity);
				 					
			}
		});
	}
	public static AppWall_SDK getInstance()
	{
		if (instance == null)
		{
			instance = new AppWall_SDK();
		}
		return instance;
	}
	
	public void init(Context context)
	{
		AppWallManager.getInstance().init(context, new AppWallCallback());
		activity = (Cocos2dxActivity) context;
	}
	public static int getNum()
	{
		// Reads the count from AppWallManager, not from the num field that setNum sets.
		return AppWallManager.getInstance().getNewAppCount();
	}
	
	public void setNum(int to)
	{
		if(to != num){
			num = to;
		}
	}
	
	public static void getTitleNum(){
		activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run()
			{
				
			}
		});
		
	}
}
