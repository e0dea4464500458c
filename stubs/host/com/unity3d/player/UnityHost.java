package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.game.server.GameServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.launch.screen.GameManager;
import app.launch.screen.GameServer;

/**
 * Stand-in for the Unity engine's side of the game. Android starts the app's launcher activity
 * (here Robolectric does), and this plays the game's calls from a file, one a line: a method
 * name of the launcher activity and its arguments, invoked by reflection as Unity's
 * AndroidJavaObject.Call does (the overload is picked by the count and type of the arguments).
 * Between calls the main looper and background work run. It prints each call's return value,
 * each UnitySendMessage, and each activity, dialog and toast the app opens.
 *
 * <p>Lines that start with '@' are the host's own: {@code @grant} and {@code @deny} answer the
 * pending permission request as the system dialog would; {@code @pause}, {@code @resume} move the
 * screen; {@code @wait MS} lets time pass; {@code @log on|off} prints the app's log.
 * Arguments are split at spaces; "double quotes" keep spaces, and a {...} JSON object is a HashMap.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private ShadowActivity.PermissionsRequest answered;
    private ShadowActivity.PermissionsRequest pending;
    private int toasts;
    private int dialogs;
    private int notifications;
    private boolean ended;

    @Test
    public void play() throws Exception {
        String file = System.getProperty("calls");
        if (file == null || file.isEmpty()) {
            throw new IllegalArgumentException("name the call file with -Dcalls=FILE");
        }
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        if (Boolean.getBoolean("unity.log")) {
            ShadowLog.stream = System.out;
        }
        UnityPlayer.messageListener = new UnityPlayer.MessageListener() {
            @Override
            public void onMessage(String gameObject, String method, String message) {
                System.out.println("  UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
            }
        };
        start();
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("@")) {
                host(line.substring(1).trim().split("\\s+"));
            } else {
                call(tokens(line));
            }
            settle();
        }
        UnityPlayer.messageListener = null;
    }

    private void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start " + cls.getName());
        controller = Robolectric.buildActivity(cls, launch).setup();
        activity = controller.get();
        String server = GameManager.getInstance().getHostUrl("game", "");
        GameServerStandIn.start(server);
        System.out.println("game server stand-in on " + server);
        settle();
    }

    private void host(String[] words) {
        switch (words[0]) {
            case "grant":
            case "deny":
                answerPermission("grant".equals(words[0]));
                return;
            case "pause":
                controller.pause();
                System.out.println("@pause");
                return;
            case "resume":
                controller.resume();
                System.out.println("@resume");
                return;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                System.out.println("@wait " + words[1] + " ms");
                return;
            case "log":
                ShadowLog.stream = "on".equals(words[1]) ? System.out : null;
                return;
            default:
                System.out.println("unknown host line @" + words[0]);
        }
    }

    private void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            System.out.println("no permission request to answer");
            return;
        }
        answered = request;
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        if (grant) {
            shadowOf((Application) activity.getApplicationContext()).grantPermissions(permissions);
        } else {
            shadowOf((Application) activity.getApplicationContext()).denyPermissions(permissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        System.out.println("system dialog: " + (grant ? "granted " : "denied ") + Arrays.toString(permissions));
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    private void call(List<String> words) {
        String name = words.get(0);
        List<String> args = words.subList(1, words.size());
        Method chosen = null;
        Object[] chosenValues = null;
        for (Method method : activity.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.size()
                    || !Modifier.isPublic(method.getModifiers())) {
                continue;
            }
            Object[] values = convert(method.getParameterTypes(), args);
            // Of the overloads that take these words, the one with the fewest text parameters wins.
            if (values != null && (chosen == null || texts(method) < texts(chosen))) {
                chosen = method;
                chosenValues = values;
            }
        }
        if (chosen != null) {
            System.out.println("> " + name + args);
            try {
                // The method runs on the test's thread, which Robolectric treats as the UI thread.
                // Unity calls from its own thread, so code here that calls runOnUiThread runs at
                // once rather than being posted to the UI thread.
                Object result = chosen.invoke(activity, chosenValues);
                if (chosen.getReturnType() != void.class) {
                    System.out.println("  = " + show(result));
                }
            } catch (InvocationTargetException e) {
                System.out.println("  threw " + e.getCause());
            } catch (IllegalAccessException e) {
                System.out.println("  not callable: " + e);
            }
            return;
        }
        System.out.println("> " + name + args + ": no such method for these arguments");
    }

    private static int texts(Method method) {
        int count = 0;
        for (Class<?> type : method.getParameterTypes()) {
            if (type == String.class) {
                count++;
            }
        }
        return count;
    }

    private static Object[] convert(Class<?>[] types, List<String> args) {
        Object[] values = new Object[types.length];
        try {
            for (int i = 0; i < types.length; i++) {
                values[i] = convert(types[i], args.get(i));
            }
        } catch (RuntimeException | org.json.JSONException e) {
            return null;
        }
        return values;
    }

    /**
     * Only these parameter types convert, so an overload taking any other type never matches.
     * Unity's Call can also pass arrays and AndroidJavaObject arguments.
     */
    private static Object convert(Class<?> type, String arg) throws org.json.JSONException {
        if (type == String.class) {
            return arg;
        } else if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class) {
            return Long.parseLong(arg);
        } else if (type == float.class) {
            return Float.parseFloat(arg);
        } else if (type == double.class) {
            return Double.parseDouble(arg);
        } else if (type == boolean.class) {
            if (!"true".equals(arg) && !"false".equals(arg)) {
                throw new IllegalArgumentException(arg);
            }
            return Boolean.parseBoolean(arg);
        } else if (type == HashMap.class) {
            JSONObject json = new JSONObject(arg);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } else if (type == KeyEvent.class) {
            return new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(arg));
        }
        throw new IllegalArgumentException(type.getName());
    }

    static List<String> tokens(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (c == ' ' || c == '\t') {
                i++;
            } else if (c == '"') {
                int end = line.indexOf('"', i + 1);
                end = end < 0 ? line.length() : end;
                words.add(line.substring(i + 1, end));
                i = end + 1;
            } else if (c == '{') {
                int depth = 0;
                int j = i;
                for (; j < line.length(); j++) {
                    depth += line.charAt(j) == '{' ? 1 : line.charAt(j) == '}' ? -1 : 0;
                    if (depth == 0) {
                        break;
                    }
                }
                words.add(line.substring(i, Math.min(j + 1, line.length())));
                i = j + 1;
            } else {
                int end = i;
                while (end < line.length() && line.charAt(end) != ' ' && line.charAt(end) != '\t') {
                    end++;
                }
                words.add(line.substring(i, end));
                i = end;
            }
        }
        return words;
    }

    private static String show(Object result) {
        if (result instanceof Object[]) {
            return Arrays.toString((Object[]) result);
        } else if (result instanceof int[]) {
            return Arrays.toString((int[]) result);
        }
        return String.valueOf(result);
    }

    /** Lets posted and background work run, then prints what the app opened. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 500 && GameServer.isBusy(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Application app = (Application) activity.getApplicationContext();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                System.out.println("  opened activity " + started.getComponent().getClassName());
            } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                System.out.println("  opened " + started);
            }
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog alert = shadowOf((AlertDialog) dialog);
                System.out.println("  opened dialog \"" + alert.getTitle() + "\": " + alert.getMessage());
            } else {
                System.out.println("  opened dialog " + dialog.getClass().getName());
            }
        }
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        for (; notifications < posted.size(); notifications++) {
            Notification notification = posted.get(notifications);
            System.out.println("  notification \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (!ended && activity.isFinishing()) {
            ended = true;
            System.out.println("  game ended: Unity player " + (((UnityPlayerActivity) activity).mUnityPlayer.isDestroyed()
                    ? "destroyed" : "running") + ", screen finished" + (ShadowProcess.wasKilled(Process.myPid()) ? ", process killed" : ""));
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered && request != pending) {
            pending = request;
            System.out.println("  system dialog asks for " + Arrays.toString(request.requestedPermissions)
                    + " (request code " + request.requestCode + ")");
        }
    }
}
