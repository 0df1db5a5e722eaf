/*
 * Walks a directory tree with Commons IO's DirectoryWalker, collecting each file
 * FileBlacklistChecker flags and updating the owning scan's shared progress after every file.
 */
package com.free.supercleaner.antivirus.security.helper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.free.supercleaner.antivirus.security.blacklist.FileBlacklistChecker;

import org.apache.commons.io.DirectoryWalker;

public class FileWalker extends DirectoryWalker<File> {
    final FileScanTask task;

    public FileWalker(FileScanTask task) {
        super();
        this.task = task;
    }

    public List<File> collectFiles(File rootDir) {
        List<File> results = new ArrayList<File>();

        try {
            // An IOException is printed and the files gathered so far are returned.
            walk(rootDir, results);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return results;
    }

    @Override
    protected void handleFile(File file, int depth, Collection<File> results)
            throws DirectoryWalker.CancelException {
        if (task.isCancelled()) {
            // handleCancelled below does nothing, so walk returns normally and collectFiles hands
            // back the partial list.
            throw new CancelException(file, depth);
        }

        if (FileBlacklistChecker.isBlacklistedFile(JunkScanner.context, file)) {
            results.add(file);
            ++task.owner.progress.junkCount;
        }

        try {
            // Adds 10 ms per file, so 1,000 files take at least ten seconds.
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }

        ++task.owner.progress.scannedCount;
        task.owner.progress.currentPath = file.toString();
        task.reportProgress(task.owner.progress);
    }

    @Override
    protected void handleCancelled(File rootDir, Collection results, CancelException cancel) {
    }
}
