/*
 * Feeds TestFailureReporter a start, a nested MultipleFailureException and a finish through a real
 * RunNotifier, and records what a listener hears. The expected list shows the nested failures
 * flattened in order a, b, c. Each is reported as its own failure between started and finished.
 */
package reporting;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.runner.notification.RunNotifier;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runners.model.MultipleFailureException;

public class TestFailureReporterTest {
    @Test
    public void reportsEventsAndFlattensMultipleFailures() {
        List<String> events = new ArrayList<>();
        RunNotifier notifier = new RunNotifier();
        // Each event is logged as text so order and count are checked in one assertion.
        notifier.addListener(new RunListener() {
            @Override
            public void testStarted(Description description) {
                events.add("started " + description.getMethodName());
            }

            @Override
            public void testFailure(Failure failure) {
                events.add("failed " + failure.getMessage());
            }

            @Override
            public void testFinished(Description description) {
                events.add("finished " + description.getMethodName());
            }
        });
        TestFailureReporter reporter = new TestFailureReporter(notifier,
                Description.createTestDescription(TestFailureReporterTest.class, "sample"));

        reporter.fireTestStarted();
        // The inner MultipleFailureException holds b and c, so flattening has to go more than one
        // level deep.
        reporter.reportFailure(new MultipleFailureException(Arrays.<Throwable>asList(new AssertionError("a"),
                new MultipleFailureException(Arrays.<Throwable>asList(new IllegalStateException("b"), new AssertionError("c"))))));
        reporter.fireTestFinished();

        assertEquals(Arrays.asList("started sample", "failed a", "failed b", "failed c", "finished sample"), events);
    }
}
