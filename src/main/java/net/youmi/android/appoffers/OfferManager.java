/*
 * Coordinates offer downloads and video playback events through one shared instance and static
 * state. startOfferTask can store a JavaScript callback string for the offer id, then starts a
 * FileDownloader that reports back to this manager. Each lifecycle callback fans out to every
 * registered listener, with a separate try per listener so one failure doesn't stop the rest.
 * onFileReady then opens the offers activity, and onVideoCompleted then reports the event.
 * Listeners register through addListener and removeListener, and the callback table is filled only
 * by startOfferTask.
 */
package net.youmi.android.appoffers;

import android.content.Context;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedList;

class OfferManager  implements LifecycleListener {

	   /**
	    * Created lazily under the class lock and passed to every FileDownloader as its listener.
	    */
	   private static OfferManager instance = null;

	   /**
	    * Static, so registrations are shared process-wide and last until removed.
	    */
	   private static LinkedList listeners = null;

	   /**
	    * Keys are offer ids boxed as Integer, and values are callback strings kept until
	    * overwritten by a later task with the same id.
	    */
	   private static Hashtable jsCallbacks = null;

	   static synchronized OfferManager getInstance(){
	      if(instance == null){
	         instance = new OfferManager();
	      }
	      return instance;
	   }

	   private static synchronized LinkedList getListeners(){
	      if(listeners == null) listeners = new LinkedList();
	      return listeners;
	   }

	   /**
	    * A null listener is ignored, and the contains check (by equals) stops a listener from
	    * being added twice.
	    */
	   static void addListener(LifecycleListener listener) {
	      try {
	        if(listener == null) return;
	        LinkedList list = OfferManager.getListeners();
	        if(list == null) return;
	        if(!list.contains(listener)) list.add(listener);
	      } catch(Throwable t) { /* no op */ }
	   }

	   /**
	    * Removes at most one entry, which matches addListener's rule of no duplicates.
	    */
	   static void removeListener(LifecycleListener listener) {
	      try {
	        if(listener == null) return;
	        LinkedList list = OfferManager.getListeners();
	        if(list == null || list.size() <= 0) return;
	        if(list.contains(listener)) list.remove(listener);
	      } catch(Throwable t) { /* no op */ }
	   }

	   private static synchronized Hashtable getJsCallbacks() {
	      if(jsCallbacks == null) jsCallbacks = new Hashtable();
	      return jsCallbacks;
	   }

	   /**
	    * The int key is autoboxed, so it matches ids stored by putJsCallback. Absent ids and
	    * lookup errors give null.
	    */
	   static String getJsCallback(int id) {
	      try {
	         Hashtable table = OfferManager.getJsCallbacks();
	         if(!table.containsKey(id)) return null;
	         return (String)table.get(id);
	      } catch(Throwable ex) { return null; }
	   }

	   private static void putJsCallback(int id, String jsCallback) {
	      try {
	         OfferManager.getJsCallbacks().put(id,jsCallback);
	      } catch(Throwable t) { /* no op */ }
	   }

	   /**
	    * Returns true once the downloader thread has been started, not when the download succeeds.
	    * The callback is stored before the start so it is present when events arrive. A null
	    * callback leaves any earlier entry for the id in place.
	    */
	   static boolean startOfferTask(Context context, int id ,String url,String md5,boolean withSound,String slotId,String version, String jsCallback){
	      try {
	         if(jsCallback != null) OfferManager.putJsCallback(id,jsCallback);
	         new FileDownloader(context,OfferManager.getInstance(),id,url,md5,withSound,slotId,version).start();
	         return true;  
	      } catch(Throwable ex) { /* no op */ }
	      return false;
	   }

