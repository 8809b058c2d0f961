// Stand-in for org.b.a.a.a.g, the app's obfuscated build of httpmime's MultipartEntity. It hands
// on to the served httpmime 4.5.14; `a` is addPart.
package org.b.a.a.a;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

public class g extends MultipartEntity {

    /** addPart(String, ContentBody). */
    public void a(String name, ContentBody body) {
        addPart(name, body);
    }
}
