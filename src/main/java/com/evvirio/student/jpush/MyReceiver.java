package com.evvirio.student.jpush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evvirio.student.MainActivity;
import com.evvirio.student.R;
import com.evvirio.student.home.activity.course.CourseDetailActivity;
import com.evvirio.student.home.activity.mytask.MyTaskActivity;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.my.activity.ComplainDetailActivity;
import com.utils.SPUtils;
import com.utils.http.NovateUtil;
import com.utils.webview.Html5Activity;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.NullSafeStringPair;
import unnamed.StringUtil;
import unnamed.StudentTypeChangeEvent;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // One try/catch covers every branch, so a failure becomes a warning log and never leaves
        // onReceive. Examples are a null bundle (printBundle calls keySet on it) or an unparsable
        // extra.
        try {
            Bundle bundle = intent.getExtras();
            LogUtil.debug("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                // The registration ID is only logged here and is not stored.
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtil.debug("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LogUtil.debug("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));


                // The message is rebroadcast locally first, and then the same text is shown as a
                // notification.
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

                // 发送本地广播
                sendLocalBroadcast(context, bundle);
                // 通知接收
                showNotification(context, message);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // Gson returns null for a null JSON string. A missing extra therefore gives a null
                // pair, and the next line throws; the outer catch logs it.
                NullSafeStringPair pair = new Gson().fromJson(extra, NullSafeStringPair.class);
                String type = pair.getFirst();
                // Only type "115" has an effect when a notification arrives: student_type is set
                // to 0 and an event is posted for EventBus subscribers. Other types are ignored.
                if (type.equals("115")) {
                    SPUtils.putInt("student_type", 0);
                    EventBus.getDefault().post(new StudentTypeChangeEvent());
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtil.debug("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                Intent i = null;
                // The tapped notification's extra is parsed the same way as in the received
                // branch, and the pair's first value decides the target screen.
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                NullSafeStringPair pair = new Gson().fromJson(extra, NullSafeStringPair.class);
                String type = pair.getFirst();
                if (type.equals("101")) {
                    i = new Intent(context, PackageDetailActivity.class);
                    i.putExtra("package_id", pair.getSecond());
                }else if (type.equals("102")){//投诉详情
                    i = new Intent(context, ComplainDetailActivity.class);
                    i.putExtra("complaintId", pair.getSecond());
                }else if (type.equals("103")
                        ||type.equals("5_1")
                        ||type.equals("1_2")
                        ||type.equals("1_1")
                        ||type.equals("201")
                        ||type.equals("202")){//跳转到课程详情
                    // Six type codes share this branch and all open the course detail with the
                    // pair's second value as courseId.
                    i = new Intent(context, CourseDetailActivity.class);
                    i.putExtra("courseId",pair.getSecond());
                }else if (type.equals("104")
                        ||type.equals("105")
                        ||type.equals("106")
                        ||type.equals("107")){//我的任务
                    // The task types open MyTaskActivity without an id extra.
                    i = new Intent(context, MyTaskActivity.class);
                }else if (type.equals("8_3")){
                    i =new Intent(context, Html5Activity.class);
                    // The URL is NovateUtil.Url followed by the push-detail path, with the pair's
                    // second value as typeId.
                    i.putExtra("url",NovateUtil.Url+"stu/h5/push_detail?typeId="+pair.getSecond());
                }
                // An unrecognised type leaves i null, so tapping that notification opens nothing.
                if(i!=null){
                    // The whole JPush bundle is copied in as well, so the target screen can also
                    // read the raw push extras.
                    i.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // Activity. CLEAR_TOP reuses an existing instance of the target and finishes
                    // the screens above it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtil.debug("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // If the extra is missing, connected defaults to false.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtil.warn("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.debug("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtil.warn("JIGUANG-Example", "[MyReceiver] broadcast not handled: " + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a multi-line dump with one line per bundle key. The notification id is read as an
        // int and the connection flag as a boolean. The extra JSON is expanded into one line per
        // inner key, and every other key is read as a string. For example, an extra of
        // {"a":"1","b":"2"} adds two lines ending in "[a - 1]" and "[b - 2]". An empty extra is
        // skipped with an info log, and invalid JSON logs an error and adds nothing for that key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtil.info("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtil.error("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 发送本地广播
    private void sendLocalBroadcast(Context context, Bundle bundle) {

        // The receiver's local broadcast carries the message text always and the raw extras string
        // only when it is a non-empty JSON object.
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Intent msgIntent = new Intent();
        msgIntent.setAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        msgIntent.putExtra("message", message);
        if (!StringUtil.isEmpty(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                // "{}" parses but has length 0, so it is not attached. A parse failure is
                // swallowed, and the broadcast is still sent without extras.
                if (extraJson.length() > 0) {
                    msgIntent.putExtra("extras", extras);
                }
            } catch (JSONException e) {

            }

        }
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }

    //弹出通知
    @SuppressLint("NewApi")
    private void showNotification(Context context, String msg){
        //判断是否是MIUI系统
        if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
            // On Xiaomi devices the MIUI variant is used instead, with a fixed message count of
            // 10.
            showMiuiNotification(10,context,msg);
        }else{
            // The badge number is fixed at 10 and does not count actual messages.
            int badgeCount=10;
            // Request code 0 with FLAG_UPDATE_CURRENT keeps the one PendingIntent, so every
            // notification's tap opens MainActivity.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification noti = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ql_logo)
                    .setTicker(context.getResources().getString(R.string.app_name))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(msg)
                    .setContentIntent(pIntent)
                    .setNumber(badgeCount)
                    .build();
            // Auto-cancel removes the notification when it is tapped.
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            // Assigning defaults, rather than OR-ing them in, replaces any builder defaults with
            // sound, lights and vibration.
            noti.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS| Notification.DEFAULT_VIBRATE;
            long notifyTime= System.currentTimeMillis();
            // The id is the current time in milliseconds cast to int, which keeps the low 32 bits.
            // Each notification therefore gets a new id and does not replace earlier ones, unless
            // two are posted in the same millisecond.
            manager.notify((int) notifyTime, noti);
        }
    }

    //弹出Miui通知
    private void showMiuiNotification(int promblemCount,Context context, String msg){
        Notification notification = null;
        // 构建或反射设置角标失败时不弹出通知，只构建角标更新的 Intent
        boolean useSkyEffect = true;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setTicker(context.getResources().getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ql_logo)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setContentIntent(pIntent)
                    .setContentText(msg);
            notification = builder.build();
            // Reflection creates an android.app.MiuiNotification, sets its private messageCount to
            // the given count, and stores it in the notification's public extraNotification field.
            // If the class or either field is absent, the exception drops into the catch and
            // useSkyEffect becomes false.
            Object miuiNotification = Class.forName("android.app.MiuiNotification") .newInstance();
            Field field = miuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(miuiNotification, promblemCount);
            field = notification.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(notification, miuiNotification);
        } catch (Exception e) {
            e.printStackTrace();
            useSkyEffect = false;
        } finally {
            // This runs in finally, so it is reached whether or not the reflection succeeded, but
            // posting only happens on success.
            if (useSkyEffect) {
                if (notification != null) {
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // Sound is OR-ed onto the DEFAULT_LIGHTS already set on the builder, so both
                    // apply.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    long notifyTime= System.currentTimeMillis();
                    manager.notify((int) notifyTime, notification);
                }
            } else {
                Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                localIntent.putExtra("android.intent.extra.update_application_message_text", promblemCount);
            }
        }

    }
}
