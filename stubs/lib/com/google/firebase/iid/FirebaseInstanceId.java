package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/*
 * Stands in for Firebase's FirebaseInstanceId (firebase-iid): the real one needs a Firebase project
 * and Google's servers, which cannot be had here. Only what MainActivity.registerFcmToken calls:
 * getInstance().getInstanceId(), a task that succeeds with this install's id and push token, made
 * once per process.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String id = UUID.randomUUID().toString();
    private final String token = "stub-push-" + UUID.randomUUID();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
