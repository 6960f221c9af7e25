// Stand-in for Realm's io.realm.RealmConfiguration: names the file a Realm is kept in.
package io.realm;

import android.content.Context;

import java.io.File;

/**
 * The file a Realm keeps its objects in. Built with the nested builder.
 */
public class RealmConfiguration {

    /** The database file. */
    final File file;

    private RealmConfiguration(File file) {
        this.file = file;
    }

    /**
     * The file lies in the context's files dir, named by name(String) ("default.realm" unless
     * named), as with Realm.
     */
    public static class Builder {

        private final File dir;

        private String name = "default.realm";

        public Builder(Context context) {
            dir = context.getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(dir, name));
        }
    }
}
