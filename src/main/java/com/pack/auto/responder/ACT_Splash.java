/*
 * Shows the splash layout for about three seconds, then opens ACT_SMS_List and finishes.
 */
package com.pack.auto.responder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ACT_Splash extends Activity
{
	private long ms=0;
	private long splashDuration=3000;//change this value for increase or decrease duration of splash.
	private boolean splashActive = true;
	private boolean paused=false;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);

		// A background thread counts elapsed time in 100 ms steps. The finally block opens the
		// list even if the sleep is interrupted. Nothing shown clears splashActive or sets paused,
		// so the wait runs its full length.
		Thread mythread= new Thread()
		{
			public void run()
			{
				try
				{
					while(splashActive&&ms<splashDuration)
					{
						if(!paused)
							ms=ms+100;
						sleep(100);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					Intent intent;

					intent = new Intent(ACT_Splash.this,ACT_SMS_List.class);
					startActivity(intent);
					finish();
				}
			}
		};
		mythread.start();
	}
	
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
		
	@Override
	protected void onStop()
	{

		super.onStop();
	}
	
	
}
