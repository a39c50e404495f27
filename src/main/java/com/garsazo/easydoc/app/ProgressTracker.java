/*
 * Counts progress from 0 up to a limit of 1000 on a background task, adding a random 0–499 every
 * half second. Callers poll getProgress and isFinished. start resets the count and both flags
 * before the loop, so it can run again after finishing.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.BackgroundTask;

class ProgressTracker {
	
	private int progress;
	private int limit;
	private boolean finished;
	private boolean stopped;
	
	
	public ProgressTracker()
	{
		progress = 0;
		limit = 1000;
		finished = false;
		stopped = false;
	}
	
	
	public void start()
	{
		new BackgroundTask(){
			
			@Override
			public Object construct()
			{
				progress = 0;
				finished = false;
				stopped = false;
				ProgressLoop proLoop = new ProgressLoop();
				return proLoop;
			}
		}.start();
	}
	
	
	  class ProgressLoop
	  {
	    ProgressLoop()
	    {
	    	while(!stopped && finished != true)
	    	{	    		
	    		try {
					Thread.sleep(500);
					
					progress += (int)(Math.random() * 500);
					
					if(progress >= limit)
					{
						finished = true;
						// Clamped so the value never passes the limit; for example, 900 plus 300
						// reports 1000.
						progress = limit;
					}
					
				} catch (InterruptedException e) {
					
				}
	    	}
	    	
	    }
	  }
	  
	  public int getProgress()
	  {
		  return progress;
	  }
	  
	  public boolean isFinished()
	  {
		  return finished;
	  }
	  
	 
}
