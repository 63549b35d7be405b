// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.apache.weex.adapter.IWXJSExceptionAdapter;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.ArgumentConverter;
import org.apache.weex.common.Destroyable;
import org.apache.weex.common.WXException;
import org.apache.weex.common.WXJSExceptionInfo;
import org.apache.weex.common.WXModule;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.ui.SimpleComponentHolder;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.utils.WXLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One page. There is no JS engine and no renderer: {@link #render} keeps the bundle and reports an
 * empty container, {@link #callModuleMethod} calls a registered module's {@link JSMethod} by name
 * (what a page script would do), and {@link #createComponent} makes a registered component's view.
 * Modules and components made for this page get its activity's life-cycle calls.
 */
public class WXSDKInstance {

    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";
    public static final String ACTION_INSTANCE_RELOAD = "INSTANCE_RELOAD";

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final String mInstanceId = String.valueOf(sNextId.getAndIncrement());
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> mModules = new LinkedHashMap<>();
    private final List<WXComponent> mComponents = new ArrayList<>();
    private final AtomicInteger mNextRef = new AtomicInteger(1);
    private Context mContext;
    private RenderContainer mRenderContainer;
    private IWXRenderListener mRenderListener;
    private boolean mTrackComponent;
    private String mBundleUrl;
    private String mTemplate;
    private Map<String, Object> mOptions;

    public WXSDKInstance(Context context) {
        mContext = context;
        WXSDKManager.getInstance().addInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setTrackComponent(boolean trackComponent) {
        mTrackComponent = trackComponent;
    }

    public void setBundleUrl(String url) {
        mBundleUrl = url;
    }

    /**
     * Keeps the bundle and its options, then tells the render listener (on the main thread) that
     * the page's container view was made and rendered, empty.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        // pageName, jsonInitData and the render strategy are ignored here. The real instance hands
        // them, with the bundle, to its JS engine.
        mTemplate = template;
        mOptions = options;
        if (options != null && options.get("bundleUrl") != null && mBundleUrl == null) {
            mBundleUrl = options.get("bundleUrl").toString();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                if (mRenderContainer == null) {
                    mRenderContainer = new RenderContainer(mContext);
                }
                IWXRenderListener listener = mRenderListener;
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mTemplate)) {
                    listener.onException(WXSDKInstance.this, "1|wx_render_error", "empty bundle");
                    return;
                }
                listener.onViewCreated(WXSDKInstance.this, mRenderContainer);
                listener.onRenderSuccess(WXSDKInstance.this, mRenderContainer.getWidth(), mRenderContainer.getHeight());
            }
        });
    }

    /**
     * Calls the {@link JSMethod} methodName of the module registered as moduleName, with args
     * turned into its parameter types (a {@link org.apache.weex.bridge.JSCallback} passes as it
     * is). A uiThread method called off the main thread is posted there and null returned;
     * otherwise it runs now and its result is returned.
     *
     * @throws WXException no such module or method, or the method threw (reported to the JS
     *                     exception adapter too)
     */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) throws WXException {
        final WXModule module = getModule(moduleName);
        final Object[] given = args == null ? new Object[0] : args;
        final Method method = findJSMethod(module.getClass(), methodName, given.length);
        if (method == null) {
            throw new WXException("no @JSMethod " + methodName + " with " + given.length + " arguments in " + moduleName);
        }
        Class<?>[] types = method.getParameterTypes();
        final Object[] converted = new Object[given.length];
        for (int i = 0; i < given.length; i++) {
            converted[i] = ArgumentConverter.convert(given[i], types[i]);
        }
        boolean uiThread = method.getAnnotation(JSMethod.class).uiThread();
        if (uiThread && Looper.myLooper() != Looper.getMainLooper()) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        invoke(module, method, converted, moduleName);
                    } catch (WXException e) {
                        WXLogUtils.e("callModuleMethod " + moduleName + "." + methodName, e);
                    }
                }
            });
            return null;
        }
        return invoke(module, method, converted, moduleName);
    }

    /**
     * Makes the component registered as type and its host view; the view goes into the render
     * container when there is one.
     */
    public WXComponent createComponent(String type) throws WXException {
        SimpleComponentHolder holder = WXSDKEngine.getComponentHolder(type);
        if (holder == null) {
            throw new WXException("no component registered as " + type);
        }
        BasicComponentData data = new BasicComponentData(String.valueOf(mNextRef.getAndIncrement()), type);
        WXComponent component;
        try {
            component = holder.createInstance(this, null, data);
        } catch (Exception e) {
            throw new WXException("cannot create component " + type + ": " + e);
        }
        component.createView();
        mComponents.add(component);
        if (mRenderContainer != null && component.getHostView() != null) {
            mRenderContainer.addView(component.getHostView());
        }
        return component;
    }

    /**
     * Would reach the page script's listeners of a component event; there is no script here.
     */
    public void fireEvent(String ref, String type, Map<String, Object> params) {
        WXLogUtils.d("fireEvent " + ref + " " + type + " " + params);
    }

    /**
     * Would reach the page script's global event listeners; there is no script here.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        WXLogUtils.d("fireGlobalEventCallback " + eventName + " " + params);
    }

    /**
     * A relative uri is resolved against the bundle url; others pass unchanged.
     */
    public Uri rewriteUri(Uri uri, String type) {
        // Resolves the uri by itself. The real instance hands it to the engine's URI adapter
        // instead.
        if (uri == null || !TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(mBundleUrl)) {
            return uri;
        }
        try {
            return Uri.parse(java.net.URI.create(mBundleUrl).resolve(uri.toString()).toString());
        } catch (IllegalArgumentException e) {
            return uri;
        }
    }

    /**
     * Only modules are told here. The real instance also passes create on to its root component.
     */
    public void onActivityCreate() {
        for (WXModule module : modules()) {
            module.onActivityCreate();
        }
    }

    /**
     * Only components are told here. The real instance also passes resume on to its modules.
     */
    public void onActivityResume() {
        for (WXComponent component : components()) {
            component.onActivityResume();
        }
    }

    /**
     * Only components are told here. The real instance also passes pause on to its modules.
     */
    public void onActivityPause() {
        for (WXComponent component : components()) {
            component.onActivityPause();
        }
    }

    /**
     * Empty in this stub. The real instance passes stop on to its modules and root component.
     */
    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        for (WXModule module : modules()) {
            module.onActivityDestroy();
        }
        for (WXComponent component : components()) {
            component.onActivityDestroy();
        }
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
        for (WXComponent component : components()) {
            component.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : modules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void destroy() {
        for (WXModule module : modules()) {
            if (module instanceof Destroyable) {
                ((Destroyable) module).destroy();
            }
        }
        for (WXComponent component : components()) {
            component.destroy();
        }
        synchronized (mModules) {
            mModules.clear();
        }
        synchronized (mComponents) {
            mComponents.clear();
        }
        WXSDKManager.getInstance().removeInstance(this);
        mRenderListener = null;
        mRenderContainer = null;
        mContext = null;
    }

    private WXModule getModule(String moduleName) throws WXException {
        synchronized (mModules) {
            WXModule module = mModules.get(moduleName);
            if (module != null) {
                return module;
            }
            Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(moduleName);
            if (moduleClass == null) {
                throw new WXException("no module registered as " + moduleName);
            }
            try {
                module = moduleClass.newInstance();
            } catch (Exception e) {
                throw new WXException("cannot create module " + moduleName + ": " + e);
            }
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
            return module;
        }
    }

    private static Method findJSMethod(Class<?> moduleClass, String methodName, int argumentCount) {
        for (Method method : moduleClass.getMethods()) {
            if (method.getName().equals(methodName) && method.getAnnotation(JSMethod.class) != null
                    && method.getParameterTypes().length == argumentCount) {
                return method;
            }
        }
        return null;
    }

    private Object invoke(WXModule module, Method method, Object[] arguments, String moduleName) throws WXException {
        try {
            return method.invoke(module, arguments);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            IWXJSExceptionAdapter adapter = WXSDKManager.getInstance().getIWXJSExceptionAdapter();
            if (adapter != null) {
                adapter.onJSException(new WXJSExceptionInfo(mInstanceId, mBundleUrl,
                        moduleName + "." + method.getName(), String.valueOf(cause)));
            }
            WXException exception = new WXException(moduleName + "." + method.getName() + " threw " + cause);
            exception.initCause(cause);
            throw exception;
        } catch (IllegalAccessException e) {
            throw new WXException("cannot call " + moduleName + "." + method.getName() + ": " + e);
        }
    }

    private void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mUiHandler.post(runnable);
        }
    }

    private List<WXModule> modules() {
        synchronized (mModules) {
            return new ArrayList<>(mModules.values());
        }
    }

    private List<WXComponent> components() {
        synchronized (mComponents) {
            return new ArrayList<>(mComponents);
        }
    }
}
