package com.brivolix.shakemoment;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A Handler as the screens have one: keeps each reply (msg.obj) by its what, and waits for it. */
public class Replies extends Handler {

	private final Map<Integer, Object> replies = new HashMap<Integer, Object>();

	public Replies() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		replies.put(msg.what, msg.obj);
	}

	/** The reply for what, waiting (bounded) while the main looper runs the tasks' results. */
	public String await(int what) throws InterruptedException {
		return String.valueOf(awaitObject(what));
	}

	public Object awaitObject(int what) throws InterruptedException {
		for (int i = 0; i < 1000 && !replies.containsKey(what); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (!replies.containsKey(what)) {
			throw new AssertionError("no reply for " + what);
		}
		return replies.remove(what);
	}

	/**
	 * Runs the main looper until the condition holds (bounded). The pay task interrupts the main thread when it is
	 * done (HttpPayAsyncTask.onPostExecute): that interrupt is cleared here.
	 */
	public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.interrupted();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// the pay task's interrupt
			}
		}
		Thread.interrupted();
	}
}
