/*
 * Holds registered payment callbacks but forwards each pay result only to the most recently added
 * one.
 */
package com.garnorio.ccpay.observers;

import com.garnorio.ccpay.utils.pay.OnPayAction;

import java.util.ArrayList;
import java.util.List;

public class OnPayObserver {
	
	protected static OnPayObserver mInst = null;
	
	private List<OnPayAction> mActions = new ArrayList<OnPayAction>();
	
	protected OnPayObserver(){
		
	}
	
	public static OnPayObserver getInst() {
		synchronized(OnPayObserver.class){
			if(mInst == null){
				mInst = new OnPayObserver();
			}
		}
		return mInst;
	}
	
	/**
	 * An action that is already present is not re-added, so it keeps its old position and does not
	 * become the receiver again.
	 */
	public void addOnPayAction(OnPayAction action){
		if(!mActions.contains(action)){
			mActions.add(action);
		}
	}
	
	public void onPayResult(int result){
	    // With no actions the result is dropped, and an exception from the callback is swallowed.
	    if(mActions.size() > 0){
	        try {
                mActions.get(mActions.size() - 1).onPayResult(result);
            } catch (Exception e) {
            }
	    }
	}
	
	public void removeOnPayAction(OnPayAction action){
		mActions.remove(action);
	}
}
