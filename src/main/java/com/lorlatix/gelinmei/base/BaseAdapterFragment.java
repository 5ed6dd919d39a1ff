/*
 * Fragment base that keeps one inflated root view for the fragment's lifetime and holds its host
 * as a MainActivity. initView inflates and injects the layout once, then returns the same view on
 * later calls. start runs initData and then setListener, and the defaults are empty.
 */
package com.lorlatix.gelinmei.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lorlatix.gelinmei.activity.MainActivity;

public class BaseAdapterFragment extends BaseFragment {
	public View rootView;  
    public MainActivity mActivity;  
      
         @Override  
          public void onAttach(Activity activity) {  
                  super.onAttach(activity);  
                  // The host must be a MainActivity, since any other activity throws
                  // ClassCastException here.
                  mActivity = (MainActivity) activity;   
                  
                  
          } 
          
          
          // 复用已创建的布局，首次创建时注入视图并初始化
          protected View initView(LayoutInflater inflater,int layouId){  
              // A reused rootView is detached from its old parent, because a view that still has a
              // parent cannot be added to a new container.
              if (rootView != null) {  
                  ViewGroup paraent = (ViewGroup) rootView.getParent();  
                  if(paraent !=null){  
                      paraent.removeView(rootView);  
                  }  
              }
              else {  
                      rootView = inflater.inflate(layouId, null);  
                      ViewUtils.inject(this, rootView);  
                      // start runs only when the view is first inflated, so data and listeners are
                      // set once per fragment instance.
                      start();
                     
                  } 
              
              return rootView;
              
          }  
          

          public void start() {  
              initData();
              setListener();
          }
          
          public void initData() {
        	  
        	}

          public void setListener() {
        	   
        	}
}
