package com.google.firebase.iid;

/* Stands in for firebase-iid's InstanceIdResult (see FirebaseInstanceId here): an install's id and push token. */
public interface InstanceIdResult {

    String getId();

    String getToken();
}
