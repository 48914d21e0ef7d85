package com.gl;

import com.brivolix.shakemoment.Replies;
import com.gl.webservice.InvokeListener;

/** An InvokeListener as the screens implement it: keeps the result or the failure message, and waits for it. */
public class Outcome<T> implements InvokeListener<T> {

	private boolean done;
	private T result;
	private String failure;

	public void beginInvoke() {
	}

	public void completeInvoke(T result) {
		this.result = result;
		done = true;
	}

	public void cancelInvoke() {
	}

	public void failInvoke(Exception e, String msg) {
		failure = msg;
		done = true;
	}

	/** The result; fails the test with the server's reason when the call failed. */
	public T result() throws InterruptedException {
		await();
		if (failure != null) {
			throw new AssertionError("call failed: " + failure);
		}
		return result;
	}

	/** The failure message; fails the test when the call succeeded. */
	public String failure() throws InterruptedException {
		await();
		if (failure == null) {
			throw new AssertionError("call succeeded: " + result);
		}
		return failure;
	}

	private void await() throws InterruptedException {
		Replies.until(() -> done);
		if (!done) {
			throw new AssertionError("no answer");
		}
	}
}
