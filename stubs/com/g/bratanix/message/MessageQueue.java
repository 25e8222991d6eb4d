// Stand-in for the one-click login SDK's message queue (the SDK is not served by any registry):
// keeps the registered receivers; the stand-in SDK sends no messages.
package com.g.bratanix.message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageQueue {
    private static final MessageQueue INSTANCE = new MessageQueue();
    private final List<Object> receivers = new CopyOnWriteArrayList<>();

    public static MessageQueue getInstance() {
        return INSTANCE;
    }

    public void register(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }
}
