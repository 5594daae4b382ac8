package notification;

import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;

/** JUnit's RunNotifier under the names the reporter calls: each event goes to the listeners added to it. */
public class TestEventNotifier extends RunNotifier {
    public void notifyAssumptionFailed(Failure failure) {
        fireTestAssumptionFailed(failure);
    }

    public void notifyFailure(Failure failure) {
        fireTestFailure(failure);
    }

    public void notifyStarted(Description description) {
        fireTestStarted(description);
    }

    public void notifyFinished(Description description) {
        fireTestFinished(description);
    }

    public void notifyIgnored(Description description) {
        fireTestIgnored(description);
    }

    /** An aborted test stops the run: tests not yet started are not started. */
    public void notifyAborted(Description description) {
        pleaseStop();
    }

    /** The run of the description, a suite or a single test, has ended. */
    public void notifyRunFinished(Description description) {
        fireTestSuiteFinished(description);
    }
}
