package com.norbevo.softroslanmessenger.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.Toast;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.presentation.App;
import com.norbevo.softroslanmessenger.presentation.AppComponent;
import com.norbevo.softroslanmessenger.presentation.main.convers.ConversFragment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Base service that posts one notification per channel, keeping a per-channel message count and a
 * stable notification id.
 */
public abstract class GenericService extends IntentService {
	private static final String APP_NAME = "slm";
	protected static int SERVICE_NOTIFICATION = 1;

	/**
	 * Ticker limit in characters.
	 */
	private static final int MAX_TICKER_MSG_LEN = 50;

	/**
	 * Wake Lock
	 */
    protected PowerManager.WakeLock mWakeLock;

    /**
     * Vibrator
     */
    private Vibrator mVibrator;

	/**
	 * Notification Manager
	 */
	private NotificationManager mNotificationMGR;

	/**
	 * Repository.
	 */
	protected DBRepository mRepo;

	/**
	 * Configuration
	 */
	protected SLMConfiguration mConfig;


	/**
	 * Keep track of how many messages where posted to the notification area, per channel (JID).
	 */
	private Map<String, Integer> notificationCount;

	/**
	 * Keep track of notification ids
	 */
	private Map<String, Integer> notificationId;

	/**
	 * Count of notificationIds
	 */
	private int lastNotificationId;

	/**
	 * Notification started intent
	 */
	private Intent mNotificationIntent;

	/**
	 * Notification message.
	 */
	private Notification mNotification;
	
	/**
	 * Build a notification, pre Honeycomb.
	 * 
	 * @param context
	 * @param intent
	 * @param title
	 * @param ticker
	 * @param icon
	 * @return
	 */
	private static Notification buildNotificationPreHoneycomb(Context context,
			PendingIntent intent, String title, String ticker, int icon) 
	{
		Notification notification;
		notification = new Notification(icon, title + " " + ticker, System.currentTimeMillis()); 
		try 
		{
			// the event info method is called through reflection, if available
			Method method = notification.getClass().getMethod("setLatestEventInfo",
					new Class[] { Context.class, CharSequence.class, CharSequence.class, PendingIntent.class });
			// void setLatestEventInfo (Context context, CharSequence contentTitle, CharSequence contentText, PendingIntent
			// contentIntent)
			method.invoke(notification, context, title, ticker, intent);
		} 
		catch (Exception e) 
		{
			// the method is not available, the notification is left without event info
		} 

		return notification;
	}

	/**
	 * Build a notification, Honeycomb+
	 * 
	 * @param context
	 * @param intent
	 * @param myTitle
	 * @param ticker
	 * @param icon
	 * @return
	 */
	@TargetApi(11)
	private static Notification buildNotificationWithBuilder(Context context,
			PendingIntent intent, String myTitle, String ticker, int icon) 
	{

		@SuppressWarnings("deprecation")
		final Notification.Builder notBuilder = new Notification.Builder(context)
				.setContentTitle(myTitle)
				.setContentText(ticker)
				.setContentIntent(intent)
				.setSmallIcon(icon);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
		{
			return notBuilder.build(); // build requires JB or higher
		} 
		else 
		{
			return notBuilder.getNotification(); // pre-JB deprecated
		}
	}

