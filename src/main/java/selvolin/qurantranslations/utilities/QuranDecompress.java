package selvolin.qurantranslations.utilities;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip archive under _location, building each output path by plain string
 * concatenation.
 */
public class QuranDecompress {

    private String _zipFile;
    private String _location;

    public QuranDecompress(String zipFile, String location) {
        _zipFile = zipFile;
        _location = location;
        _dirChecker("");
    }

    public boolean unzip() {
        try  {
            FileInputStream fin = new FileInputStream(_zipFile);
            ZipInputStream zin = new ZipInputStream(fin);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                Log.v("QuranDecompress", "Unzipping " + ze.getName());

                // skip entries that would be written outside the target folder
                if (!_isInsideLocation(ze.getName())) {
                    Log.w("QuranDecompress", "Skipping entry outside target: " + ze.getName());
                    continue;
                }

                if(ze.isDirectory()) {
                    _dirChecker(ze.getName());
                } else {
                    // _location is prepended as is, so it must end with a path separator for files
                    // to land inside that folder.
                    FileOutputStream fout = new FileOutputStream(_location + ze.getName());
                    int c;
                    while ((c = zin.read()) != -1) {
                        fout.write(c);
                    }

                    zin.closeEntry();
                    fout.close();
                }

            }
            zin.close();
            return true;
        }
        catch (Exception e) {
            // Any failure stops extraction; files already written stay on disk and the caller gets
            // false.
            Log.e("QuranDecompress", "unzip", e);
            return false;
        }
    }

    private boolean _isInsideLocation(String entryName) throws IOException {
        // Canonical paths resolve ".." segments, so an entry such as "../x" resolves outside base
        // and is skipped. The separator keeps a sibling folder such as "base2" from passing.
        String base = new File(_location).getCanonicalPath();
        String target = new File(_location + entryName).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    private void _dirChecker(String dir) {
        File f = new File(_location + dir);
        if(!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
