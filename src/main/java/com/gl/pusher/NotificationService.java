package com.gl.pusher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.base.utility.LogCat;
import com.gl.common.MemberConstant;
import com.brivolix.shakemoment.R;

/**
 * @Description : 推送服务（androidpn客户端的NotificationService），由 {@link ServiceManager} 启动和停止。
 * <p>
 * 服务运行期间接收 {@link MemberConstant#ACTION_SHOW_NOTIFICATION} 广播，把其中的消息显示为通知，
 * 点击通知打开消息中心。广播中的消息：{@link #NOTIFICATION_ID}（消息编号，可选）、
 * {@link #NOTIFICATION_TITLE}（标题）、{@link #NOTIFICATION_MESSAGE}（内容）。
 * <p>
 * 给乐推送服务器无法使用，本服务不连接服务器。
 */
public class NotificationService extends Service {

	private static final String TAG = "NotificationService";

	/** 广播中的消息编号 */
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	/** 广播中的消息标题 */
	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	/** 广播中的消息内容 */
	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";

	/** 点击通知打开的消息中心（按类名启动，推送客户端不依赖页面代码） */
	public static final String MESSAGE_CENTER_CLASS = "com.gl.activity.MsgRecordFragment";

	/** 通知渠道 (Android 8.0及以上) */
	private static final String CHANNEL_ID = "gl_push";

	private BroadcastReceiver notificationReceiver;

	/** 没有消息编号时使用的通知编号 */
	private int notificationCount = 0;

	public static Intent getIntent(Context context) {
		return new Intent(context, NotificationService.class);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogCat.i(TAG, "onCreate");
		notificationReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (MemberConstant.ACTION_SHOW_NOTIFICATION.equals(intent.getAction())) {
					showNotification(intent);
				}
			}
		};
		IntentFilter filter = new IntentFilter(MemberConstant.ACTION_SHOW_NOTIFICATION);
		// 消息只来自本应用的推送客户端
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(notificationReceiver, filter, getPackageName() + ".permission.SHOW_NOTIFICATION", null);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogCat.i(TAG, "onStartCommand");
		// 推送服务随会员登录启动：进程被回收后不自动重启（会员会话已不存在）
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		LogCat.i(TAG, "onDestroy");
		if (notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
			notificationReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 把一条推送消息显示为通知，点击打开消息中心
	 */
	private void showNotification(Intent intent) {
		String id = intent.getStringExtra(NOTIFICATION_ID);
		String title = intent.getStringExtra(NOTIFICATION_TITLE);
		String message = intent.getStringExtra(NOTIFICATION_MESSAGE);
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.push_notification_title);
		}
		if (TextUtils.isEmpty(message)) {
			message = getString(R.string.push_notification_message);
		}
		LogCat.i(TAG, "showNotification id=" + id + " title=" + title + " message=" + message);

		// 同一条消息只显示一个通知
		int notificationId = TextUtils.isEmpty(id) ? ++notificationCount : id.hashCode();

		Intent msgIntent = new Intent();
		msgIntent.setClassName(this, MESSAGE_CENTER_CLASS);
		msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, msgIntent, pendingFlags);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.push_notification_title), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setTicker(message)
				.setContentTitle(title)
				.setContentText(message)
				.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		manager.notify(notificationId, builder.build());
	}
}
