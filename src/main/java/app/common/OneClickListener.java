/*
 * Rejects a click that arrives while a previous onSingleClick is still running or less than 500 ms
 * after one finished.
 */
package app.common;

import android.os.SystemClock;
import android.view.View;

import java.util.Date;

import vn.lansaria.logger.TseLogger;

/**
 * Helper class to prevent double clicks on each onClick callback.
 */
public abstract class OneClickListener implements View.OnClickListener {
	/**
	 * Static, so the window is shared by every instance: a click on one view blocks clicks on any
	 * other for 500 ms.
	 */
	public static long lastClickTime = 0L;
	public static boolean clicking = false;
	public TseLogger logger = new TseLogger("OneClickListener");

	public abstract void onSingleClick(View v);

	@Override
	public final void onClick(View v) {
		if (!clicking && SystemClock.elapsedRealtime() - lastClickTime >= 500) {
			logger.info( OneClickListener.class.toString() + " One click, start: " + new Date().toString());
			try {
				clicking = true;

				onSingleClick(v);
			}
			finally {
				clicking = false;
				// Stamped in finally, after the handler returns or throws, so the gap is measured
				// from the end of the handler.
				lastClickTime = SystemClock.elapsedRealtime();

				logger.info( OneClickListener.class.toString() + " One click, end: " + new Date().toString());
			}
		}
		else {
			logger.info( OneClickListener.class.toString() + " Rejected double click, " + new Date().toString() );
		}
	}
}
