package com.app.scc.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * A main-thread Handler that holds messages while paused and replays them, in order, on resume,
 * so a screen switch sent while the activity is in the background is not lost.
 */
public abstract class PauseMessageStoreHandler extends Handler {

    private final ArrayList<Message> messageQueueBuffer = new ArrayList<>();
    private boolean paused;

    protected PauseMessageStoreHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Resumes handling; the messages held while paused are sent again in the order they came.
     */
    public final void resume() {
        paused = false;

        while (!messageQueueBuffer.isEmpty()) {
            final Message msg = messageQueueBuffer.remove(0);
            sendMessage(msg);
        }
    }

    /**
     * Holds the messages that arrive from now on, as storeMessage decides, until resume.
     */
    public final void pause() {
        paused = true;
    }

    /**
     * Whether a message that arrives while paused is kept for resume; false drops it.
     */
    protected abstract boolean storeMessage(Message message);

    /**
     * Handles a message while not paused.
     */
    protected abstract void processMessage(Message message);

    @Override
    public final void handleMessage(Message msg) {
        if (paused) {
            if (storeMessage(msg)) {
                // The handled message is recycled after this call, so a copy is kept.
                Message msgCopy = new Message();
                msgCopy.copyFrom(msg);
                messageQueueBuffer.add(msgCopy);
            }
        } else {
            processMessage(msg);
        }
    }
}
