package com.rallevan.body;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric's application in tests (it takes "Test" + the manifest's application class). Android
 * would start each test's process fresh; Robolectric keeps a JVM's static state from test to test,
 * so this resets what the app and its libraries keep statically, and creates the content providers
 * and WorkManager that the manifest's providers would start. The stand-in servers are up before the
 * app starts.
 */
public class TestBodyApplication extends BodyApplication {

    @Override
    public void onCreate() {
        try {
            AppDriver.startStandIns();
            // Retrofit picks its platform by the VM's name: as on a device, its answers then come
            // back on the main thread, where the screens take them.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform");
            System.setProperty("java.vm.name", vm);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(com.rallevan.body.util.BodySharedPreferences.class, "instance", null);
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration, new WorkManagerTaskExecutor(Runnable::run), true));
        setStatic(androidx.mediarouter.app.MediaRouteButton.class, "sConnectivityReceiver", null);
        setStatic(com.squareup.picasso.Picasso.class, "singleton", null);
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        super.onCreate();
    }

    private static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
