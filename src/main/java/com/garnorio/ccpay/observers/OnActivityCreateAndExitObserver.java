/*
 * Keeps a process-wide list of callbacks that are each asked to finish when onActivityDestroy
 * runs; the list is empty once that call returns.
 */
package com.garnorio.ccpay.observers;

import java.util.ArrayList;
import java.util.List;

public class OnActivityCreateAndExitObserver {

	private static OnActivityCreateAndExitObserver mInst = null;
	private static Object mLock = new Object();
	
	private List<OnActivityExitObserverAction> mActions = new ArrayList<OnActivityExitObserverAction>();
	
	public interface OnActivityExitObserverAction{
		void finish();
	}
	
	private OnActivityCreateAndExitObserver(){
		
	}
	
	public static OnActivityCreateAndExitObserver getInst() {
		synchronized(OnActivityCreateAndExitObserver.class){
			if(mInst == null){
				mInst = new OnActivityCreateAndExitObserver();
			}
		}
		return mInst;
	}
	
    /**
     * contains uses equals, so an action registered twice is stored once.
     */
    public void addExitActivityObserverAction(OnActivityExitObserverAction action){
    	if(!mActions.contains(action)){
    		mActions.add(action);
    	}
    }
    
    public void removeExitActivityObserverAction(OnActivityExitObserverAction action){
    	if(mActions != null){
    		mActions.remove(action);
    	}
    }

	public void onActivityDestroy() {
		if (mActions != null) {
			// Walks from the end so removing index i does not shift entries still to be visited.
			// An action whose finish throws stays in place until the clear below.
			for (int i = mActions.size() - 1; i >= 0; i--) {
				OnActivityExitObserverAction action = mActions.get(i);
				try {
					action.finish();
					mActions.remove(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			mActions.clear();
		}
	}
}
