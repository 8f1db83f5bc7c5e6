/*
 * Single-method listener handed each newly created File.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

import java.io.File;

public interface FileCreatedListener {
    void onNewFileCreated(File file);
}
