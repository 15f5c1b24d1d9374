/*
 * Extends WebView only to change key handling; its three constructors pass their arguments
 * straight to WebView.
 */
package org.cocos2dx.gamebase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

public class NewWebView extends WebView {

	public NewWebView(Context context)
	{
		super(context);
	}
	public NewWebView(Context context, AttributeSet attrs)
	{
		  super(context,attrs);
	}
	public NewWebView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		  super(context,attrs,defStyleAttr);
	}
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 // 拦截返回键，其余按键不处理
		 if(KeyEvent.KEYCODE_BACK == keyCode){
			 return true;
		  }
		  // Other keys return false without calling super, so WebView's own onKeyDown never
		  // receives them.
		  return false;
	}

}
