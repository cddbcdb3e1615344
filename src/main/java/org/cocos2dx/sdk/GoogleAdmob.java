/*
 * Ad layer for the game. init configures the shared AdManager with AdMob interstitial, banner and
 * rewarded units under the ADMOB_* keys and records the screen's long side in dp. The static _show
 * methods are the entry points from the game: each posts to the UI thread and calls the matching
 * method on the singleton, so getInstance and init must run first. Results go back to native code
 * through AdvShowCompelete, with each call posted to the GL thread. Pause, win and lose use
 * advDialog with a layout type chosen from screen_dp.
 */
package org.cocos2dx.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.prisario.ads.AdManager;
import com.prisario.ads.AdSettings;
import com.prisario.ads.admob.AdmobProvider;
import com.prisario.ads.core.model.AdSlot;
import com.lb.library.AndroidUtil;
import com.lb.library.ScreenUtil;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

@SuppressLint("NewApi")
public class GoogleAdmob
{

	private static Cocos2dxActivity activity;
	
	private static GoogleAdmob instance = null;
	
	private int screenWidth;
	/**
	 * Stores the longer screen side in dp, so the value does not change with orientation.
	 */
	private int screen_dp;
	public static final String ADMOB_BANNER_MAIN = "ADMOB_BANNER_MAIN";
	public static final String ADMOB_ADVANCENATIVE_MAIN = "ADMOB_ADVANCENATIVE_MAIN";
	public static final String ADMOB_RECT_MAIN = "ADMOB_RECT_MAIN";
	public static final String ADMOB_INTERSTITIAL_MAIN = "ADMOB_INTERSTITIAL_MAIN";
    public static final String ADMOB_REWARDED_MAIN = "ADMOB_REWARDED_MAIN";

	public static native void AdvShowCompelete(int level,int type,boolean success);
	/**
	 * Holds the last answer of isAdvLoaded or isInterstitialAdvLoaded.
	 */
	private static boolean advloaded;
	
	/**
	 * Used by showExitAdv: closes the activity through AndroidUtil.end, then ends the process.
	 */
	Runnable exitRunnable = new Runnable()
	{
		
		@Override
		public void run()
		{
			AndroidUtil.end(activity);
			System.exit(0);
		}
	};
	

	
	public static GoogleAdmob getInstance()
	{
		if (instance == null)
		{
			instance = new GoogleAdmob();
		}
		return instance;
	}
	
	public void init(AppActivity context)
	{
		activity = context;

        // In this class, AdManager.with(null) addresses global settings and the app wall, while
        // calls for one ad unit pass an AdSlot keyed with one of the constants above.
        AdManager.with(null).init(activity.getApplicationContext(), new AdSettings().setEnabled(true)
                .setShowProbability(1.0F)
                .setDebug(false)
                .setEnabled(true)
                .setForceNative(false)
                .setInterstitialEnabled(true)
                .setAdPending(false)
                .setForceInterstitial(true)
                .setForceBanner(true)
                .setInterstitialEnabled(true)
                .setPreloadEnabled(true)
                .addAdUnit(new AdmobProvider().setInterstitialId(ADMOB_INTERSTITIAL_MAIN,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID").setBannerId(ADMOB_BANNER_MAIN,
                        "YOUR_BANNER_AD_UNIT_ID")
                        .setRewardedId(ADMOB_REWARDED_MAIN, "YOUR_REWARDED_AD_UNIT_ID") 
                        ));
				

		
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// Takes the larger of width and height, so 1080x1920 in portrait and 1920x1080 in
		// landscape both give 1920.
		if(height < width){
			screenWidth = width;
		}else{
			screenWidth = height;
		}
		screen_dp = ScreenUtil.px2dip(activity, screenWidth);

	}
	

