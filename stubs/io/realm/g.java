// Stand-in for Realm's io.realm.RealmConfiguration (obfuscated g): names the file a Realm is kept in.
package io.realm;

import android.content.Context;

import java.io.File;

/**
 * The file a Realm keeps its objects in. Built with the nested builder.
 */
public class g {

    /** The database file. */
    final File file;

    private g(File file) {
        this.file = file;
    }

    /**
     * RealmConfiguration.Builder: the file lies in the context's files dir, named by a(String)
     * ("default.realm" unless named), as with Realm.
     */
    public static class a_2 {

        private final File dir;

        private String name = "default.realm";

        public a_2(Context context) {
            dir = context.getFilesDir();
        }

        /** name(String). */
        public a_2 a(String name) {
            this.name = name;
            return this;
        }

        /** build(). */
        public g a() {
            return new g(new File(dir, name));
        }
    }
}
