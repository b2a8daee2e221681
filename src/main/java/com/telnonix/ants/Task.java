/*
 * A stoppable request task; dispatch receives one of the STATE_ codes 1 to 5 with its data.
 */
package com.telnonix.ants;

public interface Task {

	int STATE_START = 1;

	int STATE_END = 2;

	int STATE_SUCCESS = 3;

	int STATE_FAILURE = 4;

	int STATE_LOADING = 5;

	void stop();

	void dispatch(int state, Object data);

	interface TaskLisnter {

		void onStart(Request request);

		void onEnd(Request request);

	}
}
