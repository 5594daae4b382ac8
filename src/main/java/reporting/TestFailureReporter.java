/*
 * Forwards the lifecycle events of one JUnit test to a RunNotifier, each event tagged with the
 * same Description. A failure that wraps several errors is unpacked so that each error is reported
 * on its own.
 */
package reporting;

import java.util.List;

import org.junit.runner.notification.RunNotifier;

import org.junit.internal.AssumptionViolatedException;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.MultipleFailureException;

public class TestFailureReporter {
    public final RunNotifier notifier;
    public final Description description;

    public TestFailureReporter(RunNotifier notifier, Description description) {
        this.notifier = notifier;
        this.description = description;
    }
    public void reportAssumptionViolation(AssumptionViolatedException e) {
        notifier.fireTestAssumptionFailed(new Failure(description, e));
    }
    public void reportFailure(Throwable t) {
        // The recursion through reportEachFailure also unpacks MultipleFailureExceptions nested
        // inside one another.
        if (t instanceof MultipleFailureException) {
            reportEachFailure((MultipleFailureException) t);
        } else {
            notifier.fireTestFailure(new Failure(description, t));
        }
    }
    public final void reportEachFailure(MultipleFailureException e) {
        List<Throwable> failures = e.getFailures();
        for (Throwable t : failures) {
            reportFailure(t);
        }
    }

    public void fireTestStarted() {
        notifier.fireTestStarted(description);
    }

    public void fireTestFinished() {
        notifier.fireTestFinished(description);
    }

    public void fireTestIgnored() {
        notifier.fireTestIgnored(description);
    }

    public void fireTestAborted() {
        // pleaseStop asks the runner to halt the run; no event is fired for this description.
        notifier.pleaseStop();
    }

    public void fireTestRunFinished() {
        // Fires suite-finished, not run-finished, for this description.
        notifier.fireTestSuiteFinished(description);
    }

}
