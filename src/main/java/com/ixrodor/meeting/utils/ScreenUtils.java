/*
 * Static helpers for screen capture. They read the physical display size, launch the system
 * screen-capture consent screen, fit a capture size into a 720p or 1080p bound, and build the
 * ongoing notification shown while capturing. getRealMetrics feeds both side-length helpers and
 * captureSize.
 */
package com.ixrodor.meeting.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Notification channel id that buildNotify registers and uses on Android O and later.
     */
    public static final String CHANNELID = "com.drabefen.fastmeetingcloud.share.screen";

    private ScreenUtils() {
        // Throwing here blocks instantiation even through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    public static int getScreenRealShortSideLength(final Context context) {
        DisplayMetrics displayMetrics = getRealMetrics(context);
        return Math.min(displayMetrics.heightPixels,displayMetrics.widthPixels);
    }
    public static int getScreenRealLongSideLength(final Context context) {
        DisplayMetrics displayMetrics = getRealMetrics(context);
        return Math.max(displayMetrics.heightPixels ,displayMetrics.widthPixels);
    }

    /**
     * getRealMetrics includes system decoration areas such as the navigation bar, unlike
     * getMetrics.
     */
    public static DisplayMetrics getRealMetrics(final Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager mWindowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        // Without a WindowManager the returned metrics are zero-filled, so the side-length helpers
        // and captureSize then see a 0 by 0 screen.
        if(null==mWindowManager) return displayMetrics;

        mWindowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    public static boolean requestScreenCapturePermission(final Activity activity,final int requestCode) {
        Object projectionService = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projectionService == null) return false;

        MediaProjectionManager projectionManager = (MediaProjectionManager) projectionService;
        if (projectionManager == null) return false;

        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        // The user's decision arrives in the activity's onActivityResult with this requestCode;
        // returning true only means the request was launched.
        activity.startActivityForResult(captureIntent, requestCode);

        return true;
    }

    public static Size captureSize(final Context context , final int videoSize){
        DisplayMetrics displayMetrics = getRealMetrics(context);
        final int width = displayMetrics.widthPixels;
        final int height = displayMetrics.heightPixels;
        // videoSize 1 selects a 1280x720 bound; any other value selects 1920x1080.
        final int vw = 1280, vh = 720;
        if(width > height){
            int tmpVw = videoSize == 1 ? vw : 1920;
            int tmpVh = videoSize == 1 ? vh : 1080;

            int targetWidth = width;
            int targetHeight = height;
            // In landscape the short side (height) is checked first, and only one of the two
            // branches applies. Scaling keeps the aspect ratio using integer division. For
            // example, 1920x1080 with videoSize 1 gives 1920*720/1080 = 1280, so the result is
            // 1280x720.
            if (height > tmpVh) {
                targetWidth = width * tmpVh / height;
                targetHeight = tmpVh;
            } else if (width > tmpVw) {
                targetHeight = height * tmpVw / width;
                targetWidth = tmpVw;
            }

            return new Size(targetWidth, targetHeight);
        }else{
            int tmpVw = videoSize == 1 ? vw : 1920;
            int tmpVh = videoSize == 1 ? vh : 1080;

            int targetWidth = width;
            int targetHeight = height;

            // In portrait the width is compared with the short bound and the height with the long
            // bound. For example, 1080x2400 with videoSize 2 fails the first test, since 1080 is
            // not above 1080. The second test then gives 1080*1920/2400 = 864, so the result is
            // 864x1920.
            if (width > tmpVh) {
                targetHeight = height * tmpVh / width;
                targetWidth = tmpVh;
            } else if (height > tmpVw) {
                targetWidth = width * tmpVw / height;
                targetHeight = tmpVw;
            }
            return new Size(targetWidth, targetHeight);
        }
    }

    public static Notification buildNotify(final Context context, final int largeDrawableId , final int smallDrawableId , final String contentTitle , final String contentText){
        Notification.Builder builder = new Notification.Builder(context);

        // Channels exist only from Android O on; there a notification is shown only if its builder
        // names a registered channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNELID, "FastMeetingCloud", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(CHANNELID);
        }

        // Tapping the notification relaunches the class of the passed context with the launcher
        // action and category. The flags bring its existing task forward instead of stacking a new
        // copy.
        Class intentClass = context.getClass();
        Intent intent = new Intent(context,intentClass);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // setOngoing(true) keeps the notification from being swiped away. The PendingIntent uses
        // request code 0 with FLAG_UPDATE_CURRENT, so repeated calls reuse one PendingIntent and
        // update it in place.
        return builder
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(smallDrawableId)
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeDrawableId))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
    }

}