	/**
	 * Determine if the API level is high enough to use the Notification.Builder API (Honeycomb and higher).
	 * 
	 * @return
	 */
	public static boolean isNotificationBuilderSupported() 
	{
		try 
		{
			return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && 
					Class.forName("android.app.Notification$Builder") != null);
		} 
		catch (ClassNotFoundException e) 
		{
			return false;
		}
	}

	/**
	 * Localized name for the app.
	 * 
	 * @param context
	 * @return
	 */
	public static String getApplicationName(Context context) 
	{
	    int stringId = context.getApplicationInfo().labelRes;
	    return context.getString(stringId);
	}

	public GenericService() 
	{
		super(GenericService.class.getName());
		notificationCount = new HashMap<String, Integer>(2);
		notificationId = new HashMap<String, Integer>(2);
		// The first channel gets id 3, so channel ids start above SERVICE_NOTIFICATION's initial
		// value of 1.
		lastNotificationId = 2;

	}

	@Override
	public boolean onUnbind(Intent intent) 
	{
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) 
	{
		super.onRebind(intent);
	}


	private AppComponent appComponent;
	@Override
	public void onCreate() 
	{
		super.onCreate();

		appComponent = ((App)getApplication()).getAppComponent();
		mConfig = appComponent.mConfig();
		mRepo = appComponent.mRoomRepo();


		mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, APP_NAME);

		addNotificationMGR();
	}


	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		mNotificationMGR.cancelAll();
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return START_STICKY;
	}


	private void addNotificationMGR() 
	{
		mNotificationMGR = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationIntent = new Intent(this, ConversFragment.class);
	}

	/**
	 * Notification to users.
	 * @param channelId
	 * @param userName
	 * @param message
	 * @param alert
	 * @param newMessage
	 */
	protected void notifyClient(String channelId, String userName, String message, 
			boolean alert, boolean newMessage, boolean error) 
	{
		// Without alert nothing is posted: errors toast, non-new messages vibrate 400 ms, and a
		// missing vibrator's NullPointerException is swallowed.
		if (!alert)
		{
			// notification will only be shown if we've got an alert to make

			if (error) 
			{
				shortToastNotify(getString(R.string.notification_error)+" "+message);
			}
			if (!newMessage)
			{
				try
				{
					mVibrator.vibrate(400);
				}
				catch(NullPointerException e)
				{
					
				}
			}
			return;
		}

		mWakeLock.acquire();

		// A message on a channel with no count yet is treated as not new, so the vibration rules
		// below apply to it.
		if ((notificationCount.containsKey(channelId) == false) && newMessage)
			newMessage = false;

		// setNotification must run first: it builds mNotification, and setLEDNotification adds to
		// it.
		setNotification(channelId, userName, message, error);
		setLEDNotification();

		int mId = -1;
		// Reusing the channel's id makes later messages replace its notification instead of adding
		// another.
		if (notificationId.containsKey(channelId))
		{
			mId = notificationId.get(channelId);
		}
		else
		{
			lastNotificationId++;
			mId = lastNotificationId;
			notificationId.put(channelId, mId);
		}

		// SYSTEM uses the notification's default vibration; ALWAYS, below, vibrates directly after
		// posting.
		if ((newMessage == false) && "SYSTEM".equals(mConfig.vibraNotify))
		{
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;

		}

		mNotificationMGR.notify(mId, mNotification);



		if ((newMessage == false) && "ALWAYS".equals(mConfig.vibraNotify))
			{
			mVibrator.vibrate(400);
		}

		mWakeLock.release();
	}

	/**
	 * Set the notification.
	 * 
	 * @param channelId
	 * @param userName
	 * @param message
	 */
	private void setNotification(String channelId, String userName, String message, boolean error) 
	{
		int count = 0;
		if (notificationCount.containsKey(channelId)) 
		{
			count = notificationCount.get(channelId);
		}
		count++;
		// The count grows with each post until resetNotificationCounter removes it; it is shown as
		// the number only from 2 on.
		notificationCount.put(channelId, count);
		
		String displayName = userName;
		// A null or empty userName falls back to channelId.
		if(userName == null || userName.length() == 0) 
		{
			displayName = channelId;
		}
		String tickerText;
		String contentTitle = getString(R.string.notification_message, displayName);
		String contentText;
		if (error) 
		{
			contentTitle = getString(R.string.notification_error);
			tickerText = displayName + ": " + message;
			contentText = tickerText;
		}
		else if (mConfig.ticker) 
		{
			// cut the message off at the first line break or the ticker limit
			int indexN = message.indexOf('\n');
			if (indexN < 0) 
			{
				indexN = 0;
			}
			// Examples: "hi\nthere" becomes "hi [...]"; an 80-char line keeps 50 chars plus "
			// [...]"; a 60-char text breaking at 10 is cut at 50, as the length test wins.
			if ((indexN > MAX_TICKER_MSG_LEN) || (message.length() > MAX_TICKER_MSG_LEN)) 
			{
				indexN = MAX_TICKER_MSG_LEN;
			}
			String part1 = null;
			String part2 = null;
			if (indexN > 0) 
			{
				part1 = message.substring(0, indexN);
				part2 = " [...]";
			}
			else 
			{
				part1 = message;
			}
			tickerText = contentTitle + ":\n" + part1 + (part2 != null ? part2 : "");
			contentText = message;
		}
		else 
		{
			tickerText = getString(R.string.notification_anonymous_message);
			contentText = message;
		}

		// The channel URI is part of PendingIntent matching, so each channel gets its own
		// PendingIntent; FLAG_UPDATE_CURRENT refreshes its username extra.
		Uri channeluri = Uri.parse(channelId);
		mNotificationIntent.setData(channeluri);
		mNotificationIntent.putExtra(ConversFragment.INTENT_EXTRA_USERNAME, userName);
        mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final PendingIntent contentIntent = PendingIntent.getActivity(this,
				0, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		int icon = R.drawable.ic_stat_appicon1024___copy;
		if(isNotificationBuilderSupported()) 
		{
			mNotification = buildNotificationWithBuilder(this, contentIntent, contentTitle, contentText, icon);
		}
		else
		{
			mNotification = buildNotificationPreHoneycomb(this, contentIntent, contentTitle, contentText, icon);
		}
		mNotification.tickerText = tickerText;
		if (count > 1) 
		{
			mNotification.number = count;
		}
		// Plain assignment replaces all flags, so FLAG_SHOW_LIGHTS must be added after this, as
		// setLEDNotification does.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
	}

	private void setLEDNotification() 
	{
		if (mConfig.isLEDNotify)
		{
			// add LED notification
			mNotification.ledARGB = 0xffff00ff;
			// Blinks 300 ms on, 1000 ms off.
			mNotification.ledOnMS = 300;
			mNotification.ledOffMS = 1000;
			mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
	}

	/**
	 * Toast error.
	 * Not localized, no-throw
	 * @param msg
	 */
	protected void shortToastNotify(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast a error. Not localized, no-throw.
	 */
	protected void shortToastNotify(Throwable th)
	{
		th.printStackTrace();
		Throwable thCause = th;
		// Walks to the innermost cause; its message, possibly null, is what gets toasted.
		while (thCause.getCause() != null)
			thCause = thCause.getCause();
		String errMsg = thCause.getMessage();
		shortToastNotify(errMsg);
	}

	public void resetNotificationCounter(String JID) {
		notificationCount.remove(JID);
	}

	public void clearNotification(String channel){

		// Only removes the posted notification; the channel's count stays until
		// resetNotificationCounter.
		if (notificationId.containsKey(channel))
		{
			int mId = notificationId.get(channel);
			mNotificationMGR.cancel(mId);
			
		}
	}

}
