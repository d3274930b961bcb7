package standin;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import app.scheduling.AlarmScheduler;
import app.scheduling.TaskRegistry;
import app.scheduling.TaskWrapper;

import com.google.firebase.FirebaseApp;

/**
 * The app's Application as Android starts it: in a new process (no FirebaseApp yet, no tracking
 * SDK start task run, no alarm scheduler), with the manifest's content providers
 * (FirebaseInitProvider) installed before Application.onCreate, which Robolectric leaves out.
 * robolectric.properties names it, and the Play services stand-in, for the tests and the start command.
 */
public class HostApplication extends it.zenvevex.move.app.Application {

    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        for (TaskWrapper<?> task : TaskRegistry.tasks) {
            task.processed = false;
        }
        AlarmScheduler.instance = null;
        try {
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
