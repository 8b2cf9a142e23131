/*
 * Runnable that loads one URL into a WebView when run, doing nothing if either is null and
 * swallowing any exception.
 */
package net.youmi.android.appoffers;

import android.webkit.WebView;

class UrlLoader implements Runnable {
   private WebView  webView;
   private String url;
   UrlLoader(WebView webView ,String url) {
      this.webView = webView;
      this.url = url;
   } 
   @Override
   public void run() {
      try {
         if(webView != null){
        	 if(url != null){
        		 webView.loadUrl(url);
        	 }
         }
      } catch(Exception ex) { }
   }
}
