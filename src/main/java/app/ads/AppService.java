package app.ads;

import android.app.Service;

/**
 * Abstract base that adds nothing to Service; subclasses still implement onBind.
 */
public abstract class AppService extends Service {
}
