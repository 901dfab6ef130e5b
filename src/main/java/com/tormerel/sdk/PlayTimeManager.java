/*
 * Counts play time in fixed countdown periods on a background looper, reports each period to the
 * server, and applies the returned durations to real-name play limits. start2 builds a
 * HandlerThread whose looper first reports any remaining time saved by an earlier pauseTiming. It
 * then runs a CountDownTimer that records the time left on each tick and, on finish, sends a
 * report and restarts. Each report result goes through checkLimits, which reads RealNameManager's
 * static config and user info and may show one RatingWarningDialog, notify the callback or end the
 * process. pauseTiming stops the timer and persists the last remaining time to SharedPreferences.
 */
package com.tormerel.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.HandlerThread;
import android.util.Log;

import java.util.List;

import com.tormerel.jtlyanalyticsV2.addiction.tool.SdkAsyncTask;

public class PlayTimeManager {
	/**
	 * Created lazily by getInstance; all timer and countdown state lives on this one object.
	 */
	public static PlayTimeManager instance;
	/**
	 * Countdown length in milliseconds. countdownTime starts equal to it, and start2 replaces it
	 * when given a positive second count.
	 */
	public int defaultCountdown = 2 * 60 * 1000;// 120 second
	public int countdownTime = defaultCountdown;
	/**
	 * -1 marks the second count as not yet computed; getCountdownSeconds fills it in.
	 */
	public int cachedSeconds = -1;
	
	public static RatingWarningDialog dialog;
	// SS 时间频率
	public int tickInterval = 30000;
	/**
	 * Milliseconds left in the running period as of the last tick, and zero when a period has just
	 * started. This is the value pauseTiming persists and start2 later reports.
	 */
	public long costTime = 0;
	/**
	 * Static, so the tourist reminder appears at most once per process.
	 */
	public static boolean tipShown = false;

	public CountDownTimer timer = null;
	/** The thread whose looper runs the timer; stopTimer quits it. */
	public HandlerThread timerThread = null;
	public Activity activity;
	public boolean inMainProcess = true;
	
	/**
	 * The method is already synchronized, so the inner check and lock repeat that guarantee;
	 * concurrent first calls still get a single instance.
	 */
	public static synchronized PlayTimeManager getInstance(){
		if(instance==null){
			synchronized(PlayTimeManager.class){
				if(instance==null){
					instance=new PlayTimeManager();
				}
			}
		}
		return instance;
	}
	
	/** 暂停计时，并保存时间 */
	public void pauseTiming(Context context) {
		stopTimer();
		saveCostTime(context);
	}
	
	/**
	 * Cancels the timer and quits its looper thread so no more ticks or finishes run. Both fields
	 * are cleared, so a later start2 builds fresh ones.
	 */
	private void stopTimer() {
		if (timer != null) timer.cancel();
		timer = null;
		// Also ends a timer that the thread has not built yet.
		if (timerThread != null) timerThread.quit();
		timerThread = null;
	}
	
	/**
	 * activity must be assigned before isMainProcess, which reads it. Outside the app's main
	 * process nothing is started.
	 */
	public void start2(final Activity activity, int countdownSeconds) {
		this.activity = activity;
		this.inMainProcess = isMainProcess();
		if(!inMainProcess){
			Log.i("LYSDK", "no the MainProcess");
			return;
		}
		// Worked case: countdownSeconds 30 gives countdownTime 30000. Because tickInterval 30000
		// is not below that, tickInterval becomes 10000 and stays reduced for later calls. A count
		// of 0 or less keeps the previous countdownTime.
		if (countdownSeconds > 0)
			this.countdownTime = countdownSeconds * 1000;
		if(tickInterval>=countdownTime)
			tickInterval = this.countdownTime/3;

		LogUtil.logDebugObject("startStaticscicsTask by countdownTime = "
				+ countdownTime + "   rate = " + tickInterval);

		// Any timer from an earlier call is stopped first, so two countdowns never run together.
		stopTimer();
		if (countdownTime <= 0) {
			LogUtil.logDebugObject("countdownTime must bigger than zero, current countdownTime =  "+countdownTime);
			return;
		}
		
		// The timer is built inside onLooperPrepared so its callbacks run on this thread's looper
		// instead of the caller's. The saved time is also read here, off the calling thread.
		timerThread = new HandlerThread("countdownTime"){   
		    @Override
		    public void onLooperPrepared() {
				loadCostTime(activity);
				if (costTime != 0) {		// 有已保存的计时，先上报再重新计时
					resumeTimer();
				}else{
					createNewTimer(activity).start();
				}
		    }   
	    };
		timerThread.start();
	}
	
