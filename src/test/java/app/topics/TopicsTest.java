package app.topics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// Topics that hold the same items in another order are equal, so a hashed set finds either.
public class TopicsTest {

    @Test
    public void sameItemsInAnotherOrderAreOneKey() {
        Set<Topics> set = new HashSet<>();
        set.add(new Topics(Arrays.asList("a", "b")));
        assertTrue(set.contains(new Topics(Arrays.asList("b", "a"))));
    }
}
