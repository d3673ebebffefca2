/*
 * Lazily created singleton whose updateAction calls every registered OnUserAuthInfoUpdateAction,
 * newest registration first.
 */
package com.garnorio.ccpay.observers;

import java.util.ArrayList;
import java.util.List;

public class OnUserAuthInfoObserver {
	
	protected static OnUserAuthInfoObserver mInst = null;
	
	private List<OnUserAuthInfoUpdateAction> mActions = new ArrayList<OnUserAuthInfoUpdateAction>();
	
	protected OnUserAuthInfoObserver(){
		
	}
	
	public static OnUserAuthInfoObserver getInst() {
		synchronized(OnUserAuthInfoObserver.class){
			if(mInst == null){
				mInst = new OnUserAuthInfoObserver();
			}
		}
		return mInst;
	}
	
	public void addOnUserAuthInfoUpdateAction(OnUserAuthInfoUpdateAction action){
		if(!mActions.contains(action)){
			mActions.add(action);
		}
	}
	
	public void removeOnUserAuthInfoUpdateAction(OnUserAuthInfoUpdateAction action){
		mActions.remove(action);
	}
	
	public void updateAction(){
		// The size is read once and the loop runs backwards. A listener that removes itself during
		// its callback does not cause another to be skipped. One added during the pass is not
		// called until the next pass.
		int count = mActions.size();
		for(int i = count - 1; i >= 0 ; i--){
			try {
				OnUserAuthInfoUpdateAction action = mActions.get(i);
				action.updateAction();
			} catch (Exception e) {
				// A failing listener is logged and the remaining ones are still called.
				e.printStackTrace();
			}
		}
	}
	
	public interface OnUserAuthInfoUpdateAction{
		void updateAction();
	}
}
