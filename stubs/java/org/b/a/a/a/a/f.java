// Stand-in for org.b.a.a.a.a.f, the app's obfuscated build of httpmime's StringBody. It hands on
// to the served httpmime 4.5.14.
package org.b.a.a.a.a;

import org.apache.http.entity.mime.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class f extends StringBody {

    public f(String text, Charset charset) throws UnsupportedEncodingException {
        super(text, charset);
    }
}
