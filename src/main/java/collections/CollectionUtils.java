package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Collection helpers. */
public final class CollectionUtils {

    /** A read-only copy of the collection, in its order. */
    public static List toList(Collection items) {
        return Collections.unmodifiableList(new ArrayList(items));
    }
}
