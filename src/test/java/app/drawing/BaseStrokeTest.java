/*
 * Checks that clone on an EraserStroke returns an EraserStroke, so a copy keeps its subclass.
 */
package app.drawing;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseStrokeTest {

    @Test
    public void aCopiedEraserStrokeStillErases() {
        assertTrue(new EraserStroke().clone() instanceof EraserStroke);
    }
}
