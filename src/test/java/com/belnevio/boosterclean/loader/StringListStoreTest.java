package com.belnevio.boosterclean.loader;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringListStoreTest {

    /** A key never saved reads as an empty list, not one empty string. */
    @Test
    public void missingKeyReadsEmpty() {
        // Nothing is saved under "Games" in a fresh test app, so this exercises the missing-key
        // path.
        assertTrue(new StringListStore(RuntimeEnvironment.getApplication()).getList("Games").isEmpty());
    }
}
