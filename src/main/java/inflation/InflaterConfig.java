package inflation;

import java.util.List;

import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

/** The process-wide inflater setup: making one installs ViewPump with its interceptors. */
public final class InflaterConfig {

    public static InflaterConfig instance;

    public InflaterConfig(List interceptors) {
        ViewPump.Builder builder = ViewPump.builder();
        for (Object interceptor : interceptors) {
            builder.addInterceptor((Interceptor) interceptor);
        }
        ViewPump.init(builder.build());
    }
}
