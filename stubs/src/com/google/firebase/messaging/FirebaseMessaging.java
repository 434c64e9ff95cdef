/*
 * Stand-in of Firebase Messaging (com.google.firebase.messaging) for this project: the cloud
 * messaging service is not reached here. subscribeToTopic() succeeds at once and remembers the
 * topic in SUBSCRIBED_TOPICS, for a run to read.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    /** Topics subscribed so far, in subscription order. */
    public static final Set<String> SUBSCRIBED_TOPICS = Collections.synchronizedSet(new LinkedHashSet<>());

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        SUBSCRIBED_TOPICS.add(topic);
        return Tasks.forResult(null);
    }
}
