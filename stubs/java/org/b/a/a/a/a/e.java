// Stand-in for org.b.a.a.a.a.e, the app's obfuscated build of httpmime's FileBody. It hands on
// to the served httpmime 4.5.14.
package org.b.a.a.a.a;

import org.apache.http.entity.mime.content.FileBody;

import java.io.File;

public class e extends FileBody {

    public e(File file) {
        super(file);
    }
}
