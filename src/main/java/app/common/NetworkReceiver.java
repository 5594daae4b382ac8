/*
 * Tracks connectivity in a three-state field and pushes it to registered listeners. Before the
 * first usable broadcast, no listener is called; after that, each broadcast re-notifies every
 * listener.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

public class NetworkReceiver extends BroadcastReceiver {
	public Set<NetworkListener> listeners = new HashSet<>();
	/**
	 * null means the state is not yet known.
	 */
	public Boolean connected = null;

	public interface NetworkListener {
		void onConnected();
		void onDisconnected();
	}

	public NetworkReceiver() { }

	public void addListener(NetworkListener listener) {
		listeners.add(listener);
		// Replays the last known state to the new listener, even if it was already registered.
		notifyListener(listener);
	}

	public final void notifyListener(NetworkListener listener) {
		if (connected == null || listener == null) {
			return;
		}

		if (connected) {
			listener.onConnected();
		}
		else {
			listener.onDisconnected();
		}
	}

	public final void notifyAllListeners() {
		// Iterates over a copy so callbacks can add or remove listeners during the loop.
		for (NetworkListener listener : new HashSet<>(listeners)) {
			notifyListener(listener);
		}
	}

	public void removeListener(NetworkListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getExtras() == null)
			return;

		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conn.getActiveNetworkInfo();

		// If neither branch matches, connected keeps its previous value and listeners are sent
		// that value again.
		if (network != null && network.getState() == NetworkInfo.State.CONNECTED) {
			connected = true;
		}
		else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			connected = false;
		}

		notifyAllListeners();
	}
}
