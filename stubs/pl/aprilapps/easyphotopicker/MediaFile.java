// Stand-in for EasyImage's MediaFile (EasyImage is not served): one picked image under its shrunk
// member names, a the Uri the picker returned and b the local file.
package pl.aprilapps.easyphotopicker;

import android.net.Uri;

import java.io.File;

public final class MediaFile {

    public final Uri a;
    public final File b;

    public MediaFile(Uri a, File b) {
        this.a = a;
        this.b = b;
    }
}
