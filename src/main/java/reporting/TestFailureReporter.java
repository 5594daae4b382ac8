package reporting;

import java.util.List;

import notification.TestEventNotifier;

import org.junit.internal.AssumptionViolatedException;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.MultipleFailureException;

/**
 * Reports test events and failures for a single description through the notifier, so every call is
 * tied to that description.
 */
public class TestFailureReporter {
    public final TestEventNotifier notifier;
    public final Description description;

    public TestFailureReporter(TestEventNotifier notifier, Description description) {
        this.notifier = notifier;
        this.description = description;
    }
    public void reportAssumptionViolation(AssumptionViolatedException e) {
        notifier.notifyAssumptionFailed(new Failure(description, e));
    }
    /**
     * A MultipleFailureException is unwrapped and each inner failure is reported separately, with
     * nested ones flattened; an empty list reports nothing.
     */
    public void reportFailure(Throwable t) {
        if (t instanceof MultipleFailureException) {
            reportEachFailure((MultipleFailureException) t);
        } else {
            notifier.notifyFailure(new Failure(description, t));
        }
    }
    /**
     * Recursing through reportFailure is what flattens nested MultipleFailureExceptions.
     */
    public final void reportEachFailure(MultipleFailureException e) {
        List<Throwable> failures = e.getFailures();
        for (Throwable t : failures) {
            reportFailure(t);
        }
    }

    public void fireTestStarted() {
        notifier.notifyStarted(description);
    }

    public void fireTestFinished() {
        notifier.notifyFinished(description);
    }

    public void fireTestIgnored() {
        notifier.notifyIgnored(description);
    }

    public void fireTestAborted() {
        notifier.notifyAborted(description);
    }

    public void fireTestRunFinished() {
        notifier.notifyRunFinished(description);
    }

}
