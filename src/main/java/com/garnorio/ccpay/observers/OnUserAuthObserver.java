/*
 * Lazily created singleton whose updateAction calls every registered OnUserAuthUpdateAction,
 * newest registration first, one at a time.
 */
package com.garnorio.ccpay.observers;

import java.util.ArrayList;
import java.util.List;

public class OnUserAuthObserver {
	
	protected static OnUserAuthObserver mInst = null;
	
	private List<OnUserAuthUpdateAction> mActions = new ArrayList<OnUserAuthUpdateAction>();
	
	protected OnUserAuthObserver(){
		
	}
	
	public static OnUserAuthObserver getInst() {
		synchronized(OnUserAuthObserver.class){
			if(mInst == null){
				mInst = new OnUserAuthObserver();
			}
		}
		return mInst;
	}
	
	public void addOnUserAuthUpdateAction(OnUserAuthUpdateAction action){
		// Registration is idempotent by equals, so repeated adds from one listener do not cause
		// repeated calls.
		if(!mActions.contains(action)){
			mActions.add(action);
		}
	}
	
	public void removeOnUserAuthUpdateAction(OnUserAuthUpdateAction action){
		mActions.remove(action);
	}
	
	public void updateAction(){
		int count = mActions.size();
		for(int i = count - 1; i >= 0 ; i--){
			try {
				OnUserAuthUpdateAction action = mActions.get(i);
				// Each call is wrapped on its own, so a throwing listener is logged without
				// stopping the ones at lower indexes.
				action.updateAction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public interface OnUserAuthUpdateAction{
		void updateAction();
	}
}
