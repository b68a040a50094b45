package com.galtenex.scan.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens, so that logout, lock and exit can close them together.
 */
public class MyApplication {

	private static MyApplication instance;

	private final List<Activity> activityStack = new ArrayList<Activity>();

	public static synchronized MyApplication getAppManager() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** Finishes every screen except those of the given class. */
	public synchronized void finishAllActivity(Class<?> keep) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass() != keep) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}

	/** Finishes every screen, the home screen too. */
	public synchronized void finishAllActivityIncludeHome() {
		finishAllActivity(null);
	}

	public void AppExit(Context context) {
		finishAllActivityIncludeHome();
		Process.killProcess(Process.myPid());
	}
}
