/*
 * Keeps the signed-in player's state in public static fields that the game assigns directly, so
 * every caller shares one copy; the singleton instance holds only the Activity given to
 * attachContext. RealNameConfig carries the limits and dialog texts, and RealNameCallback receives
 * forced exits and the two tip choices.
 */
package com.tormerel.sdk;

import android.app.Activity;

/**
 * What the game tells the play-time limiter about the signed-in player: who it is, its real-name
 * state, the limits that apply and where to report a forced exit.
 */
public class RealNameManager {
	private static RealNameManager instance;

	public static String userId;
	public static String packageName;
	public static int realNameFlag;
	public static RealNameConfig realNameConfig;
	public static RealNameInfo realNameInfo;
	public static RealNameCallback realNameCallback;
	public static int loginMode;

	private Activity activity;

	public static synchronized RealNameManager getInstance() {
		if (instance == null) {
			instance = new RealNameManager();
		}
		return instance;
	}

	/** The activity that shows the limiter's dialogs. */
	public void attachContext(Activity activity) {
		// Stored on the single instance; a later call replaces it, and until then the Activity
		// stays referenced.
		this.activity = activity;
	}

	/** Limits in seconds (juvenileBanTime is a time stamp in ms) and the dialog texts. */
	public static class RealNameConfig {
		/** 0 turns the limiter off. */
		public int limitStatus;
		/** 0: tourist time resets every 15 days, 1: every day. */
		public int touristResetType;
		public long touristMaxDuration;
		public long touristTipDuration;
		public long juvenileDailyMaxDuration;
		public long juvenileBanTime;
		public int reportInterval;
		public String touristLimitMessage;
		public String touristTipMessage;
		public String juvenileLimitMessage;
		public String juvenileBanMessage;
	}

	public interface RealNameCallback {
		/** 1: tourist limit, 2: juvenile daily limit, 4: juvenile ban time. */
		void onForceExit(int type);

		void onTipConfirm();

		void onTipCancel();
	}
}
