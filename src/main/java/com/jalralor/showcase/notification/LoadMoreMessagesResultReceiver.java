/*
 * Forwards each result to a Receiver set by the screen; delivery runs on the thread of the Handler
 * given to the constructor.
 */
package com.jalralor.showcase.notification;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Brings the feed messages that LoadMoreMessagesService read back to the screen that asked.
 */
public class LoadMoreMessagesResultReceiver extends ResultReceiver {

    public interface Receiver {
        void onReceiverResult(int resultCode, Bundle resultData);
    }

    private Receiver receiver;

    public LoadMoreMessagesResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // With no receiver set, the result is dropped.
        if (receiver != null) receiver.onReceiverResult(resultCode, resultData);
    }
}
