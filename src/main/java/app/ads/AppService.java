package app.ads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that adds nothing to Service; nothing binds to it.
 */
public class AppService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