	public static void _showfullScreenAdv()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				instance.showfullScreenAdv();
			}
		});
	}
	
	public static void _showCountfullScreenAdv(final int level, final int type)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				instance.showCountfullScreenAdv(level,type);
			}
		});
	}
	
	public static void _showEnterAdv()
	{
		activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				instance.showEnterAdv();
			}
		});
	}
	
	public static void _showExitAdv()
	{
		activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				instance.showExitAdv();
			}
		});
	}

    public static void _showPauseWidget()
	{
		activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				instance.showPauseWidget();
			}
		});
	}
	
	public static void _showWinWidget(final int score, final int bestScore, final int totalScore)
	{
		activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				instance.showWinWidget(score, bestScore, totalScore);
			}
		});
	}
	
	public  static void _showLoseWidget()
	{
		activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				instance.showLoseWidget();
			}
		});
	}
	
    public static boolean isAdvLoaded() {
        // Both checks use the interstitial slot and store their answer in advloaded; this one asks
        // isAdAvailable, the other asks isInterstitialReady.
        advloaded = AdManager.with(new AdSlot().setKey(ADMOB_INTERSTITIAL_MAIN)).isAdAvailable();
        return advloaded;
    }
    
    public static boolean isInterstitialAdvLoaded() {
        advloaded = AdManager.with(new AdSlot().setKey(ADMOB_INTERSTITIAL_MAIN)).isInterstitialReady();
               
        return advloaded;
    }

    
    public void showCountfullScreenAdv(final int level, final int type) {
        // The Runnable passed to showInterstitialOrGift moves to the GL thread before reporting
        // back to native code with the same level and type.
        AdManager.with(new AdSlot().setKey(ADMOB_INTERSTITIAL_MAIN)).showInterstitialOrGift(
                activity, false, new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnGLThread(new Runnable() {
                            public void run() {
                                // reports failure when the interstitial is not loaded
                                AdvShowCompelete(level, type, isAdvLoaded());
                            }
                        });

                    }
                });
    }
  
	public void showEnterAdv()
	{
		SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);
		int count = sharedPreferences.getInt("preference_show_count",0);
		// The counter picks the app wall on calls 1, 4, 7 and so on when it is ready. A count of 0
		// gives (0 - 1) % 3 = -1 in Java, so the very first call shows the interstitial.
		boolean showInteractFirst = (count-1)%3 == 0 && AdManager.with(null).isAppWallReady();
		if (!showInteractFirst)
		{
			AdManager.with(new AdSlot().setKey(ADMOB_INTERSTITIAL_MAIN)).showEnterInterstitialAdv(activity, false, new Runnable()
			{
				@Override
				public void run()
				{
					activity.runOnGLThread(new Runnable()
					{
						public void run()
						{
							// Both branches report level 1, type 0 and false to native code.
							AdvShowCompelete(1, 0, false);
						}
					});
				}
			});
		}
		else
		{
			AdManager.with(null).showAppWall(activity, false, new Runnable()
			{
				@Override
				public void run()
				{
					activity.runOnGLThread(new Runnable()
					{
						public void run()
						{
							AdvShowCompelete(1, 0, false);
						}
					});
				}
			});
		}
		
		// The counter advances on every call, whichever ad was chosen, and apply() writes it
		// asynchronously.
		count++;
		sharedPreferences.edit().putInt("preference_show_count", count).apply();
	}

	public void showExitAdv()
	{			
		// With exit enabled, the rate dialog receives exitRunnable; otherwise an exit interstitial
		// gets it. When showExitInterstitialAdv returns false, the app is closed here directly.
		if(AdManager.with(null).getSettings().isExitEnabled())
		{
			AdManager.with(new AdSlot().setKey(ADMOB_INTERSTITIAL_MAIN)).showRateDialog(activity,exitRunnable);
			return;
		}
		else{
			if(AdManager.with(new AdSlot().setKey(ADMOB_INTERSTITIAL_MAIN)).showExitInterstitialAdv(activity, exitRunnable, true)){
				return;
			}
		}
		
		AndroidUtil.end(activity);
		System.exit(0);
	}
    
    public void showPauseWidget(){
        advDialog pauseDialog = null;
        // A screen_dp of 600 or less selects type 6 and larger screens select type 3. Win and lose
        // follow the same rule with 4 or 1 and with 5 or 2, so a long side of 640 dp gives 3, 1
        // and 2.
        if(screen_dp <= 600){
            pauseDialog = new advDialog(activity, 6,true);
        }else{
            pauseDialog = new advDialog(activity, 3,true);
        }
        pauseDialog.show();
        Cocos2dxLuaJavaBridge.dialogdismiss(true);
    }

	
	public void showWinWidget(int score, int bestScore, int totalScore){
		advDialog winDialog = null;
		if(screen_dp <= 600){
			winDialog = new advDialog(activity, 4,true);
		}else{
			winDialog = new advDialog(activity, 1,true);
		}
		
		winDialog.show();
	    winDialog.setScores(score, bestScore, totalScore);
        Cocos2dxLuaJavaBridge.dialogdismiss(true);

	}

	public void showLoseWidget(){
		advDialog loseDialog = null;
		if(screen_dp <= 600){
			loseDialog = new advDialog(activity, 5,true);
		}else{
			loseDialog = new advDialog(activity, 2,true);
		}
		
		loseDialog.show();

        Cocos2dxLuaJavaBridge.dialogdismiss(true);
	}
	

	public void showfullScreenAdv(){
		// Shows the interstitial without any completion report, unlike showCountfullScreenAdv.
		AdManager.with(new AdSlot().setKey(ADMOB_INTERSTITIAL_MAIN)).showInterstitial(activity,false);
	}

	

}
