/*
 * Singleton dispatcher between native code and the attached BridgeWebView. Incoming calls are
 * posted to the main thread and accepted only from the attached view. Each call is parsed into a
 * method name and args, matched by name and argument count against the interfaces the registered
 * protocol implements, then invoked by reflection after each argument is converted to its
 * parameter type. Outgoing messages run onAppMessage in the attached view. The protocol, the
 * parameter map and the view are fields shared by all callers.
 */
package com.drabefen.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drabefen.webview.webinterface.BaseProtocol;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生与 H5 页面之间的桥
 * The screen that opens a page registers the protocol class for it and puts the values the page
 * asks for. The page calls {@code window.AppBridge.postMessage('{"method":"startMeeting","args":[1]}')};
 * the call goes to the same-named method of the protocol's JS interface. Native replies go to the
 * page's {@code onAppMessage(message)} in the web view that is attached.
 */
public class JavaScriptBridge {

    private static final String TAG = "JavaScriptBridge";

    static final String JS_INTERFACE_NAME = "AppBridge";

    private static final String JS_RECEIVER = "onAppMessage";

    private static final JavaScriptBridge INSTANCE = new JavaScriptBridge();

    /**
     * Page calls and script evaluation both go through this main-looper handler, so dispatch and
     * evaluateJavascript run on the UI thread whatever thread calls in.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Values stored by the opening screen for the protocol to read later; entries stay until
     * overwritten, and nothing here clears them.
     */
    private final Map<String, Object> jsBridgeParams = new HashMap<>();

    private BaseProtocol protocol;

    /**
     * A weak reference, so a view destroyed without detaching can still be collected; get() then
     * returns null and outgoing messages are dropped.
     */
    private WeakReference<BridgeWebView> webView = new WeakReference<>(null);

    public static JavaScriptBridge getInstance() {
        return INSTANCE;
    }

    /**
     * 注册页面协议：新建一个实例，替换之前的协议
     */
    public void registerJavaScriptBridge(Class<? extends BaseProtocol> protocolClass) {
        try {
            // Needs an accessible no-argument constructor; when these exceptions occur, the
            // previous protocol stays registered.
            protocol = protocolClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            Log.e(TAG, "registerJavaScriptBridge: " + protocolClass.getName(), e);
        }
    }

    public void putJsBridgeParam(String key, Object value) {
        jsBridgeParams.put(key, value);
    }

    public Object getJsBridgeParam(String key) {
        return jsBridgeParams.get(key);
    }

    void attach(BridgeWebView view) {
        webView = new WeakReference<>(view);
    }

    void detach(BridgeWebView view) {
        // Compares identity, so an old view detaching late cannot clear a newer view that has
        // already attached.
        if (webView.get() == view) {
            webView = new WeakReference<>(null);
        }
    }

    /**
     * 把消息交给页面；没有已连接的页面时丢弃
     */
    public void callJavaScript(String message) {
        mainHandler.post(() -> {
            BridgeWebView view = webView.get();
            if (view == null) {
                Log.w(TAG, "callJavaScript: no page attached");
                return;
            }
            // The message is inserted unchanged as the call argument, so it must already be a
            // JavaScript expression, such as the JSON object text from
            // BaseProtocol.buildJsonString.
            view.evaluateJavascript("javascript:" + JS_RECEIVER + "(" + message + ")", null);
        });
    }

    /**
     * 页面发来的调用，在主线程执行；只接受已连接页面的调用
     */
    void onJsMessage(BridgeWebView view, String message) {
        mainHandler.post(() -> {
            // The check runs on the main thread after the post, so a call from a view that
            // detached in between is dropped.
            if (webView.get() == view) {
                dispatch(message);
            }
        });
    }

    private void dispatch(String message) {
        // Copied to a local because a later registerJavaScriptBridge may replace the field.
        BaseProtocol target = protocol;
        if (target == null) {
            Log.w(TAG, "dispatch: no protocol registered");
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            String methodName = json.getString("method");
            // args is optional; without it a zero-argument method is looked up, so
            // {"method":"back"} finds back().
            JSONArray args = json.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            Method method = findMethod(target, methodName, count);
            if (method == null) {
                Log.w(TAG, "dispatch: no method " + methodName + "/" + count);
                return;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                // JSON null becomes Java null; for a primitive parameter, invoke then throws
                // IllegalArgumentException, which the catch below logs.
                values[i] = convert(args.isNull(i) ? null : args.get(i), types[i]);
            }
            // Failures in parsing, conversion or the invoked method itself all end in the log line
            // below, and nothing is sent back to the page.
            method.invoke(target, values);
        } catch (Exception e) {
            Log.e(TAG, "dispatch: " + message, e);
        }
    }

    /**
     * 只开放协议所实现的 JS 接口中的方法
     */
    private static Method findMethod(BaseProtocol target, String name, int count) {
        // Searches only interfaces declared directly on the protocol's class, in declaration
        // order. The first method matching both name and count wins, so overloads of equal arity
        // are not told apart.
        for (Class<?> itf : target.getClass().getInterfaces()) {
            for (Method method : itf.getMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == count) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            // Any JSON number is accepted through Number and truncated, so 2.7 becomes 2; a string
            // value here throws ClassCastException.
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            // Passed through unchanged; org.json already yields Boolean for true and false.
            return value;
        }
        if (type == String.class) {
            // Any value is turned into its text, so the number 12 arrives as "12".
            return String.valueOf(value);
        }
        // A nested array becomes Object[] element by element, with inner arrays and objects left
        // as org.json types.
        if (type == Object[].class && value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            Object[] items = new Object[array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = array.opt(i);
            }
            return items;
        }
        // Other parameter types, such as the JSONArray in IWebFileShare.shareFinished, receive the
        // raw org.json value.
        return value;
    }
}
