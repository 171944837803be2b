// Stand-in for Firebase Realtime Database's error: see FirebaseDatabase. The in-memory database
// never fails a read, so none is made.
package com.google.firebase.database;

public class DatabaseError {
}
