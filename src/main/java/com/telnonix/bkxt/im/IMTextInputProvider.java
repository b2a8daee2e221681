/*
 * Text input provider whose resume setup runs only once per instance, which matters because one
 * provider object is reused across conversation screens.
 */
package com.telnonix.bkxt.im;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.InputView;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.model.Conversation;

public class IMTextInputProvider extends TextInputProvider {

	private boolean initOnce = false;

	public IMTextInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public void onInputResume(InputView inputView, Conversation conversation) {
		// Later resumes return early, so the superclass never rebinds to a new input view or
		// conversation.
		if (initOnce) {
			return;
		}
		initOnce = true;
		super.onInputResume(inputView, conversation);
	}
}