	   /**
	    * Forwards the progress values unchanged. Iterating by index reads the live list, so
	    * listeners added during the loop can be reached.
	    */
	   @Override
	   public void onTaskProgress(Context context, int id, String text,int percent, int speed){
	      try {
	         LinkedList list = OfferManager.getListeners();
	         if(list == null) return;
	         for(int i=0;i<list.size();i++){
	            try {
	               LifecycleListener listener = (LifecycleListener)list.get(i);
	               if(listener != null) listener.onTaskProgress(context,id,text,percent,speed);
	            } catch(Throwable ex){
	               /* no op */ 
	            }
	         }
	      } catch(Throwable t) { /* no op */ }
	   }

	   /**
	    * Listeners are notified first. Then the activity is launched even if the listener list is
	    * missing. A null file makes getPath throw, which the second try absorbs.
	    */
	   @Override
	   public void onFileReady(Context context, int id, File file,boolean internal,String slotId,String version, boolean withSound){
	      try {
	         LinkedList list = OfferManager.getListeners();
	         if(list != null){
	            for(int i=0;i<list.size();i++){
	               try {
	                  LifecycleListener listener = (LifecycleListener)list.get(i);
	                  if(listener != null) listener.onFileReady(context,id,file,internal,slotId,version,withSound);
	               } catch(Throwable ex){
	                  /* no op */ 
	               }
	            }
	         }
	      } catch(Throwable t) { /* no op */ }

	      try {
	         OffersLauncher.startOffersActivity(context,id,file.getPath(),internal,slotId,version,withSound);
	      } catch(Throwable t){ /* no op */ }
	   }

	   /**
	    * Started and busy events go to no listener.
	    */
	   @Override
	   public void onTaskStarted(Context context, int id){ }

	   @Override
	   public void onTaskBusy(Context context, int id){ }

	   /**
	    * Listeners are notified before the completion report, and each step is guarded separately.
	    */
	   @Override
	   public void onVideoCompleted(Context context, int id, String slotId,String version){
	      try {
	         LinkedList list = OfferManager.getListeners();
	         if(list != null){
	            for(int i=0;i<list.size();i++){
	               try {
	                  LifecycleListener listener = (LifecycleListener)list.get(i);
	                  if(listener != null) listener.onVideoCompleted(context,id,slotId,version);
	               } catch(Throwable ex){
	                  /* no op */ 
	               }
	            }
	         }
	      } catch(Throwable t) { /* no op */ }
	    
	      try {
	    	  DownloadEventReporter.report(context, id,slotId,version, false);
	      } catch(Throwable t) {	      }
	   }

	   /**
	    * Error and prepared events only fan out, with no follow-up action.
	    */
	   @Override
	   public void onVideoError(Context context, int id){
	      try {
	         LinkedList list = OfferManager.getListeners();
	         if(list == null) return;
	         for(int i=0;i<list.size();i++){
	            try {
	               LifecycleListener listener = (LifecycleListener)list.get(i);
	               if(listener != null) listener.onVideoError(context,id);
	            } catch(Throwable ex){
	               /* no op */ 
	            }
	         }
	      } catch(Throwable t) { /* no op */ }
	   }

	   @Override
	   public void onVideoPrepared(Context context, int id){
	      try {
	         LinkedList list = OfferManager.getListeners();
	         if(list == null) return;
	         for(int i=0;i<list.size();i++){
	            try {
	               LifecycleListener listener = (LifecycleListener)list.get(i);
	               if(listener != null) listener.onVideoPrepared(context,id);
	            } catch(Throwable ex){
	               /* no op */ 
	            }
	         }
	      } catch(Throwable t) { /* no op */ }
	   }

	   @Override
	   public void onTaskFailed(Context context, int id, String slotId,String version){
	      try {
	         LinkedList list = OfferManager.getListeners();
	         if(list == null) return;
	         for(int i=0;i<list.size();i++){
	            try {
	               LifecycleListener listener = (LifecycleListener)list.get(i);
	               if(listener!= null) listener.onTaskFailed(context,id,slotId,version);
	            } catch(Throwable ex){
	               /* no op */ 
	            }
	         }
	      } catch(Throwable t) { /* no op */ }
	   }
	}