    /**
     * Looks up the name of the process whose pid matches this one and compares it with the package
     * name. The result is false when no activity is set or when no entry matches, because
     * processName then stays empty.
     */
    public boolean isMainProcess(){  
		boolean isMain = false;
        Application application = null;
        if(activity!=null){
            application = activity.getApplication();
        }else{
        	return isMain;
        }
        if(application!=null){
        	int pid = android.os.Process.myPid();
        	String processName = "";
            ActivityManager am = (ActivityManager) application.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcessInfos) {
            	if (runningAppProcessInfo.pid == pid) {
            		processName = runningAppProcessInfo.processName;
            	}
            }
            //获取Context的包名  
            String compareName = application.getApplicationContext().getPackageName();
            Log.i("LYSDK", "currentProcessName = "+processName+"PackageName"+compareName);
            if (processName.equals(compareName)) {
            	isMain = true;
			}
        }
        return isMain;
    }
  
	private void saveCostTime(final Context context) {
		// A one-shot HandlerThread commits the value off the caller's thread and quits its own
		// looper afterwards. costTime is read when that looper is ready, not at the moment
		// pauseTiming was called.
		new HandlerThread("saveCountTime"){   
		    @Override
		    public void onLooperPrepared() {
		    	SharedPreferences saved = context.getSharedPreferences("GameDurationStatistics",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = saved.edit();
				editor.putLong("costTime", costTime);
				editor.commit();
				LogUtil.logDebugObject("save costtime = " + costTime);
				quit();
		    }   
	    }.start();
	}

	public void loadCostTime(Context context) {
		SharedPreferences saved = context.getSharedPreferences(
				"GameDurationStatistics", Context.MODE_PRIVATE);
		// Zero when nothing was saved, which start2 treats as a fresh start.
		costTime = saved.getLong("costTime", 0);
	}
	
	/**
	 * Worked case: a saved costTime of 45000 sends a report with intervalSec 45, then the full
	 * countdown restarts. costTime is zeroed first so the new timer does not reuse it.
	 */
	private void resumeTimer() {
		if(costTime>0){
			new DurationReportTask((int) (costTime/1000)).execute();
		}
		costTime = 0;
		timer = createNewTimer(activity).start();
	}
	
	/**
	 * Stores the new timer in the timer field as well as returning it. Every caller here zeroes
	 * costTime first, so each period lasts countdownTime.
	 */
	private CountDownTimer createNewTimer(final Activity activity) {
		LogUtil.logErrorDefault("createNewTimer"+countdownTime);
		//存储时间不为0则直接赋值存储时间,否则为规定时间
		long totalTime = costTime != 0 ? costTime : countdownTime;
		// 1000ms = 1s
		timer = new CountDownTimer(totalTime, tickInterval) { // SS 时间频率
			@Override
			public void onTick(long millisUntilFinished) {
				// Kept so pauseTiming can save the time still left in this period.
				costTime = millisUntilFinished;
				LogUtil.logErrorWithTag("rating", "costTime: "+costTime);
			}

			@Override
			public void onFinish() {
				LogUtil.logErrorWithTag("rating", "onFinish");
				
				// The no-argument task sends intervalSec -1.
				new DurationReportTask().execute();
				costTime = 0;
				// Restarting from onFinish makes the countdown repeat, with one report per period,
				// until stopTimer cancels it.
				timer = createNewTimer(activity).start();
			}
		};
		return timer;
	}

	/** 时间上报回调方法，后台判断，客户端响应 {@link RatingWarningDialog} */
	public class DurationReportTask extends SdkAsyncTask<ReportTimeResult> {

		/**
		 * Seconds of play carried by the report; resumeTimer passes the saved remainder.
		 */
		public int intervalSec = -1;

		public DurationReportTask(int intervalSec) {
			this.intervalSec = intervalSec;
		}

		public DurationReportTask() {
		}
		
		@Override
		public void onPostExecute(ReportTimeResult result) {
			checkLimits(result);
		}
		
		@Override
		public Activity getOwnerActivity() {
			return activity;
		}
		
		@Override
		public ReportTimeResult doInBackground() {
			// Sends RealNameManager's user id, package name and real-name flag along with
			// intervalSec. onPostExecute hands the result to checkLimits.
			return TimeReporter.requestTimeReport(activity, RealNameManager.userId, RealNameManager.packageName, RealNameManager.realNameFlag, intervalSec);
		}
    
		@Override
		public void onCancelled() {
		}
	}
	
	/**获取倒计时间，单位：秒*/
	public int getCountdownSeconds(){
		// Once a positive value is cached, later changes to countdownTime are not reflected; for
		// example, 120000 ms caches 120.
		if(cachedSeconds<=0){
			cachedSeconds = countdownTime/1000;
		}
		return cachedSeconds;
	}
	/**
	 * Does nothing for a null result, missing config or info, or limitStatus 0. Tourists (the
	 * default type) are checked against the hard limit before the reminder, and adults are exempt.
	 * Every other level is checked against the daily maximum first and the ban time second, so at
	 * most one branch acts per report.
	 */
	public void checkLimits(ReportTimeResult result){
			if (result == null) {
				return;
			}
			if (RealNameManager.realNameConfig == null || RealNameManager.realNameConfig.limitStatus == 0) {
				return;
			}

			// 0：15天重置，1：每天重置
			LogUtil.logErrorDefault("游客限制时间重置，超过限制可重新登录。0：15天重置，1：每天重置==========" + RealNameManager.realNameConfig.touristResetType);
			LogUtil.logErrorDefault("未实名(游客)玩家累计最大游戏时长，单位：秒 = " + RealNameManager.realNameConfig.touristMaxDuration);
			LogUtil.logErrorDefault("未成年人每天最大游戏时长，单位：秒=" + RealNameManager.realNameConfig.juvenileDailyMaxDuration);
			LogUtil.logErrorDefault("未成年人禁止登陆时间点，格式：时间戳=" + RealNameManager.realNameConfig.juvenileBanTime);
			LogUtil.logErrorDefault("上报间隔时间，单位：秒=" + RealNameManager.realNameConfig.reportInterval);
			LogUtil.logErrorDefault("未实名(游客)提前通知退出时间 =" + RealNameManager.realNameConfig.touristTipDuration);

			LogUtil.logErrorDefault("curDayDuration=" + result.getCurDayDuration() + "  totalDuration = "
					+ result.getTotalDuration() + " currentTime = " + result.getCurrentTime());
			
			if (RealNameManager.realNameInfo == null || RealNameManager.realNameConfig == null) {
				return;
			}

			RealNameManager.realNameInfo.reset();

			if (RealNameManager.realNameInfo.getRealNameType() == RealNameInfo.defaultRealNameType) {
				if (isTouristLimitReached(result)) {
					LogUtil.logErrorDefault("===达到游客最长时长限制退出游戏==");
					if (RealNameManager.realNameCallback != null) {
						RealNameManager.realNameCallback.onForceExit(1);
					}
					RealNameManager.getInstance().attachContext(activity);
					// The logout dialog replaces any open dialog, because showDialog skips its
					// work while the field is still set.
					dismissDialog();
					showDialog(RatingWarningDialog.TYPE_LOGOUT, RealNameManager.realNameConfig.touristLimitMessage,
							new RatingWarningDialog.ConfirmListener() {
								@Override
								public void onConfirm() {

								}

								@Override
								public void cancel() {
									dialog = null;
									android.os.Process.killProcess(android.os.Process.myPid()); // 游客达到时长退出游戏
								}
							});
				} else if (isTouristTipReached(result)) {
					LogUtil.logErrorDefault("===达到游客时长提醒==");
					// Returns without showing anything when the reminder was already shown in this
					// process.
					if (tipShown)
						return;
					tipShown = true;
					showDialog(RatingWarningDialog.TYPE_LOGIN, RealNameManager.realNameConfig.touristTipMessage, new RatingWarningDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							dialog = null;
							if (RealNameManager.realNameCallback != null) {
								RealNameManager.realNameCallback.onTipConfirm();
							}
						}
						
						@Override
						public void cancel() {
							dialog = null;
							if (RealNameManager.realNameCallback != null) {
								RealNameManager.realNameCallback.onTipCancel();
							}
						}
					});
				}
				return;
			}
			
			if (RealNameManager.realNameInfo.getRealNameType() == RealNameInfo.levelAdult) {
				return;
			}
			
			// Juvenile branches do not dismiss an open dialog, so the callback still fires but the
			// new dialog is skipped if one is showing.
			if (result.getCurDayDuration() >= RealNameManager.realNameConfig.juvenileDailyMaxDuration) {
				LogUtil.logErrorDefault("===达到未成年当天游戏时长限制==");
				LogUtil.logErrorDefault("未成年限制 JuvenilesLimmit = " + RealNameManager.realNameConfig.juvenileDailyMaxDuration + "  logout by curDayDuration = " + result.getCurDayDuration());
				if (RealNameManager.realNameCallback != null) {
					RealNameManager.realNameCallback.onForceExit(2);
				}
				RealNameManager.getInstance().attachContext(activity);
				showDialog(RatingWarningDialog.TYPE_JUVENILE_LIMIT, RealNameManager.realNameConfig.juvenileLimitMessage, new RatingWarningDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						
					}
					
					@Override
					public void cancel() {
						dialog = null;
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			} else if (result.getCurrentTime() > RealNameManager.realNameConfig.juvenileBanTime) {
				LogUtil.logErrorDefault("===未成年当天游戏禁止时间限制==");
				LogUtil.logErrorDefault("未成年限制 curDayEndGameTime = " + RealNameManager.realNameConfig.juvenileBanTime + "  logout by currentTime = " + result.getCurrentTime());
				if (RealNameManager.realNameCallback != null) {
					RealNameManager.realNameCallback.onForceExit(4);
				}
				RealNameManager.getInstance().attachContext(activity);
				showDialog(RatingWarningDialog.TYPE_JUVENILE_BAN, RealNameManager.realNameConfig.juvenileBanMessage, new RatingWarningDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						
					}
					
					@Override
					public void cancel() {
						dialog = null;
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}

	}
	
	/**判断是否达到游客时长限制*/
	private boolean isTouristLimitReached(ReportTimeResult result){
		// Worked case: with touristMaxDuration 3600 and reset type 1, a curDayDuration of 3600
		// reaches the limit. With any other reset type, totalDuration is compared instead.
		if(RealNameManager.realNameConfig.touristResetType ==1){ // 0：15天重置，1：每天重置
			if(result.getCurDayDuration() >= RealNameManager.realNameConfig.touristMaxDuration){
				LogUtil.logErrorDefault("游客限制" + "TouristLimit= " + RealNameManager.realNameConfig.touristMaxDuration + "  logout by curDayDuration = " + result.getCurDayDuration());
				return true;
			}
		}else{
			if(result.getTotalDuration() >= RealNameManager.realNameConfig.touristMaxDuration){
				LogUtil.logErrorDefault("游客限制" + "totalDurationLinmit = " + RealNameManager.realNameConfig.touristMaxDuration + "  logout by totalDurationLinmit = " + result.getTotalDuration());
				return true;
			}
		}
		return false;
	}
	/**判断是否达到游客时长提醒*/
	private boolean isTouristTipReached(ReportTimeResult result){
		// Same comparison as the limit check, but against touristTipDuration.
		if(RealNameManager.realNameConfig.touristResetType ==1){ // 0：15天重置，1：每天重置
			if(result.getCurDayDuration() >= RealNameManager.realNameConfig.touristTipDuration){
				LogUtil.logErrorDefault("游客提示" + "TouristLimit= " + RealNameManager.realNameConfig.touristTipDuration + "  tip by curDayDuration = " + result.getCurDayDuration());
				return true;
			}
		}else{
			if(result.getTotalDuration() >= RealNameManager.realNameConfig.touristTipDuration){
				LogUtil.logErrorDefault("游客提示" + "totalDurationLinmit = " + RealNameManager.realNameConfig.touristTipDuration + "  tip by totalDurationLinmit = " + result.getTotalDuration());
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Listeners otherwise clear the field themselves when their dialog closes.
	 */
	private void dismissDialog(){
		if(dialog!=null){
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * The dialog is built on the activity's UI thread, and activity must be non-null. The static
	 * field allows at most one dialog at a time, so a second request is only logged.
	 */
	private void showDialog(final int type, final String message, final RatingWarningDialog.ConfirmListener confirmListener){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(dialog == null){
					dialog = new RatingWarningDialog(activity, type, message, confirmListener);
					dialog.show();
				}else{
					LogUtil.logErrorDefault("dialog is show");
				}
			}
		});
	}
}
