/*
 * Static bridge between the game and Google Play Games leaderboards, built around one shared
 * GoogleApiClient and the activity passed to init, which must run before any other method. While
 * the client is disconnected, the commit methods keep the highest score of each kind in the
 * "zuma_save" preferences and start a connection. onConnected then submits each stored value above
 * zero and resets it to 0. The is_connecting flag keeps repeated calls from issuing overlapping
 * connect requests.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.plus.Plus;

public class RankGoogleServer
{
	
	static AppActivity context;
	static GoogleApiClient mGoogleApiClient;
	/**
	 * Set just before connect() is called and cleared on connect, suspension and failure;
	 * setIsConnecting lets other code change it.
	 */
	static boolean is_connecting;
	static int RC_SIGN_IN = 10002;
	private static final int REQUEST_LEADERBOARD = 10001;
	static String mAccountName;
	
	
	public static void commitexp(final int score)
	{
		if(!mGoogleApiClient.isConnected())
		{
			SharedPreferences table = context.getSharedPreferences("zuma_save", Activity.MODE_PRIVATE);
			int temp = table.getInt("exp", 0);
			// Only a higher score replaces the stored one: with 300 saved, commitexp(250) keeps
			// 300 and commitexp(500) stores 500, which onConnected later submits.
			if(score > temp)
			{
				table.edit().putInt("exp", score).commit();
			}
			if(!is_connecting)
			{
				is_connecting = true;
				mGoogleApiClient.connect();
			}
			return;
		}
		// When connected, the score goes straight to the leaderboard and the stored value is left
		// alone.
		Games.Leaderboards.submitScore(mGoogleApiClient, "YOUR_EXP_LEADERBOARD_ID", score);
	}
	
	public static void commitlevel(final int score)
	{
		if(!mGoogleApiClient.isConnected())
		{
			SharedPreferences table = context.getSharedPreferences("zuma_save", Activity.MODE_PRIVATE);
			int temp = table.getInt("section_level", 0);
			if(score > temp)
			{
				table.edit().putInt("section_level", score).commit();
			}
			if(!is_connecting)
			{
				is_connecting = true;
				mGoogleApiClient.connect();
			}
			
			return;
		}
		Games.Leaderboards.submitScore(mGoogleApiClient, "YOUR_LEVEL_LEADERBOARD_ID", score);
	}
	
	public static void commitscore(final int score)
	{
		if(!mGoogleApiClient.isConnected())
		{
			SharedPreferences table = context.getSharedPreferences("zuma_save", Activity.MODE_PRIVATE);
			int temp = table.getInt("total_score", 0);
			if(score > temp)
			{
				table.edit().putInt("total_score", score).commit();
			}
			if(!is_connecting)
			{
				is_connecting = true;
				mGoogleApiClient.connect();
			}
			return;
		}
		Games.Leaderboards.submitScore(mGoogleApiClient, "YOUR_SCORE_LEADERBOARD_ID", score);
	}
	
	public static void disconnect()
	{
		if(mGoogleApiClient != null)
		{
			mGoogleApiClient.disconnect();	
		}
	}

	public static void getAllLeaderboards()
	{
		// Unlike the commit methods, this connect call neither checks nor sets is_connecting, and
		// the leaderboards are not shown on this call.
		if(!mGoogleApiClient.isConnected())
		{
			mGoogleApiClient.connect();
			return;
		}
		context.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),REQUEST_LEADERBOARD);
	}
	
	public static boolean getConnectedPlayers()
	{
		// Returns true as soon as the load has been started; the players arrive later in the
		// callback, which releases the buffer after use.
		if (!mGoogleApiClient.isConnected()) {
			return false;
		}
		Games.Players.loadConnectedPlayers(mGoogleApiClient, false)
		.setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
			@Override
			public void onResult(Players.LoadPlayersResult playersData) {
				PlayerBuffer playerBuffer = playersData.getPlayers();
				for (Player player : playerBuffer) {
				}
				playerBuffer.release();
			}
		});

		return true;
	}
	public static void init(final AppActivity context)
	{
		is_connecting = false;
		RankGoogleServer.context = context;
		mGoogleApiClient = new GoogleApiClient.Builder(context)
		.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

			@Override
			public void onConnected(Bundle bundle) {
				// The client is now connected, so the commit calls below submit directly instead
				// of saving again, and each stored value is then zeroed so it is sent only once.
				is_connecting = false;
				
				SharedPreferences table = context.getSharedPreferences("zuma_save", Activity.MODE_PRIVATE);
				int temp = table.getInt("total_score", 0);
				if(temp > 0)
				{
					commitscore(temp);
					table.edit().putInt("total_score", 0).commit();
				}
				
				temp = table.getInt("section_level", 0);
				if(temp > 0)
				{
					commitlevel(temp);
					table.edit().putInt("section_level", 0).commit();
				}
				
				temp = table.getInt("exp", 0);
				if(temp > 0)
				{
					commitexp(temp);
					table.edit().putInt("exp", 0).commit();
				}
			}

			@Override
			public void onConnectionSuspended(int i) {
				is_connecting = false;
				// Retries at once after a suspension, without setting is_connecting.
				mGoogleApiClient.connect();
			}
		})
		// 连接失败监听器
		.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
			
			@Override
			public void onConnectionFailed(ConnectionResult result) {
				Log.e("--->", "onConnectionFailed  getErrorCode:"
						+ result.getErrorCode());
				is_connecting = false;
				// If a resolution exists, the activity is asked to show it under RC_SIGN_IN; if
				// its intent cannot be sent, another connect is tried.
				if (result.hasResolution()) {
					try {
						result.startResolutionForResult(context, RC_SIGN_IN);
						
					} catch (IntentSender.SendIntentException e) {
						mGoogleApiClient.connect();
					}
				} 
				// A missing Google services app is reported to the player.
				if(result.getErrorCode() == ConnectionResult.SERVICE_MISSING)
				{
					Toast.makeText(context,"This device is not installed google server",Toast.LENGTH_SHORT).show();
				}
				else
				{
					result.getErrorCode();
					result.toString();
				}
				
			}
		}).addApi(Games.API).addScope(Games.SCOPE_GAMES)
		// 添加Google+支持
		.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
		// 添加Drive支持
		.addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER)
		// 创建GoogleApiClient实例
		.build();
	}
	public static void login() {
		if (!mGoogleApiClient.isConnected() ) {
			Log.e("google", "login  2");
			
			is_connecting = true;
			mGoogleApiClient.connect();
		}
	}
	public static void setIsConnecting(boolean is)
	{
		is_connecting = is;
	}
	
	public static void showLeaderboards(final String leaderboards_id)
	{
		Log.e("", "showLeaderboards");
		// When connected, shows one leaderboard; otherwise it only starts a connection, so the
		// call has to be repeated once connected.
		if(mGoogleApiClient.isConnected() )
		{
			context.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboards_id), REQUEST_LEADERBOARD);
		}
		else
		{
			if(!is_connecting)
			{
				is_connecting = true;
				mGoogleApiClient.connect();
			}
		}
	}
	

}
