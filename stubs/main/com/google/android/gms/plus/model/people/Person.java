// Stand-in for Google+'s Person: the signed-in Google account (see Plus.PeopleApi).
package com.google.android.gms.plus.model.people;

public interface Person {

    String getId();

    String getDisplayName();

    String getLanguage();
}
