/*
 * Keeps at most three DownloadFile objects active and holds the rest in FIFO order, numbering the
 * waiting ones 1, 2, 3 and so on in their records' queue order. Removing an active entry promotes
 * and resumes the head of the queue, and every removal renumbers the entries left waiting.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;
import java.util.LinkedList;

public class DownloadQueue {
	 private  LinkedList<DownloadFile> mQueue;
	 private ArrayList<DownloadFile> mActiveDownloads;
	 public DownloadQueue() {
		 mActiveDownloads = new ArrayList<DownloadFile>();
		 mQueue = new LinkedList<DownloadFile>();
	}
	 /**
	  * Example: with three active and two waiting, a new download gets order 3, which is also
	  * returned.
	  */
	 public int AddDownload(DownloadFile download) {
		 if(mActiveDownloads.size() <3)
	    {
			 mActiveDownloads.add(download);
			 return -1;
	    }
	    else
	    {
	    	download.getDownload().setQueueOrder(mQueue.size() +1);
	    	mQueue.add(download);
	    	return mQueue.size();
	    }
	  }
	 
	 public ArrayList<DownloadFile> GetActiveDownloads() {
	    return mActiveDownloads;
	  }
	 
	 /**
	  * Active entries are searched first, then waiting ones; the result is null when no unit id
	  * matches.
	  */
	 public DownloadFile GetDownloadFromList(int unitId) {
		    for(int i = 0; i < mActiveDownloads.size();i++)
		    {
		    	DownloadFile downloadRef = mActiveDownloads.get(i);
		       
		        if(downloadRef.getUnitId() == unitId)			
		          return downloadRef;
		      
		      }
		    for(int i = 0; i < mQueue.size();i++)
		    {
		    	DownloadFile downloadRef = mQueue.get(i);
		       
		        if(downloadRef.getUnitId() == unitId)			
		        return downloadRef;
		      
		      }
		    return null;
		  }
	 
	 public void RemoveDownload(DownloadFile download) {
		// if download is active remove from active and process queue
	   if(mActiveDownloads.contains(download))
	    {
	     
	      // The first waiting download gets order -1 and is resumed before the leaving one is
	      // dropped, so the active list is back to three afterwards.
	      if(mQueue.size() >0)
	      {			  
	        DownloadFile downloadQueued = mQueue.removeFirst();
	        
	        mActiveDownloads.add(downloadQueued);
	        downloadQueued.getDownload().setQueueOrder(-1);
	        downloadQueued.resume();
	      }
	      mActiveDownloads.remove(download);
	    }
	    else
	    mQueue.remove(download);
	   // Renumbering keeps the orders contiguous, e.g. removing the first of three waiting turns 2
	   // and 3 into 1 and 2.
	   for(int i = 0; i < mQueue.size(); i++)
	   {
	    	mQueue.get(i).getDownload().setQueueOrder(i + 1);
	   }
	  }
	 
	 public void clearDownloadListeners() {

		    for(int i = 0; i < mActiveDownloads.size();i++)
		    {
		    	 mActiveDownloads.get(i).setDownloadFileListener(null);
		    }
		    
		    for(int i =0; i< mQueue.size(); i++)
		    {
		    	 mQueue.get(i).setDownloadFileListener(null);
		    }
		  }
	 
	 public void setDownloadListeners(DownloadFile.DownloadFileListener listener) {

		    for(int i = 0; i < mActiveDownloads.size();i++)
		    {
		    	 mActiveDownloads.get(i).setDownloadFileListener(listener);
		    }
		    
		    for(int i =0; i< mQueue.size(); i++)
		    {
		    	 mQueue.get(i).setDownloadFileListener(listener);
		    }
		  }
	 
}
