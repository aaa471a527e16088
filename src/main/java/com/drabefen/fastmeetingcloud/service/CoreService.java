/*
 * Keeps a started service in the foreground with a notification that opens StartUpActivity when
 * tapped, and on most devices also starts a nested helper service that briefly goes foreground
 * under the same notification id and then shuts itself down. The flag set in onCreate limits the
 * notification and helper launch to the first start command after each creation; later start
 * commands only pass through to the superclass. On Android 8 and later, each service registers its
 * own high-importance channel before building, because the builder must carry a channel id there.
 */
package com.drabefen.fastmeetingcloud.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.StartUpActivity;
import com.drabefen.log.Logger;

public class CoreService extends android.app.Service {
    /**
     * InnerService logs with this tag too, so log lines from both services share it.
     */
    private static final String TAG = "CoreService1";
    /**
     * Used by CoreService's startForeground, InnerService's startForeground and InnerService's
     * delayed cancel, so all three act on the same notification id.
     */
    public static final int NOTIFICATION_ID = 100; // 启动前台服务时的id

    // 适用于安卓8以上
    private static String CHANNEL_ID = "com.drabefen.fastmeetingcloud.service.coreservice";
    private static String CHANNEL_NAME = "coreservice";
    /**
     * Compared case-sensitively against Build.MANUFACTURER in isSkipDevice.
     */
    private static String MANUFACTURER_OPPO = "OPPO";

    /**
     * Set to true only in onCreate, so a service that is destroyed and created again posts the
     * notification once more.
     */
    private boolean showNotification; // 是否显示Notification，只需要显示一次

    public CoreService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers must start this service, and a bind attempt reaches
        // this throw.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
        showNotification = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");
        if (showNotification) {
            // The flag is cleared before any building, so an exception later in this block is not
            // retried on the next start command.
            showNotification = false; // 只需要显示一次就可以了，下次启动服务就不需要显示了
            // 设置服务为前台服务，提高服务运行优先级，防止服务被系统回收
            // 创建Notification对象(链式组装)
            Notification.Builder builder =
                    new Notification.Builder(this.getApplicationContext()); //获取构建对象
            // 点击该通知后要跳转的Activity
            Intent nfIntent = new Intent(this, StartUpActivity.class);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                    .setSmallIcon(R.mipmap.icon_launcher) // 设置状态栏内的小图标，显示在拉框上
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_launcher))
                    .setContentTitle(getResources().getString(R.string.hst_app_run_notification_title)) // 设置标题
                    .setContentText(getResources().getString(R.string.hst_app_run_notification_content)) // 设置内容
                    .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
            // Channels exist only from API 26; re-registering an existing channel id keeps the
            // settings the system already holds for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableLights(true); //设置提示灯
                mChannel.setLightColor(Color.RED); //设置提示灯颜色
                mChannel.setShowBadge(true); //显示logo
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); //设置锁屏可见 VISIBILITY_PUBLIC=可见
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(mChannel);

                builder.setChannelId(CHANNEL_ID);
            }

            // 获取构建好的Notification
            Notification notification = builder.build();
            // Assigning rather than OR-ing replaces any defaults the builder set, leaving only the
            // default sound requested.
            notification.defaults = Notification.DEFAULT_SOUND; // 设置为默认的声音
            // Id 100 is nonzero, as startForeground requires.
            startForeground(NOTIFICATION_ID, notification);

            // The helper is skipped only on devices reporting manufacturer OPPO on Android 11 (API
            // R) or later.
            if (!isSkipDevice()) {
                Intent innerIntent = new Intent(this, InnerService.class);
                startService(innerIntent);
            }
        }
        // The superclass result tells the system it may restart the service with a null intent;
        // the intent is never read here, so that case needs no handling.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
    }

    /**
     * For example, "OPPO" on API 30 returns true, while "oppo" on API 30 or "OPPO" on API 29
     * returns false.
     */
    private boolean isSkipDevice() {
        return Build.MANUFACTURER.equals(MANUFACTURER_OPPO) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Started only from CoreService. All of its work happens in onCreate, so a further
     * startService while an instance is alive adds nothing. It goes foreground with
     * NOTIFICATION_ID, then 300 ms later drops foreground, cancels that id, deletes its channel
     * and stops itself.
     */
    public static class InnerService extends android.app.Service {
        /**
         * Hides the outer CHANNEL_ID inside this class, so the delayed deleteNotificationChannel
         * removes only this helper's channel.
         */
        private static String CHANNEL_ID = "com.drabefen.fastmeetingcloud.service.coreservice.innerservice";
        private static String CHANNEL_NAME = "innerservice";

        @Override
        public void onCreate() {
            super.onCreate();
            Logger.info(TAG, "InnerService.onCreate");
            Notification.Builder builder =
                    new Notification.Builder(this.getApplicationContext()); //获取构建对象
            // 点击该通知后要跳转的Activity
            Intent nfIntent = new Intent(this, StartUpActivity.class);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                    .setSmallIcon(R.mipmap.icon_launcher) // 设置状态栏内的小图标，显示在拉框上
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_launcher))
                    .setContentTitle(getResources().getString(R.string.hst_app_run_notification_title)) // 设置标题
                    .setContentText(getResources().getString(R.string.hst_app_run_notification_content)) // 设置内容
                    .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableLights(true); //设置提示灯
                mChannel.setLightColor(Color.RED); //设置提示灯颜色
                mChannel.setShowBadge(true); //显示logo
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); //设置锁屏可见 VISIBILITY_PUBLIC=可见
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(mChannel);

                builder.setChannelId(CHANNEL_ID);
            }

            // 获取构建好的Notification
            Notification notification = builder.build();
            startForeground(NOTIFICATION_ID, notification);
            // onCreate runs on the main thread, so this Handler binds to the main looper and run()
            // executes there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passing true also removes the notification this service attached through
                    // startForeground.
                    stopForeground(true); // 取消前台服务
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Cancels id 100 with a null tag for this package, which is the same id
                    // CoreService posted under.
                    manager.cancel(NOTIFICATION_ID);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            // The delete is wrapped so that a failure here still lets stopSelf
                            // run.
                            manager.deleteNotificationChannel(CHANNEL_ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    stopSelf(); // 停止服务
                }
            }, 300); // 300毫秒后取消
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Logger.info(TAG, "InnerService.onDestroy");
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Returns null, so a bind request receives no interface.
            return null;
        }
    }
}
