import static org.junit.Assert.*;

import org.junit.Test;

/** No server on a first start: the no coverage message, OK exits. */
public class NoServerTest {

    @Test
    public void noServerShowsNoCoverageAndOkExits() throws Exception {
        ALWRun run = new ALWRun();
        run.waitScreen(ALWRun.MESSAGE, 10000);
        assertEquals(ALWRun.get(run.alw, "noCoverageStr"), run.ui("messageText"));
        assertFalse(run.exited());
        run.key(-6);
        assertTrue(run.exited());
    }
}
