/*
 * Process-wide registry that keeps callback actions in lists keyed by Context. Callers register
 * actions with addExitActivityObserverAction and must call onActivityDestroy for the same Context
 * themselves. That call takes the whole list out of the map, runs each action once and isolates
 * any exception it throws.
 */
package com.garnorio.ccpay.observers;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity结束时通知在它上面注册的动作，然后移除这些动作
 */
public class ExitActivityObserver {

	private static ExitActivityObserver mInst = null;

	/**
	 * Holds a strong reference to each registered Context until onActivityDestroy removes its
	 * entry.
	 */
	private Map<Context, List<ExitActivityObserverAction>> mActions = new HashMap<Context, List<ExitActivityObserverAction>>();

	public interface ExitActivityObserverAction {
		void onActivityDestroy();
	}

	private ExitActivityObserver() {

	}

	public static ExitActivityObserver getInst() {
		// The lock lets only one instance be created even when threads call getInst at the same
		// time.
		synchronized (ExitActivityObserver.class) {
			if (mInst == null) {
				mInst = new ExitActivityObserver();
			}
		}
		return mInst;
	}

	public void addExitActivityObserverAction(Context context, ExitActivityObserverAction action) {
		List<ExitActivityObserverAction> list = mActions.get(context);
		if (list == null) {
			list = new ArrayList<ExitActivityObserverAction>();
			mActions.put(context, list);
		}
		// Actions equal to one already in the list are ignored, so an action registered twice
		// still runs only once.
		if (!list.contains(action)) {
			list.add(action);
		}
	}

	/**
	 * Activity结束时调用：通知并移除该context的全部动作
	 */
	public void onActivityDestroy(Context context) {
		// The list is removed before the loop, so an action that registers again for the same
		// context during its callback goes into a new list and is not run in this pass.
		List<ExitActivityObserverAction> list = mActions.remove(context);
		if (list != null) {
			for (ExitActivityObserverAction action : list) {
				try {
					// An exception from one action is printed and the remaining actions still run.
					action.onActivityDestroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
